// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): render state.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}
