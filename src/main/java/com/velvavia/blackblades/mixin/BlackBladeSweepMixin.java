/*
 * Hooks the end of the attack sweep particle's constructor. It looks for the player nearest the
 * spawn point within distance 3, and if that player's main-hand item is a black blade, it replaces
 * the particle's color with the rank's sweep tint. The nearest player is not necessarily the one
 * who swung.
 */
package com.velvavia.blackblades.mixin;

import com.velvavia.blackblades.client.BladeTints;
import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.AttackSweepParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Colora la ventata del taglio in base al rango della lama impugnata dal giocatore
 * più vicino, mantenendo l'ombreggiatura della particella.
 */
@Mixin(AttackSweepParticle.class)
public abstract class BlackBladeSweepMixin extends TextureSheetParticle {
    /**
     * Needed only so this abstract subclass compiles, because the superclass has no no-argument
     * constructor.
     */
    protected BlackBladeSweepMixin(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /**
     * At RETURN the vanilla constructor has already finished, so rCol holds whatever color it set.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void blackblades_tintSweep(ClientLevel level, double x, double y, double z, double quadSize, SpriteSet sprites, CallbackInfo ci) {
        Player nearest = level.getNearestPlayer(x, y, z, 3, false);
        // With no player in range or no black blade in the main hand, the particle keeps its
        // vanilla color.
        if (nearest == null || !BlackBladeData.isBlackBlade(nearest.getMainHandItem())) return;
        float[] tint = BladeTints.sweep(BlackBladeData.getRank(nearest.getMainHandItem()));
        // Each channel becomes 70% to 100% of the tint. For example, a shade of 0.4 gives a factor of
        // 0.7 + 0.12 = 0.82, and a shade of 1.0 gives the full tint.
        float shade = this.rCol; // conserva l'ombra della particella
        this.rCol = tint[0] * (0.7f + 0.3f * shade);
        this.gCol = tint[1] * (0.7f + 0.3f * shade);
        this.bCol = tint[2] * (0.7f + 0.3f * shade);
    }
}
