// Stand-in for Minecraft 1.21.1's Biome: only its type is used. Not the game's code.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }
}
