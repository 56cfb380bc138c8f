/*
 * Takes over the Zitoen appraise ability for server players whose held stack
 * ZitoenPieceCompat.shouldBridgeGrade accepts. Instead of running the original appraisal, it sends
 * the player a yellow chat summary built by ZitoenPieceCompat and cancels the call. Any other
 * entity or stack falls through to the original code. With require = 0, the injection is skipped
 * without error if the target class or method is absent.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.abilities.profession.smith.AppraiseAbility", remap = false)
public abstract class ZitoenAppraiseAbilityMixin {
    @Inject(
            method = "onUse",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void blackblades$disableZitoenAppraisal(LivingEntity entity, IAbility ability, CallbackInfo ci) {
        // Only ServerPlayerEntity users are handled here; every other entity runs the original
        // ability unchanged.
        if (!(entity instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity)entity;
        if (!ZitoenPieceCompat.shouldBridgeGrade(player.func_184614_ca())) {
            return;
        }

        // The held stack is read again for the summary, and the call is cancelled only after the
        // message is sent, so the original onUse body never runs for a bridged weapon.
        player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + ZitoenPieceCompat.getAppraisalSummary(player.func_184614_ca())), Util.field_240973_b_);
        ci.cancel();
    }
}
