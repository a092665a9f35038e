/*
 * Checks HSWindField.sample under clear, rain and thunder. At one point, strength, wave strength
 * and foam boost must rise strictly from clear to rain to thunder. Across 200 scattered points per
 * weather, every value must stay within its range and the direction must be a unit vector in x and
 * z.
 */
package com.FenraNo.highseas.wave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;

class HSWindFieldTest {
    @Test
    void rainAndThunderRaiseStrengthWavesAndFoam() {
        // The same point is used for all three, so only the weather differs.
        HSWindField.Sample clear = HSWindField.sample(weather(0.0F, 0.0F), 40.0D, 100.0D, -50.0D);
        HSWindField.Sample rain = HSWindField.sample(weather(1.0F, 0.0F), 40.0D, 100.0D, -50.0D);
        HSWindField.Sample thunder = HSWindField.sample(weather(1.0F, 1.0F), 40.0D, 100.0D, -50.0D);

        assertTrue(clear.strength() < rain.strength() && rain.strength() < thunder.strength());
        assertTrue(clear.waveStrength() < rain.waveStrength() && rain.waveStrength() < thunder.waveStrength());
        assertTrue(clear.foamBoost() < rain.foamBoost() && rain.foamBoost() < thunder.foamBoost());
    }

    @Test
    void everyValueStaysInItsClampAndTheDirectionIsAUnitVector() {
        for (Level level : new Level[] { weather(0.0F, 0.0F), weather(1.0F, 0.0F), weather(1.0F, 1.0F) }) {
            for (int i = 0; i < 200; i++) {
                // The coordinates step by 37, 113 and -71 per i. The middle one starts at -9000
                // and reaches 199 × 113 - 9000 = 13487, so the points cover a wide area.
                HSWindField.Sample wind = HSWindField.sample(level, i * 37.0D, i * 113.0D - 9000.0D, i * -71.0D);
                // Only the horizontal length of the direction is checked, to within 1e-9.
                assertEquals(1.0D, Math.hypot(wind.dirX(), wind.dirZ()), 1.0E-9D);
                assertWithin(wind.strength(), 0.32D, 1.85D);
                assertWithin(wind.waveStrength(), 0.65D, 1.85D);
                assertWithin(wind.visualAmplitude(), 0.70D, 1.85D);
                assertWithin(wind.visualAlpha(), 0.80D, 1.35D);
                assertWithin(wind.foamBoost(), 0.0D, 0.85D);
                assertWithin(wind.flowMultiplier(), 0.65D, 1.55D);
            }
        }
    }

    private static void assertWithin(double value, double min, double max) {
        // Both ends of the range are inclusive, and the message shows the value with its range.
        assertTrue(value >= min && value <= max, value + " outside " + min + " to " + max);
    }

    private static Level weather(float rain, float thunder) {
        // Ocean columns at height 40 lie below sea level 63 everywhere, with a load radius of 0.
        // Only rain and thunder differ between the returned worlds.
        Level level = new Level(63, (x, z) -> new Level.Column(40, Biomes.OCEAN), new BlockPos(0, 0, 0), 0);
        level.setRainLevel(rain);
        level.setThunderLevel(thunder);
        return level;
    }
}
