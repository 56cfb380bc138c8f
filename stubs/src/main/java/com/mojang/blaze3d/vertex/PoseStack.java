// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a stack of transforms.
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

public class PoseStack {
    private int depth;
    private final Pose pose = new Pose();

    /** The transform on top of the stack. */
    public static final class Pose {
    }

    public Pose last() {
        return pose;
    }

    public void pushPose() {
        depth++;
    }

    public void popPose() {
        depth--;
    }

    public void translate(float x, float y, float z) {
    }

    public void translate(double x, double y, double z) {
    }

    public void scale(float x, float y, float z) {
    }

    public void mulPose(Quaternionf rotation) {
    }
}
