/*
 * Checks the interior flood renderer. A half-full ship draws one flat quad per occupied cell of
 * the slice that holds the water line. With no flood state it draws nothing, and with no occlusion
 * volume it floods every cell in the state's bounds. Each drawShip call builds a fresh dry plains
 * world with one unrotated ship, stores whichever of volume and state is given under the ship's
 * UUID, makes that world current and renders one frame. The shaders are loaded once, on a static
 * game bus.
 */
package com.FenraNo.highseas.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.highseas.client.HSClientFloodStates;
import com.FenraNo.highseas.example.HighSeasExample;
import com.mojang.blaze3d.vertex.BufferBuilder;

import dev.ryanhcode.sable.api.physics.water.WaterOcclusionRegions;
import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.util.BoundedBitVolume3i;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HSInteriorFloodRendererTest {
    private static final IEventBus GAME_BUS = BusBuilder.builder().build();
    private static final HSClientFloodStates.SyncedFloodState HALF_FULL =
            new HSClientFloodStates.SyncedFloodState(0.5F, 0, 0, 0, 4, 3, 4);

    @BeforeAll
    static void loadMod() {
        IEventBus modBus = BusBuilder.builder().build();
        HighSeasExample.loadMod(modBus, GAME_BUS);
        modBus.post(new RegisterShadersEvent(HighSeasExample::openModResource));
    }

    @Test
    void halfFloodedShipDrawsWaterOnlyOverTheOccupiedCellsOfItsSlice() {
        // the water line, 0.035 + (3 + 0.92) * 0.5 = 1.995, lies in slice y = 1: an L there, a full floor below
        BoundedBitVolume3i interior = new BoundedBitVolume3i(new BlockPos(0, 0, 0), new BlockPos(4, 3, 4));
        Set<List<Integer>> expected = new HashSet<>();
        for (int x = 0; x <= 4; x++) {
            for (int z = 0; z <= 4; z++) {
                // Layer 0 is fully occupied and layer 1 holds the L where x < 2 or z < 2. Only
                // layer 1's cells are expected: 25 minus the 3 × 3 corner, so 16.
                interior.setOccupied(x, 0, z, true);
                interior.setOccupied(x, 1, z, x < 2 || z < 2);
                if (x < 2 || z < 2) {
                    expected.add(List.of(x, z));
                }
            }
        }

        List<BufferBuilder.Vertex> vertices = drawShip(interior, HALF_FULL);
        // cells() is a set, so two quads over one cell would merge there. The vertex count below
        // catches that: 16 quads of 4 vertices make 64.
        assertEquals(expected, cells(vertices));
        assertEquals(expected.size() * 4, vertices.size());
        for (BufferBuilder.Vertex vertex : vertices) {
            // Every vertex is expected at the plot's y of 60 plus the 1.995 water line, to within
            // 1e-4.
            assertEquals(60.0F + 1.995F, vertex.y, 1.0E-4F);
        }
    }

    @Test
    void noStateDrawsNothingAndNoVolumeFloodsTheStateBounds() {
        // A volume with no flood state draws nothing at all.
        assertTrue(drawShip(new BoundedBitVolume3i(new BlockPos(0, 0, 0), new BlockPos(4, 3, 4)), null).isEmpty());

        // Without a volume, all 5 × 5 cells of the state's x and z bounds 0 to 4 are flooded: 25
        // quads and 100 vertices.
        List<BufferBuilder.Vertex> vertices = drawShip(null, HALF_FULL);
        assertEquals(25, cells(vertices).size());
        assertEquals(100, vertices.size());
    }

    // A ship whose plot origin stands at (10, 60, 20): position (12, 60, 22) about rotation point (2, 0, 2).
    private static List<BufferBuilder.Vertex> drawShip(BoundedBitVolume3i interior,
                                                       HSClientFloodStates.SyncedFloodState state) {
        // Dry plains at 70 with a load radius of 4 around the origin, so no ocean is drawn and
        // only the ship's water reaches the buffers.
        Level level = new Level(HighSeasExample.SEA_LEVEL, (x, z) -> new Level.Column(70, Biomes.PLAINS),
                new BlockPos(0, 0, 0), 4);
        // With no rotation, plot cell (x, z) lands at world (10 + x, 20 + z), which cells()
        // reverses.
        ClientSubLevel ship = new ClientSubLevel(level, UUID.randomUUID(),
                new Pose3d(new Vector3d(12.0D, 60.0D, 22.0D), new Quaterniond(), new Vector3d(2.0D, 0.0D, 2.0D)));
        ship.markFinalized();
        new ClientSubLevelContainer(level).add(ship);
        // A null argument skips storing it, so each test can leave out the volume or the state.
        if (interior != null) {
            WaterOcclusionRegions.get(level).put(ship.getUniqueId(), interior);
        }
        if (state != null) {
            HSClientFloodStates.put(ship.getUniqueId(), state);
        }
        Minecraft.getInstance().level = level;
        // The default camera is used, and all batches are flattened together, which relies on this
        // world drawing no ocean.
        return HighSeasExample.renderFrame(GAME_BUS, new Camera()).stream()
                .flatMap(batch -> batch.vertices().stream())
                .toList();
    }

    // each quad's cell in plot coordinates, from its first corner
    private static Set<List<Integer>> cells(List<BufferBuilder.Vertex> vertices) {
        Set<List<Integer>> cells = new HashSet<>();
        for (int i = 0; i < vertices.size(); i += 4) {
            // The first corner is rounded and the plot origin (10, 20) taken away. For example, a
            // corner at x 11.0, z 22.0 gives cell (1, 2).
            cells.add(List.of(Math.round(vertices.get(i).x) - 10, Math.round(vertices.get(i).z) - 20));
        }
        return cells;
    }
}
