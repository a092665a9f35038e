/*
 * Bridges the wind sample to the wave field by passing its direction unchanged and scaling its
 * wave strength down by a fixed factor.
 */
package com.FenraNo.highseas.wave;

public final class HSWaveSettings {
    private static final double WAVE_STRENGTH_SCALE = 0.85D;

    private HSWaveSettings() {
    }

    public static double waveStrength(HSWindField.Sample wind) {
        // Example: a wind waveStrength of 1.0 becomes 0.85.
        return WAVE_STRENGTH_SCALE * wind.waveStrength();
    }

    public static HSWaveField.Sample sample(double x, double z, double time, HSWindField.Sample wind) {
        return HSWaveField.sample(x, z, time, wind.dirX(), wind.dirZ(), waveStrength(wind));
    }
}
