// Stand-in for Sable's ClientSubLevelContainer: the sub-levels that a client level holds. Not Sable's code.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

public class ClientSubLevelContainer extends SubLevelContainer {
    private final List<ClientSubLevel> subLevels = new ArrayList<>();

    public ClientSubLevelContainer(Level level) {
        super(level);
    }

    public void add(ClientSubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public List<ClientSubLevel> getAllSubLevels() {
        return subLevels;
    }
}
