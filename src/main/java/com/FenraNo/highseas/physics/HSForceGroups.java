/*
 * Names the mod's buoyancy force group, highseas:buoyancy, and register() adds it to Sable's
 * ForceGroupRegistry under the display name Buoyancy.
 */
package com.FenraNo.highseas.physics;

import com.FenraNo.highseas.HighSeas;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.ForceGroupRegistry;

import net.minecraft.resources.ResourceLocation;

public final class HSForceGroups {
    public static final ResourceLocation BUOYANCY = ResourceLocation.fromNamespaceAndPath(HighSeas.MOD_ID, "buoyancy");

    private HSForceGroups() {
    }

    public static void register() {
        ForceGroupRegistry.register(new ForceGroup(BUOYANCY, "Buoyancy", 0x3F76E4));
    }
}
