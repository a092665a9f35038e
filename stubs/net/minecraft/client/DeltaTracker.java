// Stand-in for Minecraft 1.21.1's DeltaTracker: the partial tick of a frame. Not the game's code.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
