/*
 * Rewrites a float local in another mod's ability tick so it becomes zero while Black Blades
 * systems are active and passes through unchanged otherwise.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.cursedblades.sadistic.SadisticBloodSlashAbility", remap = false)
public abstract class ZitoenSadisticBloodSlashAbilityMixin {

    // Zeroes the first float local stored in onTick when Black Blades systems are active
    @ModifyVariable(method = "onTick", at = @At("STORE"), ordinal = 0, remap = false)
    private float blackblades$removeZitoenGradeBonus(float gradeBonus) {
        // The check runs on every store.
        return ZitoenPieceCompat.shouldUseBlackBladesSystems() ? 0.0f : gradeBonus;
    }
}
