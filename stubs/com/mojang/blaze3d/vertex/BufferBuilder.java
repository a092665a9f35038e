// Stand-in for Minecraft 1.21.1's BufferBuilder: keeps the vertices that it is given. Not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        Vertex vertex = vertices.get(vertices.size() - 1);
        vertex.u = u;
        vertex.v = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex vertex = vertices.get(vertices.size() - 1);
        vertex.color = new int[] { red, green, blue, alpha };
        return this;
    }

    /**
     * This hands out the live list of recorded vertices. Minecraft's BufferBuilder has no such
     * accessor; it writes vertices into native memory.
     */
    public List<Vertex> vertices() {
        return vertices;
    }

    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public float u;
        public float v;
        public int[] color = new int[4];

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return String.format("pos (%.3f, %.3f, %.3f) uv (%.2f, %.2f) rgba (%d, %d, %d, %d)",
                    x, y, z, u, v, color[0], color[1], color[2], color[3]);
        }
    }
}
