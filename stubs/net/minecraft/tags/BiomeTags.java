// Stand-in for Minecraft 1.21.1's BiomeTags: the ocean tag with its biomes. Not the game's code.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = new TagKey<>(ResourceLocation.withDefaultNamespace("is_ocean"), Set.of(
            Biomes.OCEAN, Biomes.DEEP_OCEAN, Biomes.WARM_OCEAN, Biomes.LUKEWARM_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN,
            Biomes.COLD_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.FROZEN_OCEAN, Biomes.DEEP_FROZEN_OCEAN));

    private BiomeTags() {
    }
}
