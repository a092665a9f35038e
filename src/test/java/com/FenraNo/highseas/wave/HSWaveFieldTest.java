/*
 * Checks HSWaveField.sample and HSWaveSettings.sample. The normal must be the unit vector against
 * the height's slope, and the flow must be horizontal and non-zero. A zero wind direction must act
 * as +x, zero strength must give flat still water, and settings must sample along the wind with
 * its wave strength scaled by 0.85.
 */
package com.FenraNo.highseas.wave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HSWaveFieldTest {
    @Test
    void sampleGivesHeightAUnitNormalAgainstTheSlopeAndFlow() {
        // Central differences with a step of 1e-5 estimate the height's slope along x and z. The
        // normal must match (-slopeX, 1, -slopeZ) normalised, to within 1e-6.
        double e = 1.0E-5D;
        HSWaveField.Sample sample = HSWaveField.sample(12.0D, -7.0D, 3.0D, 0.6D, 0.8D, 1.2D);
        double slopeX = (HSWaveField.sample(12.0D + e, -7.0D, 3.0D, 0.6D, 0.8D, 1.2D).height()
                - HSWaveField.sample(12.0D - e, -7.0D, 3.0D, 0.6D, 0.8D, 1.2D).height()) / (2.0D * e);
        double slopeZ = (HSWaveField.sample(12.0D, -7.0D + e, 3.0D, 0.6D, 0.8D, 1.2D).height()
                - HSWaveField.sample(12.0D, -7.0D - e, 3.0D, 0.6D, 0.8D, 1.2D).height()) / (2.0D * e);
        Vec3 expected = new Vec3(-slopeX, 1.0D, -slopeZ).normalize();

        assertEquals(1.0D, sample.normal().length(), 1.0E-9D);
        assertEquals(expected.x, sample.normal().x, 1.0E-6D);
        assertEquals(expected.z, sample.normal().z, 1.0E-6D);
        assertEquals(0.0D, sample.flow().y);
        assertTrue(sample.flow().length() > 0.0D);
    }

    @Test
    void settingsSampleAlongTheWindAtItsScaledWaveStrength() {
        // The expected call takes direction (0, 1) and strength 0.85 × 1.4 = 1.19. So
        // HSWaveSettings must use the wind's direction and its 1.4 scaled by 0.85, matched to
        // within 1e-12.
        HSWindField.Sample wind = new HSWindField.Sample(0.0D, 1.0D, 1.0D, 1.4D, 1.0D, 1.0D, 0.0D, 1.0D, 0.0D, 0.0D);
        assertEquals(HSWaveField.sample(4.0D, 9.0D, 2.0D, 0.0D, 1.0D, 0.85D * 1.4D).height(),
                HSWaveSettings.sample(4.0D, 9.0D, 2.0D, wind).height(), 1.0E-12D);
    }

    @Test
    void noWindFallsBackToPlusXAndZeroStrengthIsFlatStillWater() {
        HSWaveField.Sample calm = HSWaveField.sample(30.0D, 5.0D, 8.0D, 0.0D, 0.0D, 1.0D);
        HSWaveField.Sample east = HSWaveField.sample(30.0D, 5.0D, 8.0D, 1.0D, 0.0D, 1.0D);
        // These are exact comparisons: direction (0, 0) must give the very same numbers as (1, 0),
        // not merely close ones.
        assertEquals(east.height(), calm.height());
        assertEquals(east.normal().x, calm.normal().x);
        assertEquals(east.flow().z, calm.flow().z);

        HSWaveField.Sample flat = HSWaveField.sample(30.0D, 5.0D, 8.0D, 0.6D, 0.8D, 0.0D);
        // With strength 0 and a non-zero direction, the height must be 0, the normal straight up
        // and the flow of zero length.
        assertEquals(0.0D, flat.height());
        assertEquals(1.0D, flat.normal().y);
        assertEquals(0.0D, flat.flow().length());
    }
}
