// Stand-in for Minecraft 1.21.1's Level: a world built from a sea level and a ground height and biome per column,
// with the chunks around a centre loaded: stone to the ground, water up to just below sea level, air above.
// Not the game's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Level {
    private final int seaLevel;
    private final Terrain terrain;
    private final int centreChunkX;
    private final int centreChunkZ;
    private final int loadedChunkRadius;
    private long gameTime;
    private float rainLevel;
    private float thunderLevel;

    public Level(int seaLevel, Terrain terrain, BlockPos centre, int loadedChunkRadius) {
        this.seaLevel = seaLevel;
        this.terrain = terrain;
        this.centreChunkX = centre.getX() >> 4;
        this.centreChunkZ = centre.getZ() >> 4;
        this.loadedChunkRadius = loadedChunkRadius;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /**
     * Ignores y; the game also reports false outside the build height.
     */
    public boolean isLoaded(BlockPos pos) {
        return Math.abs((pos.getX() >> 4) - centreChunkX) <= loadedChunkRadius
                && Math.abs((pos.getZ() >> 4) - centreChunkZ) <= loadedChunkRadius;
    }

    public BlockState getBlockState(BlockPos pos) {
        if (!isLoaded(pos)) {
            return BlockState.AIR;
        }
        if (pos.getY() <= terrain.column(pos.getX(), pos.getZ()).ground()) {
            return BlockState.STONE;
        }
        return pos.getY() < seaLevel ? BlockState.WATER : BlockState.AIR;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).fluidState();
    }

    /**
     * Ignores y; the game's biomes vary with height as well.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder.Reference<>(terrain.column(pos.getX(), pos.getZ()).biome());
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        return thunderLevel * rainLevel > 0.9F;
    }

    @FunctionalInterface
    public interface Terrain {
        Column column(int x, int z);
    }

    public record Column(int ground, ResourceKey<Biome> biome) {
    }
}
