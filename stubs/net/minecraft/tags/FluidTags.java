// Stand-in for Minecraft 1.21.1's FluidTags: the water tag with its fluids. Not the game's code.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = new TagKey<>(ResourceLocation.withDefaultNamespace("water"),
            Set.of(Fluid.WATER, Fluid.FLOWING_WATER));

    private FluidTags() {
    }
}
