/*
 * Draws a translucent ocean ring between 144 and 384 blocks around the camera, so open water stays
 * visible past nearby terrain. render checks that the level, the shader and a nearby ocean or
 * beach biome are all present, sets the shader uniforms from a wind sample, and then calls
 * drawConveyorMesh. That method walks a grid anchored to the world, skips cells over land using a
 * per-chunk biome mask, and emits one quad per cell with wave-displaced heights. The mask cache is
 * static and shared across frames; entries expire after 80 ticks, and the whole cache is cleared
 * once it grows past 4096 entries.
 */
package com.FenraNo.highseas.client.render;

import com.FenraNo.highseas.client.shader.HSWaveRenderType;
import com.FenraNo.highseas.client.shader.HighSeasShaders;
import com.FenraNo.highseas.wave.HSWaveField;
import com.FenraNo.highseas.wave.HSWaveSettings;
import com.FenraNo.highseas.wave.HSWindField;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class HSFarOceanRenderer {
    /**
     * Ring bounds are Chebyshev offsets in blocks from the anchor. They also drive the distance
     * fades in farAlphaForCell and corner.
     */
    private static final int INNER_RADIUS = 144;
    private static final int OUTER_RADIUS = 384;
    /**
     * Each 16-block tile is split into SUBDIVISION × SUBDIVISION cells, so every quad spans 8
     * blocks.
     */
    private static final int GRID_STEP = 16;
    private static final int SUBDIVISION = 2;
    private static final int ANCHOR_GRID = GRID_STEP;
    /**
     * A cached chunk mask is reused for at most this many game ticks before its biomes are sampled
     * again.
     */
    private static final int MASK_TTL_TICKS = 80;

    private static final float WIND_X = 1.0F;
    private static final float WIND_Z = 0.25F;

    private static final float WAVE_AMPLITUDE = 0.90F;
    private static final float WAVE_ALPHA = 0.24F;
    private static final int MASK_MAX_SIZE = 4096;
    /**
     * Keys are packed chunk coordinates from chunkKey. Only the render thread touches this map.
     */
    private static final Map<Long, MaskEntry> MASK_CACHE = new HashMap<>(2048);

    private HSFarOceanRenderer() {
    }

    public static void render(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        Level level = minecraft.level;
        if (level == null) {
            return;
        }
        ShaderInstance shader = HighSeasShaders.wave();
        if (shader == null) {
            return;
        }

        Camera camera = event.getCamera();
        BlockPos cameraPos = camera.getBlockPosition();
        if (!shouldRenderFarOcean(level, cameraPos)) {
            return;
        }
        // Shader time is in seconds: game ticks plus the partial tick, divided by 20.
        long gameTime = level.getGameTime();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        float time = (gameTime + partialTick) / 20.0F;
        // The wind sample supplies the direction, alpha and foam uniforms. WaveAmplitude is set to
        // zero, while renderWaterY already bakes wave height into each vertex.
        HSWindField.Sample wind = HSWindField.sample(level, time, cameraPos.getX(), cameraPos.getZ());

        set(shader, "Time", time);
        set(shader, "WaveAmplitude", 0.0F);
        set(shader, "WindX", (float) wind.dirX());
        set(shader, "WindZ", (float) wind.dirZ());
        set(shader, "Alpha", (float) (WAVE_ALPHA * wind.visualAlpha()));
        set(shader, "WeatherFoam", (float) (wind.foamBoost() * 0.65));

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Vertices are built in world coordinates, so the pose is shifted by the negative camera
        // position to make them camera-relative.
        poseStack.translate(-camera.getPosition().x, -camera.getPosition().y, -camera.getPosition().z);
        Matrix4f matrix = poseStack.last().pose();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer vertexConsumer = bufferSource.getBuffer(HSWaveRenderType.wave());

        // floorDiv snaps down even for negative coordinates (37 → 32, -5 → -16). The grid
        // therefore stays fixed in the world while the camera moves inside a tile.
        int anchorX = align(cameraPos.getX(), ANCHOR_GRID);
        int anchorZ = align(cameraPos.getZ(), ANCHOR_GRID);
        int seaY = level.getSeaLevel();

        drawConveyorMesh(level, gameTime, vertexConsumer, matrix, anchorX, seaY, anchorZ, cameraPos, time, wind);

        // The batch is flushed while the camera-relative pose is still pushed, and only then
        // popped.
        bufferSource.endBatch(HSWaveRenderType.wave());
        poseStack.popPose();
    }

    /**
     * Returns true when the camera stands in an ocean or beach biome. Otherwise it probes a 7×7
     * grid at sea level, 32 blocks apart out to ±96, and ignores unloaded probes.
     */
    private static boolean shouldRenderFarOcean(Level level, BlockPos cameraPos) {
        if (isOceanOrBeach(level.getBiome(cameraPos))) {
            return true;
        }

        int seaLevel = level.getSeaLevel();
        for (int dx = -96; dx <= 96; dx += 32) {
            for (int dz = -96; dz <= 96; dz += 32) {
                BlockPos pos = new BlockPos(cameraPos.getX() + dx, seaLevel, cameraPos.getZ() + dz);
                if (level.isLoaded(pos) && isOceanOrBeach(level.getBiome(pos))) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isOceanOrBeach(Holder<Biome> biome) {
        return biome.is(BiomeTags.IS_OCEAN)
                || biome.is(Biomes.BEACH)
                || biome.is(Biomes.SNOWY_BEACH)
                || biome.is(Biomes.STONY_SHORE);
    }

    /**
     * Tiles are visited whose Chebyshev offset lies in [144, 384). For example, gx=160, gz=-32
     * gives max 160 and is drawn, while gx=128, gz=64 gives 128 and is skipped. Cells with a land
     * mask or faded alpha of 0.01 or less emit nothing.
     */
    private static void drawConveyorMesh(
            Level level,
            long gameTime,
            VertexConsumer vc,
            Matrix4f matrix,
            int anchorX,
            int seaY,
            int anchorZ,
            BlockPos cameraPos,
            float time,
            HSWindField.Sample wind
    ) {
        float cell = GRID_STEP / (float) SUBDIVISION;
        for (int gx = -OUTER_RADIUS; gx < OUTER_RADIUS; gx += GRID_STEP) {
            for (int gz = -OUTER_RADIUS; gz < OUTER_RADIUS; gz += GRID_STEP) {
                int max = Math.max(Math.abs(gx), Math.abs(gz));
                if (max < INNER_RADIUS || max >= OUTER_RADIUS) {
                    continue;
                }

                float baseX = anchorX + gx;
                float baseZ = anchorZ + gz;
                for (int sx = 0; sx < SUBDIVISION; sx++) {
                    for (int sz = 0; sz < SUBDIVISION; sz++) {
                        float x0 = baseX + (sx * cell);
                        float x1 = baseX + ((sx + 1) * cell);
                        float z0 = baseZ + (sz * cell);
                        float z1 = baseZ + ((sz + 1) * cell);

                        float mask = farMaskForCell(level, gameTime, x0, z0, x1, z1);
                        if (mask <= 0.01F) {
                            continue;
                        }

                        float alpha = farAlphaForCell(x0, z0, x1, z1, cameraPos) * mask;
                        if (alpha <= 0.01F) {
                            continue;
                        }

                        // Each corner gets its own distance-based attributes, so shading varies
                        // across a quad. Vertices are added in the order 00, 10, 11, 01.
                        FarCorner c00 = corner(x0, z0, cameraPos, alpha);
                        FarCorner c10 = corner(x1, z0, cameraPos, alpha);
                        FarCorner c11 = corner(x1, z1, cameraPos, alpha);
                        FarCorner c01 = corner(x0, z1, cameraPos, alpha);
                        addFarVertex(vc, matrix, x0, renderWaterY(seaY, x0, z0, time, wind), z0, c00);
                        addFarVertex(vc, matrix, x1, renderWaterY(seaY, x1, z0, time, wind), z0, c10);
                        addFarVertex(vc, matrix, x1, renderWaterY(seaY, x1, z1, time, wind), z1, c11);
                        addFarVertex(vc, matrix, x0, renderWaterY(seaY, x0, z1, time, wind), z1, c01);
                    }
                }
            }
        }

        // Clearing happens after the frame's lookups, which bounds memory. The next frame then
        // recomputes every mask.
        if (MASK_CACHE.size() > MASK_MAX_SIZE) {
            MASK_CACHE.clear();
        }
    }

    private static float renderWaterY(float seaY, float x, float z, float time, HSWindField.Sample wind) {
        HSWaveField.Sample wave = HSWaveSettings.sample(x, z, time, wind);
        // The height is sea level plus the sampled wave height plus a small constant lift of
        // 0.006.
        return (float) (seaY + wave.height() + 0.006D);
    }

    /**
     * The cell centre picks the chunk; for a centre at x = 100, floor(100) >> 4 = 6. Entries
     * stamped later than the current game time, or more than 80 ticks old, are recomputed.
     */
    private static float farMaskForCell(Level level, long gameTime, float x0, float z0, float x1, float z1) {
        int cx = Mth.floor((x0 + x1) * 0.5F) >> 4;
        int cz = Mth.floor((z0 + z1) * 0.5F) >> 4;
        long key = chunkKey(cx, cz);
        MaskEntry cached = MASK_CACHE.get(key);
        if (cached != null && gameTime >= cached.time && gameTime - cached.time <= MASK_TTL_TICKS) {
            return cached.mask;
        }

        float mask = computeChunkMask(level, cx, cz);
        MASK_CACHE.put(key, new MaskEntry(gameTime, mask));
        return mask;
    }

    /**
     * Returns 0 when the chunk centre is unloaded. Otherwise it returns the ocean-or-beach
     * fraction of the loaded samples on a 3×3 grid at offsets 4, 8 and 12; for example, 6 of 9
     * gives about 0.67.
     */
    private static float computeChunkMask(Level level, int chunkX, int chunkZ) {
        int seaLevel = level.getSeaLevel();
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;

        BlockPos center = new BlockPos(baseX + 8, seaLevel, baseZ + 8);
        if (!level.isLoaded(center)) {
            return 0.0F;
        }

        int ocean = 0;
        int total = 0;
        for (int ox = 4; ox <= 12; ox += 4) {
            for (int oz = 4; oz <= 12; oz += 4) {
                BlockPos pos = new BlockPos(baseX + ox, seaLevel, baseZ + oz);
                if (!level.isLoaded(pos)) {
                    continue;
                }
                total++;
                if (isOceanOrBeach(level.getBiome(pos))) {
                    ocean++;
                }
            }
        }

        if (total <= 0) {
            return 0.0F;
        }

        return Mth.clamp((float) ocean / total, 0.0F, 1.0F);
    }

    /**
     * Alpha fades in over 48 blocks past 144 and fades out from 304 to 384. At distance 168,
     * innerFade is 0.5. At 240, both fades are 1. At 344, outerFade is 0.5.
     */
    private static float farAlphaForCell(float x0, float z0, float x1, float z1, BlockPos cameraPos) {
        float cx = (x0 + x1) * 0.5F;
        float cz = (z0 + z1) * 0.5F;
        float dx = cx - cameraPos.getX();
        float dz = cz - cameraPos.getZ();
        float distance = Mth.sqrt(dx * dx + dz * dz);

        float innerFade = Mth.clamp((distance - INNER_RADIUS) / 48.0F, 0.0F, 1.0F);
        float outerFade = 1.0F - Mth.clamp((distance - (OUTER_RADIUS - 80.0F)) / 80.0F, 0.0F, 1.0F);
        return Mth.clamp(innerFade * outerFade, 0.0F, 1.0F);
    }

    private static FarCorner corner(float x, float z, BlockPos cameraPos, float baseAlpha) {
        float dx = x - cameraPos.getX();
        float dz = z - cameraPos.getZ();
        float distance = Mth.sqrt(dx * dx + dz * dz);
        // The factor runs from 0 at 144 blocks to 1 at 384. Across that span strength goes
        // 0.70→0.94, foam 0.08→0.04, shore 0.85→1.0, and the alpha multiplier 0.58→0.40.
        float distanceFactor = Mth.clamp((distance - INNER_RADIUS) / 240.0F, 0.0F, 1.0F);

        float strength = Mth.clamp(0.70F + distanceFactor * 0.24F, 0.0F, 1.0F);
        float foam = Mth.clamp(0.08F - distanceFactor * 0.04F, 0.0F, 1.0F);
        float shore = Mth.clamp(0.85F + distanceFactor * 0.15F, 0.0F, 1.0F);
        float alpha = Mth.clamp(baseAlpha * (0.58F - distanceFactor * 0.18F), 0.0F, 1.0F);
        return new FarCorner(strength, foam, shore, alpha);
    }

    /**
     * The four corner values are packed into the RGBA vertex colour bytes. UV is set to world x
     * and z, so texture coordinates run continuously across cells.
     */
    private static void addFarVertex(VertexConsumer vc, Matrix4f matrix, float x, float y, float z, FarCorner corner) {
        int r = Mth.clamp((int) (corner.strength * 255.0F), 0, 255);
        int g = Mth.clamp((int) (corner.foam * 255.0F), 0, 255);
        int b = Mth.clamp((int) (corner.shore * 255.0F), 0, 255);
        int a = Mth.clamp((int) (corner.alpha * 255.0F), 0, 255);
        vc.addVertex(matrix, x, y, z)
                .setUv(x, z)
                .setColor(r, g, b, a);
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        // Chunk x fills the low 32 bits and chunk z the high 32. The masks stop a negative x from
        // sign-extending into z's bits; for example, (-1, 2) packs to 0x00000002FFFFFFFF.
        return ((long) chunkX & 0xFFFFFFFFL) | (((long) chunkZ & 0xFFFFFFFFL) << 32);
    }

    private static int align(int value, int size) {
        return Math.floorDiv(value, size) * size;
    }

    /**
     * Uniforms the shader does not declare are silently skipped.
     */
    private static void set(ShaderInstance shader, String name, float value) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) {
            uniform.set(value);
        }
    }

    /**
     * Stores the game tick at which the mask was computed, alongside the ocean fraction in [0, 1].
     */
    private record MaskEntry(long time, float mask) {
    }

    /**
     * Holds per-vertex attributes, each clamped to [0, 1] before it is packed into colour bytes.
     */
    private record FarCorner(float strength, float foam, float shore, float alpha) {
    }
}
