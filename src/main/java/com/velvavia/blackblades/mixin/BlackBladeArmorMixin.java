/*
 * Hooks the living-entity armor calculation so a player's Black Blade or Black Fist hits partly
 * bypass armor. At HEAD, the damage before armor is pushed onto a per-thread stack; at RETURN, it
 * is popped. If penetration applies, the result is replaced with BalanceRules.penetrate applied to
 * the gross damage, the armored damage and the penetration. Each HEAD push must be matched by the
 * pop in the same call, which is why a stack is used.
 */
package com.velvavia.blackblades.mixin;

import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.events.BlackFistEvents;
import com.velvavia.blackblades.gameplay.BalanceRules;
import com.velvavia.blackblades.gameplay.CombatProgress;

import java.util.ArrayDeque;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Armor-penetration mixin for black blade and black fist attacks; skips damage types tagged by DamageTypeTags.BYPASSES_ARMOR.
 */
@Mixin(LivingEntity.class)
public abstract class BlackBladeArmorMixin {
    
    // Incoming damage captured at HEAD, popped at RETURN (stack handles nested calls)
    private static final ThreadLocal<ArrayDeque<Float>> blackblades_incoming =
        ThreadLocal.withInitial(ArrayDeque::new);

    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"))
    private void blackblades_captureIncoming(DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        ArrayDeque<Float> stack = blackblades_incoming.get();
        // Bounds the stack if pushes ever outnumber pops. Once it holds more than 16 entries it is
        // cleared, and pairing starts fresh.
        if (stack.size() > 16) {
            stack.clear();
        }
        stack.push(damage);
    }

    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("RETURN"), cancellable = true)
    private void blackblades_penetrate(DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        ArrayDeque<Float> stack = blackblades_incoming.get();
        // Popping happens before any early return, so every call removes its own entry. An empty
        // stack falls back to the already passed damage value.
        float gross = stack.isEmpty() ? damage : stack.pop();

        // Only damage whose causing entity is a Player can be changed.
        if (!(source.getEntity() instanceof Player attacker)) {
            return;
        }
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            return;
        }

        float pen = 0.0f;
        // Blade penetration needs a non-empty main hand and a source that CombatProgress counts as
        // a blade attack.
        if (!attacker.getMainHandItem().isEmpty() && CombatProgress.isBladeAttack(source, attacker)) {
            pen = BlackBladeData.getTotalArmorPenetration(attacker.getMainHandItem());
        } else if (attacker.getMainHandItem().isEmpty() && BlackFistEvents.isUnarmedFighter(attacker)
                && BlackFistEvents.isInCombatMode(attacker) && BlackFistData.isBlackFist(attacker)
                && CombatProgress.isFistAttack(source, attacker)) {
            // Fist penetration needs an empty main hand plus every one of the unarmed,
            // combat-mode, Black Fist and fist-attack checks.
            pen = BlackFistData.getTotalArmorPenetration(attacker);
        }
        // A zero penetration leaves the unmodified result untouched.
        if (pen > 0.0f) {
            cir.setReturnValue(BalanceRules.penetrate(gross, cir.getReturnValue(), pen));
        }
    }
}
