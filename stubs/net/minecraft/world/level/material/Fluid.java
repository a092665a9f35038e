// Stand-in for Minecraft 1.21.1's Fluid: the keys of water and of no fluid. Not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceKey;

public final class Fluid {
    public static final ResourceKey<Fluid> EMPTY = ResourceKey.create("empty");
    public static final ResourceKey<Fluid> WATER = ResourceKey.create("water");
    public static final ResourceKey<Fluid> FLOWING_WATER = ResourceKey.create("flowing_water");

    private Fluid() {
    }
}
