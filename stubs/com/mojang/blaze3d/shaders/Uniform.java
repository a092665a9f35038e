// Stand-in for Minecraft 1.21.1's shader Uniform: keeps the values set; nothing is sent to a GPU. Not the game's code.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final float[] values;

    public Uniform(float[] values) {
        this.values = values;
    }

    public void set(float value) {
        // Only stores the value; the game's Uniform also marks itself dirty.
        values[0] = value;
    }
}
