/*
 * Renders frames through HighSeasExample's host code and checks four things: the wave shader's
 * uniforms, near waves that grow around sea level, a far ring of ocean, and that a newly joined
 * world draws nothing left from the previous one. The mod is loaded and the shaders registered
 * once, on static buses that every test shares. Each test makes its world current through
 * Minecraft.getInstance().level. Vertices are measured relative to the camera, so camera y plus
 * vertex y gives world height.
 */
package com.FenraNo.highseas.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.highseas.client.shader.HighSeasShaders;
import com.FenraNo.highseas.example.HighSeasExample;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HSOceanRenderingTest {
    private static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final IEventBus GAME_BUS = BusBuilder.builder().build();

    /**
     * This runs once before any test, and all tests reuse the same two buses, so the shaders are
     * not registered again.
     */
    @BeforeAll
    static void loadMod() {
        HighSeasExample.loadMod(MOD_BUS, GAME_BUS);
        MOD_BUS.post(new RegisterShadersEvent(HighSeasExample::openModResource));
    }

    @Test
    void registeringShadersLoadsTheWaveShaderWithTheRenderersUniforms() {
        ShaderInstance shader = HighSeasShaders.wave();
        assertNotNull(shader);
        // Each name is passed as the assertion message, so a failure says which uniform the loaded
        // shader lacks.
        for (String uniform : List.of("Time", "WaveAmplitude", "WindX", "WindZ", "Alpha", "WeatherFoam")) {
            assertNotNull(shader.getUniform(uniform), uniform);
        }
    }

    @Test
    void nearWavesOverOceanGrowFrameByFrameAroundSeaLevel() {
        // The point 64 blocks from the origin lies past the 24-block beach, so the camera hangs 7
        // blocks above open ocean.
        Camera camera = cameraAt(64.0D, 70.0D, 0.0D);
        int previous = 0;
        // Game time goes up by one each frame, and each frame needs more vertices within 48 blocks
        // than the one before. Since previous starts at 0, frame 0 must draw at least one.
        for (int frame = 0; frame < 3; frame++) {
            Minecraft.getInstance().level.setGameTime(frame);
            List<BufferBuilder.Vertex> near = vertices(HighSeasExample.renderFrame(GAME_BUS, camera), 0, 48);
            assertTrue(near.size() > previous, "frame " + frame);
            // The mean world height of those vertices must lie within 0.3 of 63.
            assertEquals(HighSeasExample.SEA_LEVEL, meanHeight(near, camera), 0.3D);
            previous = near.size();
        }
    }

    @Test
    void farRingReachesOut384BlocksAroundSeaLevel() {
        // At x 2000 the island is about 2000 blocks away, so every loaded column is ocean.
        Camera camera = cameraAt(2000.0D, 70.0D, 0.0D);
        // The band from 176 to 1000 blocks picks out the far ring. It needs more than 1000
        // vertices, and none may lie beyond 400 blocks along x or z, just past the 384-block load
        // radius.
        List<BufferBuilder.Vertex> ring = vertices(HighSeasExample.renderFrame(GAME_BUS, camera), 176, 1000);
        assertTrue(ring.size() > 1000);
        assertTrue(ring.stream().allMatch(vertex -> Math.max(Math.abs(vertex.x), Math.abs(vertex.z)) <= 400.0F));
        assertEquals(HighSeasExample.SEA_LEVEL, meanHeight(ring, camera), 0.3D);
    }

    @Test
    void aWorldJoinedNextDrawsNothingOfTheWorldLeft() {
        Camera camera = cameraAt(2000.0D, 70.0D, 0.0D);
        // Time 1000 is set on the old world, so the next world, built afterwards, runs at an
        // earlier game time.
        Minecraft.getInstance().level.setGameTime(1000L);
        List<MultiBufferSource.DrawnBatch> left = HighSeasExample.renderFrame(GAME_BUS, camera);
        assertTrue(vertices(left, 0, 48).size() > 0);
        assertTrue(vertices(left, 176, 1000).size() > 1000);

        // the next world, at an earlier game time: ocean biome but dry land round the camera, plains beyond 100 blocks
        Minecraft.getInstance().level = new Level(HighSeasExample.SEA_LEVEL, (x, z) -> new Level.Column(
                HighSeasExample.SEA_LEVEL + 5, Math.abs(x - 2000) < 100 && Math.abs(z) < 100 ? Biomes.OCEAN
                        : Biomes.PLAINS), new BlockPos(2000, 70, 0), 24);
        // The result must be empty even though the biome near the camera is ocean, because the
        // columns stand at 68, above sea level 63. So nothing cached from the old world may still
        // be drawn.
        assertTrue(HighSeasExample.renderFrame(GAME_BUS, camera).isEmpty());
    }

    /**
     * The island world is centred on the camera's block, so the loaded chunks surround the camera.
     * It replaces the current world before the camera is placed.
     */
    private static Camera cameraAt(double x, double y, double z) {
        Level level = HighSeasExample.islandWorld(BlockPos.containing(x, y, z));
        Minecraft.getInstance().level = level;
        Camera camera = new Camera();
        camera.setPosition(new Vec3(x, y, z));
        return camera;
    }

    private static double meanHeight(List<BufferBuilder.Vertex> vertices, Camera camera) {
        // orElseThrow makes the test fail when no vertex falls in the chosen band, instead of
        // averaging nothing.
        return vertices.stream().mapToDouble(vertex -> vertex.y).average().orElseThrow() + camera.getPosition().y;
    }

    // the vertices whose distance from the camera, along x or z, is in [from, to)
    private static List<BufferBuilder.Vertex> vertices(List<MultiBufferSource.DrawnBatch> batches, int from, int to) {
        // Distance is the larger of |x| and |z|, so the bands are square rings. For example, a
        // vertex at (30, 0, -50) has distance 50 and falls outside [0, 48).
        return batches.stream().flatMap(batch -> batch.vertices().stream())
                .filter(vertex -> Math.max(Math.abs(vertex.x), Math.abs(vertex.z)) >= from)
                .filter(vertex -> Math.max(Math.abs(vertex.x), Math.abs(vertex.z)) < to)
                .toList();
    }
}
