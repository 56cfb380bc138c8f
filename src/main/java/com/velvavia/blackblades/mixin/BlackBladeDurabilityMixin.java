/*
 * Changes ItemStack behavior only for stacks that BlackBladeData reports as black blades. The
 * damage argument of hurtAndBreak is rewritten at method entry through BalanceRules, using the
 * configured unbreaking level and the level's random source. hasFoil is forced to false, so the
 * enchantment glint is not drawn. Every other stack passes through both hooks unchanged.
 */
package com.velvavia.blackblades.mixin;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.gameplay.BalanceRules;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class BlackBladeDurabilityMixin {
    /**
     * With argsOnly and ordinal 0, the first int parameter is replaced before the body runs.
     * Whatever BalanceRules returns is the amount the rest of hurtAndBreak applies.
     */
    @ModifyVariable(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int blackblades_reduceDurabilityDamage(int damage, int originalDamage, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        ItemStack self = (ItemStack)(Object)this;
        // Zero or negative damage skips the reduction. The random source is handed over as a
        // method reference, so BalanceRules draws doubles only when it needs them.
        if (damage > 0 && BlackBladeData.isBlackBlade(self))
            return BalanceRules.reduceDurabilityDamage(damage, BlackBladesConfig.getUnbreakingLevel(), level.getRandom()::nextDouble);
        return damage;
    }

    /**
     * Cancelling at HEAD with false means the vanilla hasFoil logic never runs for black blades.
     */
    @Inject(method = "hasFoil()Z", at = @At("HEAD"), cancellable = true)
    private void blackblades_removeFoil(CallbackInfoReturnable<Boolean> cir) {
        if (BlackBladeData.isBlackBlade((ItemStack)(Object)this)) cir.setReturnValue(false);
    }
}
