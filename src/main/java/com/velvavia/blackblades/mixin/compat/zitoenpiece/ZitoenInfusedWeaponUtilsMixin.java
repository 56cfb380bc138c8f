/*
 * Adjusts two checks in Zitoen's InfusedWeaponUtils. canBeInfused is forced to false for stacks
 * that ZitoenPieceCompat.shouldRejectZitoenInfusion rejects. isBlackblade is forced to true for
 * stacks that BlackBladeData recognises, but only while Black Blades systems are in use. In every
 * other case the original result stands.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;
import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.df.InfusedWeaponUtils", remap = false)
public abstract class ZitoenInfusedWeaponUtilsMixin {
    @Inject(
            method = "canBeInfused",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$preventBlackBladeInfusion(ItemStack toInfuse, CallbackInfoReturnable<Boolean> cir) {
        // This can only block: it never makes a stack infusable that Zitoen itself would refuse.
        if (ZitoenPieceCompat.shouldRejectZitoenInfusion(toInfuse)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "isBlackblade",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$recognizeBlackBlade(ItemStack weapon, CallbackInfoReturnable<Boolean> cir) {
        // Only positive answers are overridden; a stack that BlackBladeData does not recognise
        // still gets Zitoen's own answer.
        if (ZitoenPieceCompat.shouldUseBlackBladesSystems() && BlackBladeData.isBlackBlade(weapon)) {
            cir.setReturnValue(true);
        }
    }
}
