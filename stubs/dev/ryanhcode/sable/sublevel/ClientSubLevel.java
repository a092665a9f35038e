// Stand-in for Sable's ClientSubLevel: a sub-level (a ship) of a client level and its pose. Not Sable's code.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class ClientSubLevel {
    private final Level level;
    private final UUID uniqueId;
    private final Pose3dc pose;
    private boolean finalized;
    private boolean removed;

    public ClientSubLevel(Level level, UUID uniqueId, Pose3dc pose) {
        this.level = level;
        this.uniqueId = uniqueId;
        this.pose = pose;
    }

    public Level getLevel() {
        return level;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Pose3dc renderPose(float partialTick) {
        return pose;
    }

    public void markFinalized() {
        finalized = true;
    }

    public void markRemoved() {
        removed = true;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public boolean isRemoved() {
        return removed;
    }
}
