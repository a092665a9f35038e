// Stand-in for Minecraft 1.21.1's MultiBufferSource: the buffer source keeps the vertices that it is given and,
// on endBatch, hands them over as one drawn batch that a run can read. Nothing reaches a GPU. Not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new HashMap<>();
        private final List<DrawnBatch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return building.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder builder = building.remove(renderType);
            if (builder != null && !builder.vertices().isEmpty()) {
                drawn.add(new DrawnBatch(renderType, builder.vertices()));
            }
        }

        public List<DrawnBatch> drawnBatches() {
            return drawn;
        }
    }

    record DrawnBatch(RenderType renderType, List<BufferBuilder.Vertex> vertices) {
        public int quadCount() {
            return vertices.size() / 4;
        }
    }
}
