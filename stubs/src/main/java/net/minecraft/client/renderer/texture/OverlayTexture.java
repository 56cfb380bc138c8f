// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): overlay levels.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {
    }
}
