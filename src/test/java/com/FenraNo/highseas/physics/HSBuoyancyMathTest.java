/*
 * Checks HSBuoyancyMath.samplePoint on still flat water and on a sampled wave. It covers: no force
 * with zero volume or above the surface, a push along the wave normal, force growing with depth up
 * to a limit, damping against vertical velocity, and a cap on the total force.
 */
package com.FenraNo.highseas.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.highseas.wave.HSWaveField;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HSBuoyancyMathTest {
    private static final double SEA_LEVEL = 63.0D;

    @Test
    void noDisplacementOrAPointAboveTheWaterIsEmpty() {
        // Zero volume gives EMPTY even a block under water, and 0.1 above sea level gives EMPTY
        // even with volume, because flat water has no wave height.
        assertSame(HSBuoyancyMath.Result.EMPTY, flat(SEA_LEVEL - 1.0D, Vec3.ZERO, 0.0D));
        assertSame(HSBuoyancyMath.Result.EMPTY, flat(SEA_LEVEL + 0.1D, Vec3.ZERO, 1.0D));
    }

    @Test
    void submergedPointIsPushedAlongTheWaveNormalMoreTheDeeperUpToMaxSubmergence() {
        // moving with the wave's flow, no drag is left: the force lies along the normal
        HSWaveField.Sample wave = HSWaveField.sample(5.0D, 9.0D, 2.0D, 1.0D, 0.0D, 1.0D);
        HSBuoyancyMath.Result result = HSBuoyancyMath.samplePoint(SEA_LEVEL, 5.0D, SEA_LEVEL - 1.0D, 9.0D,
                wave.flow(), 2.0D, 1.0D, 0.0D, 1.0D, 1.0D);
        assertTrue(result.active());
        // The unit force direction dotted with the unit normal equals 1 only when the two point
        // the same way.
        assertEquals(1.0D, result.force().normalize().dot(wave.normal()), 1.0E-9D);

        // With volume 1, half a block deep gives 0.4 of GRAVITY and 3 blocks deep gives all of it,
        // so the depth factor stops growing somewhere above 0.5 and by 3 blocks.
        assertEquals(HSBuoyancyMath.GRAVITY * 0.4D, flat(SEA_LEVEL - 0.5D, Vec3.ZERO, 1.0D).force().y, 1.0E-9D);
        assertEquals(HSBuoyancyMath.GRAVITY, flat(SEA_LEVEL - 3.0D, Vec3.ZERO, 1.0D).force().y, 1.0E-9D);
    }

    @Test
    void dampingOpposesVelocityAlongTheNormalAndTheForceIsCapped() {
        double atRest = flat(SEA_LEVEL - 0.5D, Vec3.ZERO, 1.0D).force().y;
        // Sinking at 2 adds 2 × 0.65 × 0.4 = 0.52 to the upward force and rising at 2 takes the
        // same away, so damping scales with speed and with the same 0.4 depth factor.
        assertEquals(atRest + 2.0D * 0.65D * 0.4D, flat(SEA_LEVEL - 0.5D, new Vec3(0.0D, -2.0D, 0.0D), 1.0D).force().y, 1.0E-9D);
        assertEquals(atRest - 2.0D * 0.65D * 0.4D, flat(SEA_LEVEL - 0.5D, new Vec3(0.0D, 2.0D, 0.0D), 1.0D).force().y, 1.0E-9D);

        // At full depth, volume 100 would otherwise far exceed the cap, yet the length is exactly
        // 180.
        assertEquals(180.0D, flat(SEA_LEVEL - 3.0D, Vec3.ZERO, 100.0D).force().length(), 1.0E-9D);
    }

    // still, flat water: no wave strength
    private static HSBuoyancyMath.Result flat(double y, Vec3 velocity, double volume) {
        // Strength 0 at x 5 and z 9 with direction (1, 0). By HSWaveFieldTest, zero strength gives
        // height 0, so the surface sits exactly at sea level.
        return HSBuoyancyMath.samplePoint(SEA_LEVEL, 5.0D, y, 9.0D, velocity, 2.0D, 1.0D, 0.0D, 0.0D, volume);
    }
}
