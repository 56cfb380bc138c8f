// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): rotation axes.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis XP = degrees -> rotation(1, 0, 0, degrees);
    Axis YP = degrees -> rotation(0, 1, 0, degrees);
    Axis ZP = degrees -> rotation(0, 0, 1, degrees);

    Quaternionf rotationDegrees(float degrees);

    private static Quaternionf rotation(float x, float y, float z, float degrees) {
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return new Quaternionf(x * s, y * s, z * s, (float) Math.cos(half));
    }
}
