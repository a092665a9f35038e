/*
 * Builds one shared render type for wave geometry: quads with position, texture and colour, drawn
 * translucent with the mod's wave shader, handed out by wave(). Extending RenderType is what gives
 * access to its protected create, CompositeState and TRANSLUCENT_TRANSPARENCY.
 */
package com.FenraNo.highseas.client.shader;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

public final class HSWaveRenderType extends RenderType {
    /**
     * The shader goes in as a supplier that is read when the type is set up, so this field can be
     * built before RegisterShadersEvent loads the shader. The final true sorts the translucent
     * quads on upload.
     */
    private static final RenderType WAVE = create(
            "highseas_wave",
            DefaultVertexFormat.POSITION_TEX_COLOR,
            VertexFormat.Mode.QUADS,
            262144,
            false,
            true,
            CompositeState.builder()
                    .setShaderState(new ShaderStateShard(HighSeasShaders::wave))
                    .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                    .createCompositeState(false));

    private HSWaveRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                             boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    public static RenderType wave() {
        return WAVE;
    }
}
