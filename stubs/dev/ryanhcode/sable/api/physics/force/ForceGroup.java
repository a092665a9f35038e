// Stand-in for Sable's force group: a kind of force that Sable can name and show in a colour. Not Sable's code.
package dev.ryanhcode.sable.api.physics.force;

import net.minecraft.resources.ResourceLocation;

public record ForceGroup(ResourceLocation id, String name, int color) {
}
