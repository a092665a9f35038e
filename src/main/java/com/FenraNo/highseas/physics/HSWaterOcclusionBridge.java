/*
 * Looks up a sub-level's water occlusion volume by its UUID in its own level's
 * WaterOcclusionRegions, which is the key HighSeasExample stores the ship's interior under.
 */
package com.FenraNo.highseas.physics;

import dev.ryanhcode.sable.api.physics.water.WaterOcclusionRegions;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.util.BoundedBitVolume3i;

public final class HSWaterOcclusionBridge {
    private HSWaterOcclusionBridge() {
    }

    public static BoundedBitVolume3i getOcclusionVolume(ClientSubLevel subLevel) {
        return WaterOcclusionRegions.get(subLevel.getLevel()).get(subLevel.getUniqueId());
    }
}
