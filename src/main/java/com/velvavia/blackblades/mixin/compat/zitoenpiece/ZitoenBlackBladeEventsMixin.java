/*
 * Silences the Zitoen black-blade hurt, death and player-tick handlers whenever
 * ZitoenPieceCompat.shouldUseBlackBladesSystems() is true, by cancelling each handler at its head
 * so none of its body runs. The switch is checked again on every call rather than cached. When it
 * is false, the originals run unchanged. With require = 0, each injection is dropped without error
 * if its method is missing.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.blackblade.BlackBladeEvents", remap = false)
public abstract class ZitoenBlackBladeEventsMixin {
    @Inject(
            method = "onLivingHurt",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$cancelHitProgression(LivingHurtEvent event, CallbackInfo ci) {
        // Cancelling the callback skips only the Zitoen handler body; the LivingHurtEvent itself
        // is not cancelled, so other listeners and the damage still apply.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onLivingDeath",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$cancelKillProgression(LivingDeathEvent event, CallbackInfo ci) {
        // As with hurt, only this handler's kill-based work is skipped, and the LivingDeathEvent
        // still reaches other listeners.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onPlayerTick",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$cancelTickProgression(TickEvent.PlayerTickEvent event, CallbackInfo ci) {
        // This runs on every player tick, so the switch is evaluated each tick for each player.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }
}
