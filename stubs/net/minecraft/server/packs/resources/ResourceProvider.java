// Stand-in for Minecraft 1.21.1's ResourceProvider: opens a resource, or throws FileNotFoundException. Not the game's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    InputStream open(ResourceLocation location) throws IOException;
}
