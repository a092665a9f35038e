/*
 * Checks the two cases where nothing is drawn: frames rendered before RegisterShadersEvent has
 * loaded the shader, and a camera with no ocean near it. It uses its own fresh buses, so the same
 * camera over ocean must draw nothing first and then draw once the event is posted.
 */
package com.FenraNo.highseas.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.highseas.example.HighSeasExample;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.junit.jupiter.api.Test;

class HSRenderBranchesTest {
    @Test
    void nothingIsDrawnBeforeTheShaderLoadsNorWithNoOceanNear() {
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        HighSeasExample.loadMod(modBus, gameBus);

        // x 64 in the island world is open ocean, the same spot where HSOceanRenderingTest sees
        // near waves.
        Camera overOcean = cameraAt(HighSeasExample.islandWorld(new BlockPos(64, 70, 0)), 64.0D);
        assertTrue(HighSeasExample.renderFrame(gameBus, overOcean).isEmpty());
        modBus.post(new RegisterShadersEvent(HighSeasExample::openModResource));
        // Only the shader event differs between this frame and the one above, so the shader being
        // loaded is what allows drawing.
        assertFalse(HighSeasExample.renderFrame(gameBus, overOcean).isEmpty());

        // Every column stands at 70 in plains, 7 above sea level 63, so there is no water anywhere
        // near x 5000.
        Level land = new Level(HighSeasExample.SEA_LEVEL, (x, z) -> new Level.Column(70, Biomes.PLAINS),
                new BlockPos(5000, 80, 0), 24);
        assertTrue(HighSeasExample.renderFrame(gameBus, cameraAt(land, 5000.0D)).isEmpty());
    }

    /**
     * The camera is always placed at height 80 and z 0, and the given world is made current first.
     */
    private static Camera cameraAt(Level level, double x) {
        Minecraft.getInstance().level = level;
        Camera camera = new Camera();
        camera.setPosition(new Vec3(x, 80.0D, 0.0D));
        return camera;
    }
}
