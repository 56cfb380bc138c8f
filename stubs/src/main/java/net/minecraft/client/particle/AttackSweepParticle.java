// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the sweep of a sword swing, made by its provider when the
// client level is told of a sweep.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public class AttackSweepParticle extends TextureSheetParticle {
    AttackSweepParticle(ClientLevel level, double x, double y, double z, double quadSize, SpriteSet sprites) {
        super(level, x, y, z);
        float shade = level.getRandom().nextFloat() * 0.4F + 0.6F;
        rCol = shade;
        gCol = shade;
        bCol = shade;
    }

    public static class Provider {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        public TextureSheetParticle createParticle(ParticleOptions type, ClientLevel level, double x, double y, double z,
                                                   double xd, double yd, double zd) {
            return new AttackSweepParticle(level, x, y, z, xd, sprites);
        }
    }
}
