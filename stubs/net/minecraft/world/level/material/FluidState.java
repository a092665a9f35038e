// Stand-in for Minecraft 1.21.1's FluidState: a fluid and its amount (8 for a source). Not the game's code.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record FluidState(ResourceKey<Fluid> fluid, int amount) {
    public static final FluidState EMPTY = new FluidState(Fluid.EMPTY, 0);

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(fluid);
    }

    public int getAmount() {
        return amount;
    }
}
