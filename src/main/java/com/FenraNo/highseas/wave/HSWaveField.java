/*
 * Builds an ocean surface from four directional waves, then returns height, surface normal and
 * horizontal orbital flow at a point and time. The wind direction is normalised, and a
 * perpendicular side vector tilts the shorter waves off the wind. Each wave adds its height, its x
 * and z slopes and its flow into one accumulator. The result depends only on the inputs.
 */
package com.FenraNo.highseas.wave;

import net.minecraft.world.phys.Vec3;

public final class HSWaveField {
    private static final double GRAVITY = 9.81D;

    private HSWaveField() {
    }

    public static Sample sample(double x, double z, double time, double windX, double windZ, double strength) {
        double len = Math.sqrt(windX * windX + windZ * windZ);
        // A wind vector of near-zero length falls back to the +X direction.
        if (len < 0.0001D) {
            windX = 1.0D;
            windZ = 0.0D;
        } else {
            windX /= len;
            windZ /= len;
        }

        double sideX = -windZ;
        double sideZ = windX;

        Accum a = new Accum();
        // The longest wave runs along the wind with the largest amplitude, and shorter waves swing
        // further across it. Every amplitude is linear in strength, so a strength of 0 gives a
        // flat surface, an upward normal and zero flow.
        addWave(a, x, z, time, windX, windZ, 118.0D, 0.62D * strength, 0.54D, 0.0D, 0.42D);
        addWave(a, x, z, time, windX * 0.88D + sideX * 0.22D, windZ * 0.88D + sideZ * 0.22D, 68.0D, 0.46D * strength, 0.76D, 1.35D, 0.34D);
        addWave(a, x, z, time, windX * 0.63D - sideX * 0.44D, windZ * 0.63D - sideZ * 0.44D, 39.0D, 0.25D * strength, 0.98D, 3.25D, 0.24D);
        addWave(a, x, z, time, windX * 0.25D + sideX * 0.97D, windZ * 0.25D + sideZ * 0.97D, 23.0D, 0.08D * strength, 1.22D, 5.10D, 0.12D);

        // For a height field y = h(x, z), the vector (-dh/dx, 1, -dh/dz) is perpendicular to the
        // surface.
        Vec3 normal = new Vec3(-a.dx, 1.0D, -a.dz).normalize();
        Vec3 flow = new Vec3(a.flowX, 0.0D, a.flowZ);
        return new Sample(a.height, normal, flow);
    }

    private static void addWave(Accum a, double x, double z, double time, double dirX, double dirZ,
                                double wavelength, double amplitude, double speedMul, double phaseOffset, double sharpness) {
        double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
        if (len < 0.0001D) {
            return;
        }

        dirX /= len;
        dirZ /= len;

        double k = (Math.PI * 2.0D) / wavelength;
        // This follows the deep-water relation omega = sqrt(g k): a wavelength of 118 gives k ≈
        // 0.0532 and omega ≈ 0.723, or ≈ 0.390 after the 0.54 multiplier.
        double omega = Math.sqrt(GRAVITY * k) * speedMul;
        double phase = k * (x * dirX + z * dirZ) - omega * time + phaseOffset;

        double sin = Math.sin(phase);
        double cos = Math.cos(phase);
        double sin2 = Math.sin(phase * 2.0D);
        double cos2 = Math.cos(phase * 2.0D);

        // The second harmonic sharpens crests. Its factor 0.64 is twice 0.32 because it is the
        // exact phase derivative of the shaped term, so the slopes match the height.
        double shaped = sin + sin2 * sharpness * 0.32D;
        double derivative = cos + cos2 * sharpness * 0.64D;

        a.height += amplitude * shaped;
        a.dx += amplitude * k * dirX * derivative;
        a.dz += amplitude * k * dirZ * derivative;

        // Flow follows the same phase derivative and scales with amplitude times angular speed,
        // pointing along the wave's direction.
        double orbital = amplitude * omega * derivative;
        a.flowX += dirX * orbital;
        a.flowZ += dirZ * orbital;
    }

    public record Sample(double height, Vec3 normal, Vec3 flow) {
    }

    private static final class Accum {
        double height;
        double dx;
        double dz;
        double flowX;
        double flowZ;
    }
}
