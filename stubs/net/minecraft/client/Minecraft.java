// Stand-in for Minecraft 1.21.1's Minecraft client: the client level and the render buffers; no game loop.
// Not the game's code.
package net.minecraft.client;

import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;

    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
