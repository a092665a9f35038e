// Stand-in for Minecraft 1.21.1's BlockState: a block id and the fluid it holds. Not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public record BlockState(ResourceLocation block, FluidState fluidState) {
    public static final BlockState AIR = new BlockState(ResourceLocation.withDefaultNamespace("air"), FluidState.EMPTY);
    public static final BlockState STONE = new BlockState(ResourceLocation.withDefaultNamespace("stone"), FluidState.EMPTY);
    public static final BlockState WATER = new BlockState(ResourceLocation.withDefaultNamespace("water"),
            new FluidState(Fluid.WATER, 8));

    /**
     * Only this air counts here, unlike the game, which also counts cave air and void air.
     */
    public boolean isAir() {
        return equals(AIR);
    }
}
