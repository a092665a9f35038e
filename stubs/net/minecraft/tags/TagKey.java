// Stand-in for Minecraft 1.21.1's TagKey: here the tag holds its entries itself. Not the game's code.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Set<ResourceKey<T>> values) {
    public boolean contains(ResourceKey<T> key) {
        return values.contains(key);
    }
}
