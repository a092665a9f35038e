// Stand-in for Sable's force-group registry: keeps the groups registered by id. Not Sable's code.
package dev.ryanhcode.sable.api.physics.force;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ForceGroupRegistry {
    private static final Map<ResourceLocation, ForceGroup> GROUPS = new HashMap<>();

    private ForceGroupRegistry() {
    }

    public static void register(ForceGroup group) {
        GROUPS.put(group.id(), group);
    }

    public static ForceGroup get(ResourceLocation id) {
        return GROUPS.get(id);
    }
}
