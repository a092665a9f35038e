// Example: plays the host's part for High Seas, and no more. It loads the mod as NeoForge does (constructs HighSeas
// with the mod bus, registers the @EventBusSubscriber classes on the buses that they name), posts RegisterShadersEvent
// over the mod's own resources, builds a small client world with the stand-ins in stubs/ (ocean around an island,
// one flooded ship), places the camera and posts a few frames' RenderLevelStageEvent, printing each drawn batch.
// Arguments: camera x y z, then weather (clear, rain or thunder).
package com.FenraNo.highseas.example;

import com.FenraNo.highseas.HighSeas;
import com.FenraNo.highseas.client.HSClientFloodStates;
import com.FenraNo.highseas.client.HSClientRenderEvents;
import com.FenraNo.highseas.client.shader.HighSeasShaders;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.api.physics.water.WaterOcclusionRegions;
import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.util.BoundedBitVolume3i;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class HighSeasExample {
    public static final int SEA_LEVEL = 63;
    private static final List<Class<?>> SUBSCRIBERS = List.of(HighSeasShaders.class, HSClientRenderEvents.class);

    private HighSeasExample() {
    }

    public static void main(String[] args) throws IOException {
        // The default x of 40 lies past the beach edge at 24, so the camera starts over open
        // ocean.
        Vec3 cameraPos = new Vec3(arg(args, 0, 40.0D), arg(args, 1, 70.0D), arg(args, 2, 0.0D));
        // Any weather but "clear" sets full rain; only "thunder" also sets thunder.
        String weather = args.length > 3 ? args[3] : "clear";

        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        // Load first: the shader handler is registered on the mod bus here, so a
        // RegisterShadersEvent posted earlier would reach nobody.
        loadMod(modBus, gameBus);
        modBus.post(new RegisterShadersEvent(HighSeasExample::openModResource));

        // Centred on the camera's block so that the loaded chunks surround it.
        Level level = islandWorld(BlockPos.containing(cameraPos.x, cameraPos.y, cameraPos.z));
        level.setRainLevel(weather.equals("clear") ? 0.0F : 1.0F);
        level.setThunderLevel(weather.equals("thunder") ? 1.0F : 0.0F);
        // Six blocks from the camera on both x and z, floating at sea level.
        addFloodedShip(level, new Vector3d(cameraPos.x + 6.0D, SEA_LEVEL, cameraPos.z + 6.0D));
        // renderFrame passes no level, so the world drawn is the one set here.
        Minecraft.getInstance().level = level;
        Camera camera = new Camera();
        camera.setPosition(cameraPos);

        for (int frame = 0; frame < 3; frame++) {
            // Game time runs 0, 1, 2, one tick per frame.
            level.setGameTime(frame);
            List<MultiBufferSource.DrawnBatch> batches = renderFrame(gameBus, camera);
            System.out.printf("frame %d: %d batches%n", frame, batches.size());
            for (MultiBufferSource.DrawnBatch batch : batches) {
                System.out.printf("  %s: %d quads, sample vertex %s%n",
                        batch.renderType(), batch.quadCount(), batch.vertices().get(0));
            }
        }
    }

    public static void loadMod(IEventBus modBus, IEventBus gameBus) {
        new HighSeas(modBus);
        for (Class<?> subscriber : SUBSCRIBERS) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // Classes whose annotation does not list Dist.CLIENT are skipped; the MOD bus goes to
            // modBus, any other bus to gameBus.
            if (Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(subscriber);
            }
        }
    }

    public static InputStream openModResource(ResourceLocation location) throws IOException {
        // A namespace "highseas" and path "a/b" give "/assets/highseas/a/b".
        InputStream in = HighSeas.class.getResourceAsStream("/assets/" + location.namespace() + "/" + location.path());
        if (in == null) {
            // A missing resource becomes an exception rather than a null stream.
            throw new FileNotFoundException(location.toString());
        }
        return in;
    }

    // Land within 16 blocks of the origin, beach to 24, then ocean 15 blocks deep; chunks loaded 384 blocks around.
    public static Level islandWorld(BlockPos centre) {
        // Column heights are 68 on land, 63 on the beach and 48 on the ocean floor; (12, 16) lies
        // 20 out, so on the beach.
        return new Level(SEA_LEVEL, (x, z) -> {
            // Casting before multiplying keeps x * x from overflowing int for far columns.
            double distance = Math.sqrt((double) x * x + (double) z * z);
            if (distance < 16.0D) {
                return new Level.Column(SEA_LEVEL + 5, Biomes.PLAINS);
            }
            return distance < 24.0D ? new Level.Column(SEA_LEVEL, Biomes.BEACH) : new Level.Column(SEA_LEVEL - 15, Biomes.OCEAN);
        }, centre, 24);
    }

    public static List<MultiBufferSource.DrawnBatch> renderFrame(IEventBus gameBus, Camera camera) {
        MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        // Cleared so that each call returns only this frame's batches.
        bufferSource.drawnBatches().clear();
        // Every stage is posted with partial tick 0; handlers pick out the stage they draw at.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            gameBus.post(new RenderLevelStageEvent(stage, new PoseStack(), runsNormally -> 0.0F, camera));
        }
        // Copied because the shared list is cleared on the next frame.
        return List.copyOf(bufferSource.drawnBatches());
    }

    // A 5x4x5 hull turned a little about its middle, its L-shaped interior half flooded (the server's sync).
    private static void addFloodedShip(Level level, Vector3d position) {
        ClientSubLevel ship = new ClientSubLevel(level, UUID.randomUUID(),
                new Pose3d(position, new Quaterniond().rotateY(0.3D), new Vector3d(2.5D, 0.0D, 2.5D)));
        ship.markFinalized();
        new ClientSubLevelContainer(level).add(ship);

        BoundedBitVolume3i interior = new BoundedBitVolume3i(new BlockPos(0, 0, 0), new BlockPos(4, 3, 4));
        for (int x = 0; x <= 4; x++) {
            for (int y = 0; y <= 3; y++) {
                for (int z = 0; z <= 4; z++) {
                    // 25 cells per layer less the 3x3 corner where x and z are both 2 or more
                    // leaves 16.
                    interior.setOccupied(x, y, z, x < 2 || z < 2);
                }
            }
        }
        WaterOcclusionRegions.get(level).put(ship.getUniqueId(), interior);
        // Half full, over bounds that match the volume, 0 to 4, 0 to 3, 0 to 4.
        HSClientFloodStates.put(ship.getUniqueId(), new HSClientFloodStates.SyncedFloodState(0.5F, 0, 0, 0, 4, 3, 4));
    }

    private static double arg(String[] args, int index, double fallback) {
        // A non-numeric argument throws NumberFormatException.
        return args.length > index ? Double.parseDouble(args[index]) : fallback;
    }
}
