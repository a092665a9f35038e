/*
 * Registers the mod's wave shader on the client during shader registration and keeps the loaded
 * instance in a static field so render code can fetch it through wave(). The registration callback
 * is the only thing that sets the field.
 */
package com.FenraNo.highseas.client.shader;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

@EventBusSubscriber(modid = "highseas", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HighSeasShaders {
    /**
     * Stays null until the registration callback passed to registerShader has run.
     */
    private static ShaderInstance waveShader;

    private HighSeasShaders() {
    }

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // The shader is built from the "highseas_wave" resource with position, texture and colour
        // vertex attributes, so geometry drawn with it must use that vertex format.
        event.registerShader(new ShaderInstance(
                        event.getResourceProvider(),
                        ResourceLocation.fromNamespaceAndPath("highseas", "highseas_wave"),
                        DefaultVertexFormat.POSITION_TEX_COLOR),
                shader -> waveShader = shader);
    }

    /**
     * Returns null if called before the shader has been registered, so callers should check before
     * binding it.
     */
    public static ShaderInstance wave() {
        return waveShader;
    }
}
