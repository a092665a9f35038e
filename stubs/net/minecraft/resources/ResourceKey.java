// Stand-in for Minecraft 1.21.1's ResourceKey: the id of a registry entry. Not the game's code.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
