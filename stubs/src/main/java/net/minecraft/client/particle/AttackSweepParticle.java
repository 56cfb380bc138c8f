// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the sweep of a sword swing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class AttackSweepParticle extends TextureSheetParticle {
    AttackSweepParticle(ClientLevel level, double x, double y, double z, double quadSize, SpriteSet sprites) {
        super(level, x, y, z);
        float shade = level.getRandom().nextFloat() * 0.4F + 0.6F;
        rCol = shade;
        gCol = shade;
        bCol = shade;
    }
}
