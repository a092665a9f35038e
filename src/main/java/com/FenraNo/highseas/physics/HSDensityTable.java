/*
 * Keeps block densities relative to water, keyed by block ids in the minecraft namespace.
 * registerDefaults fills eight entries, and getDensity looks one up and gives null for a block
 * never registered.
 */
package com.FenraNo.highseas.physics;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class HSDensityTable {
    private static final Map<ResourceLocation, Double> DENSITIES = new HashMap<>();

    private HSDensityTable() {
    }

    // Densities relative to water (HSBuoyancyMath.WATER_DENSITY)
    public static void registerDefaults() {
        // Calling this again puts the same eight values back, so repeated calls leave the table
        // unchanged.
        register("oak_planks", 0.70D);
        register("spruce_planks", 0.45D);
        register("birch_planks", 0.65D);
        register("dark_oak_planks", 0.75D);
        register("stone", 2.60D);
        register("cobblestone", 2.40D);
        register("glass", 2.50D);
        register("iron_block", 7.87D);
    }

    /**
     * A boxed Double is returned, so callers must handle null; unboxing an unregistered block's
     * value, as HighSeasTest's helper does, throws NullPointerException.
     */
    public static Double getDensity(ResourceLocation blockId) {
        return DENSITIES.get(blockId);
    }

    private static void register(String block, double density) {
        // Only plain names are accepted, so every lookup has to use the minecraft namespace too.
        DENSITIES.put(ResourceLocation.withDefaultNamespace(block), density);
    }
}
