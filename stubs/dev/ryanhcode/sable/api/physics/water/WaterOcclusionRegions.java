// Stand-in for Sable's water-occlusion regions: per level, the enclosed interior that Sable keeps for a sub-level,
// by sub-level id, in the sub-level's plot coordinates. Not Sable's code.
package dev.ryanhcode.sable.api.physics.water;

import dev.ryanhcode.sable.util.BoundedBitVolume3i;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class WaterOcclusionRegions {
    private static final Map<Level, Map<UUID, BoundedBitVolume3i>> REGIONS = new WeakHashMap<>();

    private WaterOcclusionRegions() {
    }

    public static Map<UUID, BoundedBitVolume3i> get(Level level) {
        return REGIONS.computeIfAbsent(level, key -> new HashMap<>());
    }
}
