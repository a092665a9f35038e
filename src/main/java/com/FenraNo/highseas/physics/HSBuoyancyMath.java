/*
 * Turns one hull sample point into a buoyancy force using the wave field. It finds the water
 * surface above the point, converts depth into a clamped submerged fraction, and adds three parts:
 * an Archimedes lift along the wave normal, damping against velocity along that normal, and
 * horizontal drag toward the wave's orbital flow. The total is capped in length. Nothing is stored
 * between calls, so a caller samples each point and sums the returned forces.
 */
package com.FenraNo.highseas.physics;

import com.FenraNo.highseas.wave.HSWaveField;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class HSBuoyancyMath {
    public static final double WATER_DENSITY = 1.0D;
    public static final double GRAVITY = 9.81D;

    /**
     * Depth at which a point counts as fully submerged; anything deeper still gives a submergence
     * of 1.
     */
    private static final double MAX_SUBMERGENCE = 1.25D;
    private static final double BASE_FORCE_SCALE = 1.0D; // Archimedes part
    private static final double DAMPING_SCALE = 0.65D;
    private static final double FLOW_DRAG_SCALE = 0.18D;
    private static final double MAX_FORCE_PER_POINT = 180.0D;

    private HSBuoyancyMath() {
    }

    public static Result samplePoint(
            double seaLevel,
            double worldX,
            double worldY,
            double worldZ,
            Vec3 pointVelocity,
            double time,
            double windX,
            double windZ,
            double waveStrength,
            double displacementVolume
    ) {
        // A point with no volume returns EMPTY before the wave field is sampled.
        if (displacementVolume <= 0.0D) {
            return Result.EMPTY;
        }

        HSWaveField.Sample wave = HSWaveField.sample(worldX, worldZ, time, windX, windZ, waveStrength);
        double waterY = seaLevel + wave.height();
        double submerged = waterY - worldY;

        // Points at or above the local surface, including wave troughs below them, get no force.
        if (submerged <= 0.0D) {
            return Result.EMPTY;
        }

        // Example: a point 0.5 below the surface gives 0.5/1.25 = 0.4, and a volume of 2 then
        // displaces 0.8, so the lift is 9.81 * 0.8 = 7.848.
        double submergence = Mth.clamp(submerged / MAX_SUBMERGENCE, 0.0D, 1.0D);
        double displaced = displacementVolume * submergence;
        Vec3 normal = wave.normal();
        Vec3 flow = wave.flow();

        // Calculate Buoyancy Force
        // Use the wave normal for buoyancy direction
        double archimedes = GRAVITY * displaced * WATER_DENSITY * BASE_FORCE_SCALE;
        
        // Damping calculated along the normal
        double normalVelocity = pointVelocity.dot(normal);
        // Opposes motion along the normal and grows with displaced volume, so shallow points damp
        // less; a normal speed of 2 with 0.8 displaced gives -1.04.
        double damping = (-normalVelocity * DAMPING_SCALE) * displaced;

        // Flow drag from horizontal movement
        // This only affects the X and Z axes.
        Vec3 horizontalVelocity = new Vec3(pointVelocity.x, 0.0, pointVelocity.z);
        // The flow vector has no y part, so this drag only pulls the point's horizontal velocity
        // toward the water's own motion.
        Vec3 flowDrag = flow.subtract(horizontalVelocity).scale(FLOW_DRAG_SCALE * displaced);

        // Combine forces
        Vec3 force = normal.scale(archimedes + damping).add(flowDrag);

        // Safety capping
        double len = force.length();
        // Scaling by the ratio keeps the direction and only shortens the vector; a length of 360
        // is halved to 180.
        if (len > MAX_FORCE_PER_POINT) {
            force = force.scale(MAX_FORCE_PER_POINT / len);
        }

        return new Result(true, waterY, submerged, submergence, displaced, force);
    }

    /**
     * active is false only for EMPTY, which lets callers skip points that are dry or have no
     * volume.
     */
    public record Result(boolean active, double waterY, double submerged, double submergence,
                         double displacedVolume, Vec3 force) {
        public static final Result EMPTY = new Result(false, 0.0D, 0.0D, 0.0D, 0.0D, Vec3.ZERO);
    }
}
