/*
 * Mod entry point whose constructor registers the force groups and then the default density table
 * entries before anything else runs.
 */
package com.FenraNo.highseas;

import com.FenraNo.highseas.physics.HSDensityTable;
import com.FenraNo.highseas.physics.HSForceGroups;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(HighSeas.MOD_ID)
public final class HighSeas {
    public static final String MOD_ID = "highseas";

    public HighSeas(IEventBus modEventBus) {
        HSForceGroups.register();
        HSDensityTable.registerDefaults();
    }
}
