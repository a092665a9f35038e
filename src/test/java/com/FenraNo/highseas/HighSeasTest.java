/*
 * Checks that constructing HighSeas with a fresh bus alone registers the highseas:buoyancy force
 * group and the default densities. Oak planks must come out lighter than water, and stone, glass
 * and iron heavier.
 */
package com.FenraNo.highseas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.highseas.physics.HSBuoyancyMath;
import com.FenraNo.highseas.physics.HSDensityTable;
import com.FenraNo.highseas.physics.HSForceGroups;

import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.ForceGroupRegistry;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;

import org.junit.jupiter.api.Test;

class HighSeasTest {
    @Test
    void loadingTheModRegistersBuoyancyAndDensities() {
        // No event is posted on the bus, so both registrations must happen inside the constructor.
        new HighSeas(BusBuilder.builder().build());

        // The lookup builds the id from its plain namespace and path, which also checks that
        // BUOYANCY really is highseas:buoyancy.
        ForceGroup buoyancy = ForceGroupRegistry.get(ResourceLocation.fromNamespaceAndPath("highseas", "buoyancy"));
        assertNotNull(buoyancy);
        assertEquals(HSForceGroups.BUOYANCY, buoyancy.id());
        assertTrue(density("oak_planks") < HSBuoyancyMath.WATER_DENSITY);
        assertTrue(density("stone") > HSBuoyancyMath.WATER_DENSITY);
        assertTrue(density("glass") > HSBuoyancyMath.WATER_DENSITY);
        assertTrue(density("iron_block") > HSBuoyancyMath.WATER_DENSITY);
    }

    private static double density(String block) {
        // The table's Double is unboxed here, so a block that was never registered fails the test
        // with NullPointerException rather than an assertion message.
        return HSDensityTable.getDensity(ResourceLocation.withDefaultNamespace(block));
    }
}
