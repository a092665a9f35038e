// Stand-in for Minecraft 1.21.1's DefaultVertexFormat: the one format the mod draws with. Not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(List.of("Position", "UV0", "Color"));

    private DefaultVertexFormat() {
    }
}
