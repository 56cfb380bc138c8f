/*
 * Stops Zitoen's grade damage handler on hits where the attacker is a player whose held stack is
 * bridged, so that handler's body never runs for those hits.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.grades.GradeDamageHandler", remap = false)
public abstract class ZitoenGradeDamageHandlerMixin {
    @Inject(
            method = "onLivingHurt",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableZitoenGradeDamageBonus(LivingHurtEvent event, CallbackInfo ci) {
        // A null or non-player result fails instanceof, and the handler then runs as normal.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity attacker = (PlayerEntity)event.getSource().func_76346_g();
        // The player's currently held stack decides the outcome. Cancelling skips only this
        // handler, and the event and its damage amount are left as they are.
        if (ZitoenPieceCompat.shouldBridgeGrade(attacker.func_184614_ca())) {
            ci.cancel();
        }
    }
}
