/*
 * Draws the mod's ocean once per frame at the AFTER_TRANSLUCENT_BLOCKS stage, calling three
 * renderers in a fixed order: far ocean, then near waves, then interior flooding.
 */
package com.FenraNo.highseas.client;

import com.FenraNo.highseas.client.render.HSFarOceanRenderer;
import com.FenraNo.highseas.client.render.HSInteriorFloodRenderer;
import com.FenraNo.highseas.client.render.HSOceanWaveRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "highseas", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class HSClientRenderEvents {
    private HSClientRenderEvents() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns at once, so a caller that posts every stage, as
        // HighSeasExample.renderFrame does, still gets each renderer called exactly once per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        HSFarOceanRenderer.render(event);
        HSOceanWaveRenderer.render(event);
        HSInteriorFloodRenderer.render(event);
    }
}
