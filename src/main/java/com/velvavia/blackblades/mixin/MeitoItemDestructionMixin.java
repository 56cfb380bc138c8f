/*
 * Watches dropped item entities on the server for removal with a destroying reason. It checks at
 * the end of both tick and hurt, since either can remove the entity. When the test passes, the
 * carried stack is handed to MeitoEvents.releaseNaturalBlade. Both paths use the same destroyed
 * test and the same ServerLevel guard, so client-side entities never trigger a release.
 */
package com.velvavia.blackblades.mixin;

import com.velvavia.blackblades.events.MeitoEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Quando un item a terra viene distrutto davvero, l'ItemStack andrebbe perso: dopo il tick
 * e dopo il danno si controlla il motivo di rimozione e si libera la lama.
 * CHANGED_DIMENSION è escluso perché l'item esiste ancora nel nuovo mondo.
 */
@Mixin(ItemEntity.class)
public abstract class MeitoItemDestructionMixin {
    @Unique
    private static boolean blackblades$destroyed(ItemEntity item) {
        var reason = item.getRemovalReason();
        return reason != null && reason.shouldDestroy()
                && reason != Entity.RemovalReason.CHANGED_DIMENSION && !item.getItem().isEmpty();
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void blackblades_releaseVoidOrExpired(CallbackInfo ci) {
        ItemEntity item = (ItemEntity) (Object) this;
        // isAlive is false once the entity was removed during this tick. The pattern match both
        // limits the call to the server and supplies the level that the release needs.
        if (!item.isAlive() && item.level() instanceof ServerLevel sl
                && blackblades$destroyed(item))
            MeitoEvents.releaseNaturalBlade(sl, item.getItem());
    }

    /**
     * Checked after hurt returns, because hurt can remove the item entity when enough damage is
     * dealt.
     */
    @Inject(method = "hurt", at = @At("RETURN"))
    private void blackblades_releaseDestroyedMeito(DamageSource src,
            float amount, CallbackInfoReturnable<Boolean> cir) {
        ItemEntity item = (ItemEntity) (Object) this;
        if (!item.isAlive() && item.level() instanceof ServerLevel sl
                && blackblades$destroyed(item))
            MeitoEvents.releaseNaturalBlade(sl, item.getItem());
    }
}
