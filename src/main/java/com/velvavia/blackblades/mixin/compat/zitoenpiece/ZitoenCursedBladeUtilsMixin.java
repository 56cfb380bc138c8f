/*
 * Blocks Zitoen's curseWeapon for any stack that ZitoenPieceCompat.shouldRejectZitoenCurse
 * accepts, cancelling the call before its body can change the stack; all other stacks are cursed
 * as usual.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.cursedblades.CursedBladeUtils", remap = false)
public abstract class ZitoenCursedBladeUtilsMixin {
    @Inject(
            method = "curseWeapon",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$preventDualCurse(ItemStack stack, PlayerEntity player, CallbackInfo ci) {
        // The player argument is not consulted, so a rejected stack is refused no matter who tries
        // to curse it.
        if (ZitoenPieceCompat.shouldRejectZitoenCurse(stack)) {
            ci.cancel();
        }
    }
}
