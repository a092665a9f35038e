/*
 * Draws a translucent wave surface over coastal and ocean water around the camera, once per call
 * from a RenderLevelStageEvent. Whenever the camera enters a new 16-block grid cell, three square
 * rings of patches are chosen around that cell, with larger patches and fewer subdivisions farther
 * out. Patches not yet built are queued, and at most 56 are built per frame by sampling the world
 * at their corners and center. Patches that fail to build are retried after a delay. Drawing sets
 * shader uniforms from one wind sample and emits quads whose heights come from the wave field and
 * whose vertex colours carry per-corner strength, foam and shore values. All cache and queue state
 * is static and is cleared when the level instance changes.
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

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class HSOceanWaveRenderer {
    /**
     * Each band is a Chebyshev ring from innerRadius (inclusive) to outerRadius (exclusive), in
     * blocks, around the anchor. NEAR uses 2-block patches split 2x2 into 1-block cells. FAR uses
     * undivided 8-block patches. The last value becomes the vertex alpha of every patch in the
     * band.
     */
    private static final LodBand NEAR = new LodBand(0, 48, 2, 2, 1.00f);
    private static final LodBand MID = new LodBand(48, 96, 4, 2, 0.78f);
    private static final LodBand FAR = new LodBand(96, 160, 8, 1, 0.52f);
    private static final LodBand[] LOD_BANDS = new LodBand[] { NEAR, MID, FAR };

    private static final float WIND_X = 1.0f;
    private static final float WIND_Z = 0.25f;
    private static final float WAVE_AMPLITUDE = 0.95f;
    /**
     * Multiplied by the wind sample's visualAlpha to form the Alpha uniform.
     */
    private static final float WAVE_ALPHA = 0.40f;

    /**
     * Caps waterDepth at 18 blocks; depthFactor already saturates at 14.
     */
    private static final int MAX_DEPTH_SCAN = 18;
    /**
     * Largest ring tested for land; it is also returned when no land is found within reach.
     */
    private static final int SHORE_SCAN_RADIUS = 28;

    /**
     * Limits patch builds per frame, and also how many failed keys one retry pass re-queues.
     */
    private static final int PATCH_BUILDS_PER_FRAME = 56;
    private static final int RETRY_QUEUE_INTERVAL_TICKS = 20;
    private static final int FAILED_RETRY_TICKS = 100;
    /**
     * Measured as Euclidean distance from a patch's center to the camera, well beyond FAR's outer
     * radius of 160.
     */
    private static final int CACHE_KEEP_RADIUS = 512;
    private static final int ANCHOR_GRID = 16;

    /**
     * CACHE holds built patches and WANTED the keys to draw for the current anchor. QUEUED mirrors
     * BUILD_QUEUE's contents for fast membership checks. FAILED_RETRY maps a failed key to the
     * game time before which it is not rebuilt.
     */
    private static final Map<PatchKey, SurfacePatch> CACHE = new HashMap<>(4096);
    private static final Set<PatchKey> WANTED = new HashSet<>(4096);
    private static final Set<PatchKey> QUEUED = new HashSet<>(4096);
    private static final ArrayDeque<PatchKey> BUILD_QUEUE = new ArrayDeque<>(4096);
    private static final Map<PatchKey, Long> FAILED_RETRY = new HashMap<>(4096);

    /**
     * Large negative sentinels make the first interval checks pass at once. MIN_VALUE for the
     * anchors forces the first refresh.
     */
    private static long lastWantedRefreshTime = -999999L;
    private static long lastEvictTime = -999999L;
    private static long lastRetryQueueTime = -999999L;
    private static int lastWantedX = Integer.MIN_VALUE;
    private static int lastWantedZ = Integer.MIN_VALUE;
    /**
     * Compared by identity, so any new Level instance resets every structure below.
     */
    private static Level lastLevel;

    private HSOceanWaveRenderer() {
    }

    /**
     * Steps run in a fixed order: reset on level change, update the wanted set, queue and build
     * patches, evict occasionally, then draw the built wanted patches.
     */
    public static void render(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        Level level = minecraft.level;
        if (level == null) {
            return;
        }
        // Resetting lastWantedX/Z makes refreshWantedIfNeeded rebuild WANTED for the new level on
        // this call.
        if (level != lastLevel) {
            CACHE.clear();
            WANTED.clear();
            QUEUED.clear();
            BUILD_QUEUE.clear();
            FAILED_RETRY.clear();
            lastEvictTime = -999999L;
            lastRetryQueueTime = -999999L;
            lastWantedX = Integer.MIN_VALUE;
            lastWantedZ = Integer.MIN_VALUE;
            lastLevel = level;
        }

        // Returning here skips all queueing and building, so no patches are built while the shader
        // is unavailable.
        ShaderInstance shader = HighSeasShaders.wave();
        if (shader == null) {
            return;
        }

        Camera camera = event.getCamera();
        BlockPos cameraPos = camera.getBlockPosition();
        long gameTime = level.getGameTime();

        // Wanted keys are updated first so that newly queued keys can be built in this same frame.
        refreshWantedIfNeeded(cameraPos, gameTime);
        queueDueRetries(gameTime);
        buildQueued(level, gameTime);

        // Runs every 200 game ticks, and on the first frame after a reset because lastEvictTime is
        // a sentinel.
        if (gameTime - lastEvictTime >= 200L) {
            evictFar(cameraPos);
            lastEvictTime = gameTime;
        }

        if (CACHE.isEmpty() || WANTED.isEmpty()) {
            return;
        }

        // Converts ticks to seconds; for example, gameTime 200 with a partial tick of 0.5 gives
        // time 10.025.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        float time = (gameTime + partialTick) / 20.0f;
        // The wind is sampled once, at the camera, and shared by every patch drawn this frame.
        HSWindField.Sample wind = HSWindField.sample(level, time, cameraPos.getX(), cameraPos.getZ());

        set(shader, "Time", time);
        set(shader, "WaveAmplitude", 0.0f);
        set(shader, "WindX", (float) wind.dirX());
        set(shader, "WindZ", (float) wind.dirZ());
        set(shader, "Alpha", (float) (WAVE_ALPHA * wind.visualAlpha()));
        set(shader, "WeatherFoam", (float) wind.foamBoost());

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Vertices are written in world coordinates, so shifting by the negative camera position
        // makes them camera-relative.
        poseStack.translate(-camera.getPosition().x, -camera.getPosition().y, -camera.getPosition().z);
        Matrix4f matrix = poseStack.last().pose();

        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer vertexConsumer = bufferSource.getBuffer(HSWaveRenderType.wave());

        // Wanted keys without a built patch are skipped. Cached patches outside WANTED stay in
        // memory but are not drawn.
        for (PatchKey key : WANTED) {
            SurfacePatch patch = CACHE.get(key);
            if (patch != null) {
                drawPatch(vertexConsumer, matrix, patch, time, wind);
            }
        }

        // The batch is flushed here, while this frame's uniforms are set, before the pose is
        // popped.
        bufferSource.endBatch(HSWaveRenderType.wave());
        poseStack.popPose();
    }

    /**
     * Rebuilds WANTED only when the camera moves to a different 16-block anchor cell, so the set
     * stays stable inside one cell. For example, camera x = -5 anchors to -16, and x = 17 anchors
     * to 16.
     */
    private static void refreshWantedIfNeeded(BlockPos cameraPos, long gameTime) {
        int anchorX = align(cameraPos.getX(), ANCHOR_GRID);
        int anchorZ = align(cameraPos.getZ(), ANCHOR_GRID);
        if (anchorX == lastWantedX && anchorZ == lastWantedZ) {
            return;
        }

        WANTED.clear();
        BlockPos anchoredPos = new BlockPos(anchorX, cameraPos.getY(), anchorZ);
        for (LodBand band : LOD_BANDS) {
            addWantedBand(anchoredPos, band, gameTime);
        }

        lastWantedRefreshTime = gameTime;
        lastWantedX = anchorX;
        lastWantedZ = anchorZ;
    }

    /**
     * Every band's patch size divides 16, so baseX and baseZ equal the anchor. For MID, dx and dz
     * step by 4 from -96 to 92, and offsets whose larger absolute value is below 48 are skipped
     * because NEAR covers them. Subdivision and alpha are part of the key, so the same corner in
     * two bands gives two distinct keys.
     */
    private static void addWantedBand(BlockPos cameraPos, LodBand band, long gameTime) {
        int baseX = align(cameraPos.getX(), band.patchSize());
        int baseZ = align(cameraPos.getZ(), band.patchSize());
        for (int dx = -band.outerRadius(); dx < band.outerRadius(); dx += band.patchSize()) {
            for (int dz = -band.outerRadius(); dz < band.outerRadius(); dz += band.patchSize()) {
                int max = Math.max(Math.abs(dx), Math.abs(dz));
                if (max < band.innerRadius() || max >= band.outerRadius()) {
                    continue;
                }
                int x = baseX + dx;
                int z = baseZ + dz;
                PatchKey key = new PatchKey(x, z, band.patchSize(), band.subdivision(), band.alpha());
                WANTED.add(key);
                // A key is queued only if it is not already built, not already queued, and not
                // waiting out a failure delay.
                if (!CACHE.containsKey(key) && !QUEUED.contains(key)) {
                    Long retryAt = FAILED_RETRY.get(key);
                    if (retryAt == null || gameTime >= retryAt) {
                        if (QUEUED.add(key)) {
                            BUILD_QUEUE.addLast(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * addWantedBand only runs when the anchor changes, so this pass, run every 20 ticks, is what
     * re-queues failed wanted keys whose delay has expired.
     */
    private static void queueDueRetries(long gameTime) {
        if (gameTime - lastRetryQueueTime < RETRY_QUEUE_INTERVAL_TICKS) {
            return;
        }
        lastRetryQueueTime = gameTime;

        int queued = 0;
        for (PatchKey key : WANTED) {
            if (queued >= PATCH_BUILDS_PER_FRAME) {
                return;
            }
            if (!CACHE.containsKey(key) && !QUEUED.contains(key)) {
                Long retryAt = FAILED_RETRY.get(key);
                if (retryAt != null && gameTime >= retryAt && QUEUED.add(key)) {
                    BUILD_QUEUE.addLast(key);
                    queued++;
                }
            }
        }
    }

    /**
     * Pops keys in FIFO order. Keys no longer wanted, or still inside their failure delay, are
     * dropped without using the per-frame budget. Successful and failed builds both count toward
     * it.
     */
    private static void buildQueued(Level level, long gameTime) {
        int built = 0;
        while (built < PATCH_BUILDS_PER_FRAME && !BUILD_QUEUE.isEmpty()) {
            PatchKey key = BUILD_QUEUE.removeFirst();
            QUEUED.remove(key);
            if (!WANTED.contains(key)) {
                continue;
            }
            Long retryAt = FAILED_RETRY.get(key);
            if (retryAt != null && gameTime < retryAt) {
                continue;
            }

            SurfacePatch patch = findPatch(level, key);
            if (patch != null) {
                CACHE.put(key, patch);
                FAILED_RETRY.remove(key);
            } else {
                // A failed build blocks the key for 100 ticks.
                FAILED_RETRY.put(key, gameTime + FAILED_RETRY_TICKS);
            }
            built++;
        }
    }

    /**
     * Uses the camera's actual position rather than the anchor. The same distance test is applied
     * to all four structures so that QUEUED and BUILD_QUEUE stay consistent with each other.
     */
    private static void evictFar(BlockPos cameraPos) {
        int cx = cameraPos.getX();
        int cz = cameraPos.getZ();
        int keep2 = CACHE_KEEP_RADIUS * CACHE_KEEP_RADIUS;
        CACHE.entrySet().removeIf(entry -> {
            PatchKey key = entry.getKey();
            int px = key.x() + key.patchSize() / 2;
            int pz = key.z() + key.patchSize() / 2;
            int dx = px - cx;
            int dz = pz - cz;
            return dx * dx + dz * dz > keep2;
        });
        QUEUED.removeIf(key -> {
            int px = key.x() + key.patchSize() / 2;
            int pz = key.z() + key.patchSize() / 2;
            int dx = px - cx;
            int dz = pz - cz;
            return dx * dx + dz * dz > keep2;
        });
        BUILD_QUEUE.removeIf(key -> {
            int px = key.x() + key.patchSize() / 2;
            int pz = key.z() + key.patchSize() / 2;
            int dx = px - cx;
            int dz = pz - cz;
            return dx * dx + dz * dz > keep2;
        });
        FAILED_RETRY.entrySet().removeIf(entry -> {
            PatchKey key = entry.getKey();
            int px = key.x() + key.patchSize() / 2;
            int pz = key.z() + key.patchSize() / 2;
            int dx = px - cx;
            int dz = pz - cz;
            return dx * dx + dz * dz > keep2;
        });
    }

    /**
     * Floor alignment to a multiple of size, which also holds for negative values: align(-5, 16)
     * is -16, and align(17, 16) is 16.
     */
    private static int align(int value, int size) {
        return Math.floorDiv(value, size) * size;
    }

    /**
     * At least two of the four corners must find a water surface. Each failed corner is replaced
     * by the center sample, or by the average of the valid corners when the center also fails. The
     * patch height is the highest corner surface.
     */
    private static SurfacePatch findPatch(Level level, PatchKey key) {
        int x = key.x();
        int z = key.z();
        int size = key.patchSize();
        Corner c00 = sampleCorner(level, x, z);
        Corner c10 = sampleCorner(level, x + size, z);
        Corner c11 = sampleCorner(level, x + size, z + size);
        Corner c01 = sampleCorner(level, x, z + size);

        int valid = 0;
        if (c00.valid()) valid++;
        if (c10.valid()) valid++;
        if (c11.valid()) valid++;
        if (c01.valid()) valid++;
        if (valid < 2) {
            return null;
        }

        // The center is sampled at the patch midpoint; for an 8-block patch, that is 4 blocks in
        // on each axis.
        Corner center = sampleCorner(level, x + size / 2, z + size / 2);
        if (!center.valid()) {
            center = averageValid(c00, c10, c11, c01);
        }
        c00 = c00.valid() ? c00 : center;
        c10 = c10.valid() ? c10 : center;
        c11 = c11.valid() ? c11 : center;
        c01 = c01.valid() ? c01 : center;

        int y = Math.max(Math.max(c00.y(), c10.y()), Math.max(c11.y(), c01.y()));
        if (y == Integer.MIN_VALUE) {
            y = level.getSeaLevel();
        }
        return new SurfacePatch(x, y, z, size, key.subdivision(), key.alpha(), c00, c10, c11, c01);
    }

    /**
     * Averages the factors of the valid corners and keeps their highest y. For example, two valid
     * corners with depthFactor 0.2 and 0.6 give 0.4.
     */
    private static Corner averageValid(Corner c00, Corner c10, Corner c11, Corner c01) {
        float depth = 0.0f;
        float shore = 0.0f;
        float strength = 0.0f;
        float foam = 0.0f;
        int y = Integer.MIN_VALUE;
        int count = 0;
        if (c00.valid()) {
            depth += c00.depthFactor();
            shore += c00.shoreFactor();
            strength += c00.strength();
            foam += c00.foam();
            y = Math.max(y, c00.y());
            count++;
        }
        if (c10.valid()) {
            depth += c10.depthFactor();
            shore += c10.shoreFactor();
            strength += c10.strength();
            foam += c10.foam();
            y = Math.max(y, c10.y());
            count++;
        }
        if (c11.valid()) {
            depth += c11.depthFactor();
            shore += c11.shoreFactor();
            strength += c11.strength();
            foam += c11.foam();
            y = Math.max(y, c11.y());
            count++;
        }
        if (c01.valid()) {
            depth += c01.depthFactor();
            shore += c01.shoreFactor();
            strength += c01.strength();
            foam += c01.foam();
            y = Math.max(y, c01.y());
            count++;
        }
        if (count <= 0) {
            return Corner.invalid();
        }
        float inv = 1.0f / count;
        return new Corner(true, y, depth * inv, shore * inv, strength * inv, foam * inv);
    }

    private static Corner sampleCorner(Level level, int x, int z) {
        SurfacePoint point = findOceanSurface(level, x, z);
        if (point == null) {
            return Corner.invalid();
        }
        return new Corner(true, point.y(), point.depthFactor(), point.shoreFactor(), point.strength(), point.foam());
    }

    /**
     * Scans seven heights, from sea level + 2 down to sea level - 4, and takes the first loaded
     * full water block (amount 8) that has air above it. That block must be coastal: an ocean or
     * beach biome, or within reach of one. Very shallow water right next to land is rejected so
     * the search continues lower.
     */
    private static SurfacePoint findOceanSurface(Level level, int x, int z) {
        int seaLevel = level.getSeaLevel();
        for (int y = seaLevel + 2; y >= seaLevel - 4; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.isLoaded(pos)) {
                continue;
            }
            FluidState fluid = level.getFluidState(pos);
            if (!fluid.is(FluidTags.WATER) || fluid.getAmount() < 8 || !level.getBlockState(pos.above()).isAir()) {
                continue;
            }

            Holder<Biome> biome = level.getBiome(pos);
            boolean ocean = biome.is(BiomeTags.IS_OCEAN);
            boolean beach = isBeachBiome(biome);
            // Ocean is looked for within 14 blocks and beach within 10, both sampled only on a
            // coarse grid at the same height.
            boolean coastal = ocean || beach || hasOceanNearby(level, pos, 14) || hasBeachNearby(level, pos, 10);
            if (!coastal) {
                continue;
            }

            int depth = waterDepth(level, pos);
            int shoreDistance = shoreDistance(level, pos);
            // shoreDistance returns only odd radii or 28, so this rejects only water at most 1
            // deep whose nearest land lies in the radius-1 ring.
            if (depth <= 1 && shoreDistance <= 2) {
                continue;
            }

            // Worked example: depth 7 gives 0.5 and shore distance 13 gives 0.5, so strength is
            // 0.18 + 0.24 + 0.23 = 0.65 and foam is 0.5. On beaches, shoreFactor is capped at
            // 0.45, which keeps foam at 0.55 or more.
            float depthFactor = Mth.clamp(depth / 14.0f, 0.0f, 1.0f);
            float shoreFactor = Mth.clamp(shoreDistance / 26.0f, 0.0f, 1.0f);
            if (beach) {
                shoreFactor = Math.min(shoreFactor, 0.45f);
            }
            // The raw maximum of 1.12 is clamped to 1.
            float strength = Mth.clamp(0.18f + depthFactor * 0.48f + shoreFactor * 0.46f, 0.10f, 1.0f);
            float foam = Mth.clamp(1.0f - shoreFactor, 0.0f, 1.0f);
            return new SurfacePoint(y, depthFactor, shoreFactor, strength, foam);
        }
        return null;
    }

    /**
     * Offsets step by 4 from -14 to 14, giving 64 samples at the center's height. Unloaded
     * positions are ignored.
     */
    private static boolean hasOceanNearby(Level level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx += 4) {
            for (int dz = -radius; dz <= radius; dz += 4) {
                BlockPos pos = center.offset(dx, 0, dz);
                if (!level.isLoaded(pos)) {
                    continue;
                }
                if (level.getBiome(pos).is(BiomeTags.IS_OCEAN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Offsets step by 3 from -10, reaching at most +8 on each axis, giving 49 samples.
     */
    private static boolean hasBeachNearby(Level level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx += 3) {
            for (int dz = -radius; dz <= radius; dz += 3) {
                BlockPos pos = center.offset(dx, 0, dz);
                if (!level.isLoaded(pos)) {
                    continue;
                }
                if (isBeachBiome(level.getBiome(pos))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stony shore is counted as a beach along with both beach variants.
     */
    private static boolean isBeachBiome(Holder<Biome> biome) {
        return biome.is(Biomes.BEACH) || biome.is(Biomes.SNOWY_BEACH) || biome.is(Biomes.STONY_SHORE);
    }

    /**
     * Counts contiguous water going down from the surface block, which is itself counted. The
     * result for a found surface is therefore between 1 and 18.
     */
    private static int waterDepth(Level level, BlockPos surface) {
        int depth = 0;
        for (int i = 0; i < MAX_DEPTH_SCAN; i++) {
            BlockPos pos = surface.below(i);
            FluidState fluid = level.getFluidState(pos);
            if (!fluid.is(FluidTags.WATER)) {
                break;
            }
            depth++;
        }
        return depth;
    }

    /**
     * Tests odd radii 1, 3 up to 27. At each radius it checks the columns at dx = -r, 0 and r,
     * then the rows at dz = -r, 0 and r, and returns the first radius with land, or 28 if none.
     * Radii 27 and 28 both give a shoreFactor of 1.
     */
    private static int shoreDistance(Level level, BlockPos surface) {
        int best = SHORE_SCAN_RADIUS;
        for (int radius = 1; radius <= SHORE_SCAN_RADIUS; radius += 2) {
            boolean foundLand = false;
            for (int dx = -radius; dx <= radius && !foundLand; dx += radius) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (isLandAtSeaLevel(level, surface.offset(dx, 0, dz))) {
                        foundLand = true;
                        break;
                    }
                }
            }
            if (!foundLand) {
                for (int dz = -radius; dz <= radius && !foundLand; dz += radius) {
                    for (int dx = -radius + 1; dx <= radius - 1; dx++) {
                        if (isLandAtSeaLevel(level, surface.offset(dx, 0, dz))) {
                            foundLand = true;
                            break;
                        }
                    }
                }
            }
            if (foundLand) {
                best = radius;
                break;
            }
        }
        return best;
    }

    /**
     * Looks from sea level + 1 down to sea level - 2 at the first loaded block that is not air.
     * Water there means not land; any other block means land. If every position is unloaded or
     * air, the result is false.
     */
    private static boolean isLandAtSeaLevel(Level level, BlockPos nearSurface) {
        int seaLevel = level.getSeaLevel();
        for (int y = seaLevel + 1; y >= seaLevel - 2; y--) {
            BlockPos pos = new BlockPos(nearSurface.getX(), y, nearSurface.getZ());
            if (!level.isLoaded(pos)) {
                continue;
            }
            FluidState fluid = level.getFluidState(pos);
            if (fluid.is(FluidTags.WATER)) {
                return false;
            }
            if (!level.getBlockState(pos).isAir()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the patch into subdivision x subdivision cells; for example, a 4-block patch with
     * subdivision 2 has 2-block cells. The surface sits at the top face of the patch's highest
     * water block.
     */
    private static void drawPatch(VertexConsumer vc, Matrix4f matrix, SurfacePatch patch, float time,
            HSWindField.Sample wind) {
        float baseX = patch.x();
        float baseZ = patch.z();
        float seaY = patch.y() + 1.0f;
        float cell = (float) patch.size() / patch.subdivision();

        for (int sx = 0; sx < patch.subdivision(); sx++) {
            for (int sz = 0; sz < patch.subdivision(); sz++) {
                float u0 = (float) sx / patch.subdivision();
                float u1 = (float) (sx + 1) / patch.subdivision();
                float v0 = (float) sz / patch.subdivision();
                float v1 = (float) (sz + 1) / patch.subdivision();

                float x0 = baseX + sx * cell;
                float x1 = baseX + (sx + 1) * cell;
                float z0 = baseZ + sz * cell;
                float z1 = baseZ + (sz + 1) * cell;

                // Corner attributes are bilinearly interpolated at each cell corner, using the
                // cell's fractional position in the patch.
                Corner q00 = blend(patch.c00(), patch.c10(), patch.c11(), patch.c01(), u0, v0);
                Corner q10 = blend(patch.c00(), patch.c10(), patch.c11(), patch.c01(), u1, v0);
                Corner q11 = blend(patch.c00(), patch.c10(), patch.c11(), patch.c01(), u1, v1);
                Corner q01 = blend(patch.c00(), patch.c10(), patch.c11(), patch.c01(), u0, v1);

                // Heights are sampled at world coordinates, so points that coincide across
                // neighbouring patches get the same height.
                float y00 = renderWaterY(seaY, x0, z0, time, wind);
                float y10 = renderWaterY(seaY, x1, z0, time, wind);
                float y11 = renderWaterY(seaY, x1, z1, time, wind);
                float y01 = renderWaterY(seaY, x0, z1, time, wind);

                // Vertices go around the cell in the order (x0,z0), (x1,z0), (x1,z1), (x0,z1).
                vertex(vc, matrix, x0, y00, z0, x0, z0, q00, patch.alpha());
                vertex(vc, matrix, x1, y10, z0, x1, z0, q10, patch.alpha());
                vertex(vc, matrix, x1, y11, z1, x1, z1, q11, patch.alpha());
                vertex(vc, matrix, x0, y01, z1, x0, z1, q01, patch.alpha());
            }
        }
    }

    /**
     * Adds a fixed lift of 0.012 blocks above the sampled wave height.
     */
    private static float renderWaterY(float seaY, float x, float z, float time, HSWindField.Sample wind) {
        HSWaveField.Sample wave = HSWaveSettings.sample(x, z, time, wind);
        return (float) (seaY + wave.height() + 0.012);
    }

    /**
     * The four weights sum to 1; for example, u = 0.5 and v = 0 gives the average of c00 and c10.
     * The y value is the corners' maximum and is not interpolated.
     */
    private static Corner blend(Corner c00, Corner c10, Corner c11, Corner c01, float u, float v) {
        float iu = 1.0f - u;
        float iv = 1.0f - v;
        float depth = c00.depthFactor() * iu * iv
                + c10.depthFactor() * u * iv
                + c11.depthFactor() * u * v
                + c01.depthFactor() * iu * v;
        float shore = c00.shoreFactor() * iu * iv
                + c10.shoreFactor() * u * iv
                + c11.shoreFactor() * u * v
                + c01.shoreFactor() * iu * v;
        float strength = c00.strength() * iu * iv
                + c10.strength() * u * iv
                + c11.strength() * u * v
                + c01.strength() * iu * v;
        float foam = c00.foam() * iu * iv
                + c10.foam() * u * iv
                + c11.foam() * u * v
                + c01.foam() * iu * v;
        int y = Math.max(Math.max(c00.y(), c10.y()), Math.max(c11.y(), c01.y()));
        return new Corner(true, y, depth, shore, strength, foam);
    }

    /**
     * Packs attributes into the vertex colour, which the shader receives. Red is strength (0.65
     * becomes 165), green is foam, blue is shoreFactor, and alpha is the band alpha. The UV slot
     * carries world x and z.
     */
    private static void vertex(VertexConsumer vc, Matrix4f matrix, float x, float y, float z, float worldX, float worldZ,
            Corner corner, float alphaScale) {
        int r = Mth.clamp((int) (corner.strength() * 255.0f), 0, 255);
        int g = Mth.clamp((int) (corner.foam() * 255.0f), 0, 255);
        int b = Mth.clamp((int) (corner.shoreFactor() * 255.0f), 0, 255);
        int alpha = Mth.clamp((int) (alphaScale * 255.0f), 0, 255);
        vc.addVertex(matrix, x, y, z)
                .setUv(worldX, worldZ)
                .setColor(r, g, b, alpha);
    }

    /**
     * Uniforms the shader does not declare are skipped.
     */
    private static void set(ShaderInstance shader, String name, float value) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) {
            uniform.set(value);
        }
    }

    private record LodBand(int innerRadius, int outerRadius, int patchSize, int subdivision, float alpha) {
    }

    /**
     * The float alpha is part of the key's equality and hash.
     */
    private record PatchKey(int x, int z, int patchSize, int subdivision, float alpha) {
    }

    private record SurfacePoint(int y, float depthFactor, float shoreFactor, float strength, float foam) {
    }

    /**
     * An invalid corner has y = MIN_VALUE, so it never wins a max over valid corners.
     */
    private record Corner(boolean valid, int y, float depthFactor, float shoreFactor, float strength, float foam) {
        static Corner invalid() {
            return new Corner(false, Integer.MIN_VALUE, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    /**
     * x and z are the patch's minimum corner, y is the highest corner surface, and the four
     * corners are already filled in for any that failed.
     */
    private record SurfacePatch(int x, int y, int z, int size, int subdivision, float alpha, Corner c00, Corner c10,
            Corner c11, Corner c01) {
    }
}
