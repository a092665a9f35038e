/*
 * Draws a flat water surface inside each client sub-level according to its synced flood fill.
 * render sets fixed shader uniforms and visits every live, finalized sub-level into one shared
 * wave batch. For each one, renderSubLevel looks up the synced state by UUID and takes bounds from
 * the occlusion volume, or from the synced state when there is no volume. It turns the fill
 * fraction into a local water height and draws one unit quad per occupied column at that slice.
 * Geometry is built in the sub-level's local block coordinates and placed through its interpolated
 * render pose.
 */
package com.FenraNo.highseas.client.render;

import com.FenraNo.highseas.client.HSClientFloodStates;
import com.FenraNo.highseas.client.shader.HSWaveRenderType;
import com.FenraNo.highseas.client.shader.HighSeasShaders;
import com.FenraNo.highseas.physics.HSWaterOcclusionBridge;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.util.BoundedBitVolume3i;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Quaterniondc;
import org.joml.Quaternionf;
import org.joml.Vector3dc;

public final class HSInteriorFloodRenderer {
    /**
     * A small lift above the bottom bound so the surface is not drawn exactly on the floor plane.
     */
    private static final float SURFACE_OFFSET = 0.035F;
    /**
     * Sub-levels whose synced fill is below this fraction draw nothing.
     */
    private static final float MIN_VISIBLE_FILL = 0.01F;
    /**
     * Caps the quads drawn per sub-level, because the counter restarts in each renderSubLevel
     * call.
     */
    private static final int MAX_RENDERED_CELLS = 16_384;

    private HSInteriorFloodRenderer() {
    }

    public static void render(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        Level level = minecraft.level;
        if (level == null) {
            return;
        }

        if (!(SubLevelContainer.getContainer(level) instanceof ClientSubLevelContainer container)) {
            return;
        }

        ShaderInstance shader = HighSeasShaders.wave();
        if (shader == null) {
            return;
        }

        // Time is in seconds, including the partial tick. The other uniforms are fixed constants
        // rather than being sampled from wind.
        long gameTime = level.getGameTime();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        float time = (gameTime + partialTick) / 20.0F;

        set(shader, "Time", time);
        set(shader, "WaveAmplitude", 0.0F);
        set(shader, "WindX", 1.0F);
        set(shader, "WindZ", 0.25F);
        set(shader, "Alpha", 0.52F);
        set(shader, "WeatherFoam", 0.08F);

        Camera camera = event.getCamera();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        VertexConsumer vc = bufferSource.getBuffer(HSWaveRenderType.wave());

        for (ClientSubLevel subLevel : container.getAllSubLevels()) {
            // Null, removed or not yet finalized sub-levels are skipped.
            if (subLevel == null || subLevel.isRemoved() || !subLevel.isFinalized()) {
                continue;
            }
            renderSubLevel(event, subLevel, vc, poseStack, camera);
        }

        // One flush covers the surfaces of all sub-levels.
        bufferSource.endBatch(HSWaveRenderType.wave());
    }

    private static void renderSubLevel(
            RenderLevelStageEvent event,
            ClientSubLevel subLevel,
            VertexConsumer vc,
            PoseStack poseStack,
            Camera camera
    ) {
        UUID id = subLevel.getUniqueId();
        if (id == null) {
            return;
        }

        HSClientFloodStates.SyncedFloodState state = HSClientFloodStates.get(id);
        if (state == null || state.fill() < MIN_VISIBLE_FILL) {
            return;
        }

        BoundedBitVolume3i volume = HSWaterOcclusionBridge.getOcclusionVolume(subLevel);
        BlockPos min;
        BlockPos max;
        if (volume != null) {
            min = volume.getMinBlockPos();
            max = volume.getMaxBlockPos();
        } else {
            min = new BlockPos(state.minX(), state.minY(), state.minZ());
            max = new BlockPos(state.maxX(), state.maxY(), state.maxZ());
        }

        // The height spans from minY + 0.035 up to one block short of maxY + 1. For example, minY
        // 0, maxY 4 and fill 0.5 give 0.035 + 4.92 × 0.5 = 2.495, which is slice 2; fill 1 gives
        // 4.955, which is slice 4.
        float fill = Mth.clamp(state.fill(), 0.0F, 1.0F);
        float localWaterY = min.getY() + SURFACE_OFFSET + (max.getY() - min.getY() + 0.92F) * fill;
        int sliceY = Mth.floor(localWaterY);
        // A slice outside the bounds has no columns to test, so nothing is drawn.
        if (sliceY < min.getY() || sliceY > max.getY()) {
            return;
        }

        Pose3dc renderPose = subLevel.renderPose(event.getPartialTick().getGameTimeDeltaPartialTick(true));
        Vector3dc renderPos = renderPose.position();
        Quaterniondc renderRot = renderPose.orientation();
        Vector3dc rotationPoint = renderPose.rotationPoint();

        // Transforms apply to a vertex in reverse order: subtract the rotation point, rotate, add
        // the render position, then subtract the camera position. This rotates local blocks about
        // the rotation point and places them relative to the camera.
        poseStack.pushPose();
        poseStack.translate(-camera.getPosition().x, -camera.getPosition().y, -camera.getPosition().z);
        poseStack.translate(renderPos.x(), renderPos.y(), renderPos.z());
        poseStack.mulPose(new Quaternionf(renderRot));
        poseStack.translate(-rotationPoint.x(), -rotationPoint.y(), -rotationPoint.z());
        Matrix4f matrix = poseStack.last().pose();

        int rendered = 0;
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int z = min.getZ(); z <= max.getZ(); z++) {
                // Pops before the early return so the shared pose stack stays balanced.
                if (rendered >= MAX_RENDERED_CELLS) {
                    poseStack.popPose();
                    return;
                }
                // With a volume, only columns occupied at the water slice get a quad. Without one,
                // every column in the bounds is filled.
                if (volume != null && !volume.getOccupied(x, sliceY, z)) {
                    continue;
                }
                drawCell(vc, matrix, x, localWaterY, z);
                rendered++;
            }
        }

        poseStack.popPose();
    }

    /**
     * Emits a 1×1 quad at the column's local block corner, with UV equal to local x and z.
     */
    private static void drawCell(VertexConsumer vc, Matrix4f matrix, int x, float y, int z) {
        float x0 = x;
        float x1 = x + 1.0F;
        float z0 = z;
        float z1 = z + 1.0F;
        addFloodVertex(vc, matrix, x0, y, z0, x0, z0);
        addFloodVertex(vc, matrix, x1, y, z0, x1, z0);
        addFloodVertex(vc, matrix, x1, y, z1, x1, z1);
        addFloodVertex(vc, matrix, x0, y, z1, x0, z1);
    }

    /**
     * Every flood vertex uses the same fixed RGBA colour.
     */
    private static void addFloodVertex(VertexConsumer vc, Matrix4f matrix, float x, float y, float z, float u, float v) {
        vc.addVertex(matrix, x, y, z)
                .setUv(u, v)
                .setColor(92, 34, 210, 150);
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
}
