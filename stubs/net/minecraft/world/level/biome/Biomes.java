// Stand-in for Minecraft 1.21.1's Biomes: the keys of the ocean, shore and one land biome. Not the game's code.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

public final class Biomes {
    /**
     * Keys carry no registry here; the game's keys name the biome registry too.
     */
    public static final ResourceKey<Biome> PLAINS = ResourceKey.create("plains");
    public static final ResourceKey<Biome> BEACH = ResourceKey.create("beach");
    public static final ResourceKey<Biome> SNOWY_BEACH = ResourceKey.create("snowy_beach");
    public static final ResourceKey<Biome> STONY_SHORE = ResourceKey.create("stony_shore");
    public static final ResourceKey<Biome> OCEAN = ResourceKey.create("ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = ResourceKey.create("deep_ocean");
    public static final ResourceKey<Biome> WARM_OCEAN = ResourceKey.create("warm_ocean");
    public static final ResourceKey<Biome> LUKEWARM_OCEAN = ResourceKey.create("lukewarm_ocean");
    public static final ResourceKey<Biome> DEEP_LUKEWARM_OCEAN = ResourceKey.create("deep_lukewarm_ocean");
    public static final ResourceKey<Biome> COLD_OCEAN = ResourceKey.create("cold_ocean");
    public static final ResourceKey<Biome> DEEP_COLD_OCEAN = ResourceKey.create("deep_cold_ocean");
    public static final ResourceKey<Biome> FROZEN_OCEAN = ResourceKey.create("frozen_ocean");
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = ResourceKey.create("deep_frozen_ocean");

    private Biomes() {
    }
}
