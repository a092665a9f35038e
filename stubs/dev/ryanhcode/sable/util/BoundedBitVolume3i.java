// Stand-in for Sable's BoundedBitVolume3i: one bit a block inside inclusive bounds. Not Sable's code.
package dev.ryanhcode.sable.util;

import java.util.BitSet;

import net.minecraft.core.BlockPos;

public class BoundedBitVolume3i {
    private final BlockPos min;
    private final BlockPos max;
    private final BitSet bits = new BitSet();

    public BoundedBitVolume3i(BlockPos min, BlockPos max) {
        this.min = min;
        this.max = max;
    }

    public BlockPos getMinBlockPos() {
        return min;
    }

    public BlockPos getMaxBlockPos() {
        return max;
    }

    public void setOccupied(int x, int y, int z, boolean occupied) {
        if (!contains(x, y, z)) {
            throw new IndexOutOfBoundsException(x + ", " + y + ", " + z + " is outside " + min + " to " + max);
        }
        bits.set(index(x, y, z), occupied);
    }

    public boolean getOccupied(int x, int y, int z) {
        return contains(x, y, z) && bits.get(index(x, y, z));
    }

    private boolean contains(int x, int y, int z) {
        return x >= min.getX() && x <= max.getX() && y >= min.getY() && y <= max.getY()
                && z >= min.getZ() && z <= max.getZ();
    }

    private int index(int x, int y, int z) {
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        return (x - min.getX()) + sizeX * ((y - min.getY()) + sizeY * (z - min.getZ()));
    }
}
