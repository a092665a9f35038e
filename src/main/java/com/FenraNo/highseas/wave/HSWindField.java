/*
 * Computes a wind sample from the level's weather flags, slow sine drift over time, and layered
 * value noise over position and time. Strength and direction come first, and the remaining outputs
 * are linear mixes of strength and weather, each clamped to its own range. The only level state
 * read is isRaining and isThundering.
 */
package com.FenraNo.highseas.wave;

import net.minecraft.world.level.Level;

public final class HSWindField {
    private HSWindField() {
    }

    public static Sample sample(Level level, double time, double x, double z) {
        // Weather flags are turned into 0 or 1 so they can act as weights in the sums below.
        double rain = level.isRaining() ? 1.0D : 0.0D;
        double thunder = level.isThundering() ? 1.0D : 0.0D;

        // Two slow sines with different rates give a base angle in radians that wanders without
        // repeating quickly.
        double baseAngle = 0.75D
                + Math.sin(time * 0.0045D) * 0.55D
                + Math.sin(time * 0.0013D + 2.1D) * 1.10D;

        double gustNoise = fbm(x * 0.0035D + time * 0.018D, z * 0.0035D - time * 0.011D);
        // fbm lies in [0, 0.9375), so this spans about -0.81 to 0.88 before clamping; noise of
        // 0.45 gives no gust, and noise of 0.8 gives 0.63.
        double gust = clamp((gustNoise - 0.45D) * 1.8D, -0.35D, 0.65D);

        double weatherBoost = rain * 0.28D + thunder * 0.62D;
        // With clear weather and no gust, strength is 0.62.
        double strength = clamp(0.62D + weatherBoost + gust * 0.45D, 0.32D, 1.85D);

        double directionNoise = fbm(x * 0.0018D - time * 0.006D, z * 0.0018D + time * 0.004D);
        double angle = baseAngle + (directionNoise - 0.5D) * 0.55D;
        double dirX = Math.cos(angle);
        double dirZ = Math.sin(angle);

        double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
        if (len < 0.0001D) {
            dirX = 1.0D;
            dirZ = 0.0D;
        } else {
            dirX /= len;
            dirZ /= len;
        }

        // These outputs depend only on strength and the weather flags, and each has its own clamp
        // range.
        double waveStrength = clamp(0.78D + strength * 0.38D + thunder * 0.28D, 0.65D, 1.85D);
        double visualAmplitude = clamp(0.82D + strength * 0.32D + thunder * 0.30D, 0.70D, 1.85D);
        double visualAlpha = clamp(0.90D + rain * 0.10D + thunder * 0.18D, 0.80D, 1.35D);
        double foamBoost = clamp(rain * 0.25D + thunder * 0.55D + strength * 0.12D, 0.0D, 0.85D);
        double flowMultiplier = clamp(0.75D + strength * 0.35D + thunder * 0.20D, 0.65D, 1.55D);

        return new Sample(dirX, dirZ, strength, waveStrength, visualAmplitude, visualAlpha, foamBoost, flowMultiplier, rain, thunder);
    }

    /**
     * Four octaves, with frequency times 2.03 and amplitude halved each time, giving weights that
     * sum to 0.9375 on top of noise in [0, 1).
     */
    private static double fbm(double x, double z) {
        double value = 0.0D;
        double amplitude = 0.5D;
        double frequency = 1.0D;
        for (int i = 0; i < 4; i++) {
            value += noise(x * frequency, z * frequency) * amplitude;
            frequency *= 2.03D;
            amplitude *= 0.5D;
        }
        return value;
    }

    private static double noise(double x, double z) {
        // A plain cast truncates toward zero, so negative non-integers are stepped down by one:
        // -1.3 casts to -1 and becomes -2.
        int ix = fastFloor(x);
        int iz = fastFloor(z);
        double fx = x - ix;
        double fz = z - iz;

        double a = hash(ix, iz);
        double b = hash(ix + 1, iz);
        double c = hash(ix, iz + 1);
        double d = hash(ix + 1, iz + 1);

        double ux = smooth(fx);
        double uz = smooth(fz);
        // Bilinear blending of the four corner hashes keeps the result within their [0, 1) range.
        return lerp(lerp(a, b, ux), lerp(c, d, ux), uz);
    }

    private static double hash(int x, int z) {
        // int multiplication wraps on overflow, which the mixing relies on.
        int h = x * 374761393 + z * 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        h ^= h >> 16;
        // Keeping 24 bits and dividing by 2^24 yields a value in [0, 1).
        return (h & 0x00FFFFFF) / 16777216.0D;
    }

    private static int fastFloor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    private static double smooth(double value) {
        // Smoothstep 3t² - 2t³ has zero slope at 0 and 1, so the noise has no creases at cell
        // edges.
        return value * value * (3.0D - 2.0D * value);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    private static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public record Sample(
            double dirX,
            double dirZ,
            double strength,
            double waveStrength,
            double visualAmplitude,
            double visualAlpha,
            double foamBoost,
            double flowMultiplier,
            double rain,
            double thunder
    ) {
    }
}
