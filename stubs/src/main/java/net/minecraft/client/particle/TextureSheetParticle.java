// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a particle drawn from a sprite, with its color.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle {
    protected final ClientLevel level;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        this.level = level;
    }

    /** The color the renderer would draw the particle with: red, green, blue. */
    public float[] color() {
        return new float[]{rCol, gCol, bCol};
    }
}
