/*
 * Holds the latest synced flood state for each sub-level UUID in a concurrent map, so puts and
 * gets may run on different threads. A later put for the same id replaces the earlier state, and
 * get gives null for an id never stored.
 */
package com.FenraNo.highseas.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HSClientFloodStates {
    private static final Map<UUID, SyncedFloodState> STATES = new ConcurrentHashMap<>();

    private HSClientFloodStates() {
    }

    public static void put(UUID subLevelId, SyncedFloodState state) {
        STATES.put(subLevelId, state);
    }

    public static SyncedFloodState get(UUID subLevelId) {
        return STATES.get(subLevelId);
    }

    public record SyncedFloodState(float fill, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }
}
