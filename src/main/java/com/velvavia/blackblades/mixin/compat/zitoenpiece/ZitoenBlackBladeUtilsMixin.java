/*
 * Turns off Zitoen's own black-blade logic while ZitoenPieceCompat.shouldUseBlackBladesSystems()
 * is true. The two boolean queries are forced to return false, so callers get false for every
 * stack. The void hooks for imbued hits, imbued kills, sustained imbuing ticks and player death
 * are cancelled before their bodies run. When the switch is off, every method runs as written.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.blackblade.BlackBladeUtils", remap = false)
public abstract class ZitoenBlackBladeUtilsMixin {
    @Inject(
            method = "canBecomeBlackBlade",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableCanBecomeBlackBlade(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // setReturnValue also cancels the original, so the stack is never inspected and the answer
        // is false for any stack, including an empty one.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "isBlackBlade",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableZitoenBlackBladeReads(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // ZitoenInfusedWeaponUtilsMixin does the opposite for Zitoen's infusion code, reporting
        // Black Blades' own black blades as true there.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "onImbuedHit",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableImbuedHit(ItemStack weapon, PlayerEntity player, LivingEntity target, CallbackInfo ci) {
        // Only Zitoen's side effects for this hit are skipped; the hit itself is not affected by
        // this hook.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onImbuedKill",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableImbuedKill(ItemStack weapon, PlayerEntity player, LivingEntity target, CallbackInfo ci) {
        // The kill still happens; only Zitoen's handling of it is skipped.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onSustainedImbuingTick",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableSustainedImbuing(ItemStack weapon, PlayerEntity player, CallbackInfo ci) {
        // Called per tick by Zitoen, so the switch is checked on each of those calls.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }

    @Inject(
            method = "onPlayerDeath",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableBlackBladeDeathReset(ItemStack weapon, CallbackInfo ci) {
        // On player death the weapon is left untouched by this method, because its body never
        // runs.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            ci.cancel();
        }
    }
}
