// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): light levels.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }
}
