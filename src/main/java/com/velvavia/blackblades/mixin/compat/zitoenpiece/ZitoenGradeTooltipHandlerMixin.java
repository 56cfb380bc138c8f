/*
 * Cancels Zitoen's grade tooltip handler for items whose stack ZitoenPieceCompat.shouldBridgeGrade
 * accepts, so that handler adds nothing to their tooltips; other items get its tooltip as usual.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.grades.GradeTooltipHandler", remap = false)
public abstract class ZitoenGradeTooltipHandlerMixin {
    @Inject(
            method = "onItemTooltip",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableZitoenGradeTooltip(ItemTooltipEvent event, CallbackInfo ci) {
        // Only this handler is skipped; the ItemTooltipEvent itself still reaches other listeners.
        if (ZitoenPieceCompat.shouldBridgeGrade(event.getItemStack())) {
            ci.cancel();
        }
    }
}
