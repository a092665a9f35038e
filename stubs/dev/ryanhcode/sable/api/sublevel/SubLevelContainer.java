// Stand-in for Sable's SubLevelContainer: the container of sub-levels attached to a level. Not Sable's code.
package dev.ryanhcode.sable.api.sublevel;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    protected SubLevelContainer(Level level) {
        CONTAINERS.put(level, this);
    }

    public static SubLevelContainer getContainer(Level level) {
        return CONTAINERS.get(level);
    }
}
