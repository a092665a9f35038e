// Stand-in for Minecraft 1.21.1's VertexFormat: the names of its attributes. Not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elementAttributeNames) {
    public enum Mode {
        QUADS
    }
}
