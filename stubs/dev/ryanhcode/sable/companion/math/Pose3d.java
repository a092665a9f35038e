// Stand-in for Sable's Pose3d: a pose held as values. Not Sable's code.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public record Pose3d(Vector3dc position, Quaterniondc orientation, Vector3dc rotationPoint) implements Pose3dc {
}
