/*
 * Redirects Zitoen's GradeHelper to Black Blades' grade data for every stack that
 * ZitoenPieceCompat.shouldBridgeGrade accepts, and leaves other stacks to the original code. Reads
 * are answered from the compat layer: whether a stack can be graded, its mapped grade, and whether
 * it has one. Zitoen's appraise and reappraise paths are shut off, its appraised, reappraise-used
 * and appraised-by setters are ignored, and setGrade is forwarded to Black Blades. Multipliers are
 * pinned to 1.0 and bonuses to 0.0. Zitoen's grade type appears only as Object, with @Coerce on
 * setGrade, so no Zitoen class is referenced at compile time.
 */
package com.velvavia.blackblades.mixin.compat.zitoenpiece;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;

import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.Zitoen.zitoenpiece.blades.grades.GradeHelper", remap = false)
public abstract class ZitoenGradeHelperMixin {
    @Inject(
            method = "canBeGraded",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeCanBeGraded(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Unbridged stacks return without cancelling, so Zitoen's own check runs; bridged stacks
        // get the compat answer, which may be false.
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        cir.setReturnValue(ZitoenPieceCompat.canBridgeGrade(stack));
    }

    @Inject(
            method = "getGrade",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeGetGrade(ItemStack stack, CallbackInfoReturnable<Object> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Whatever getMappedWeaponGrade returns becomes Zitoen's result, so it has to fit
        // getGrade's declared return type at runtime.
        cir.setReturnValue(ZitoenPieceCompat.getMappedWeaponGrade(stack));
    }

    @Inject(
            method = "isAppraised",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeIsAppraised(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // A bridged stack counts as appraised exactly when Black Blades holds a grade for it, so
        // Zitoen's own appraised flag is never read.
        cir.setReturnValue(ZitoenPieceCompat.hasMappedGrade(stack));
    }

    @Inject(
            method = "isReappraiseUsed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableReappraiseState(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Reported as never used, which matches canReappraise below always refusing bridged
        // stacks.
        cir.setReturnValue(false);
    }

    @Inject(
            method = "canAppraise",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableAppraise(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Zitoen appraisal is refused for bridged stacks, leaving grading to Black Blades.
        cir.setReturnValue(false);
    }

    @Inject(
            method = "canReappraise",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$disableReappraise(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Refused for the same reason as canAppraise.
        cir.setReturnValue(false);
    }

    @Inject(
            method = "setGrade",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeSetGrade(ItemStack stack, @Coerce Object grade, CallbackInfo ci) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // The incoming Zitoen grade is handed to applyGradeFromZitoen first, and only then is the
        // original cancelled, so Zitoen does not also store it.
        ZitoenPieceCompat.applyGradeFromZitoen(stack, grade);
        ci.cancel();
    }

    @Inject(
            method = "setAppraised",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$ignoreSetAppraised(ItemStack stack, boolean value, CallbackInfo ci) {
        // This setter and the two below drop their writes for bridged stacks, matching the getters
        // above, which answer from Black Blades and never from these flags.
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "setReappraiseUsed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$ignoreSetReappraiseUsed(ItemStack stack, boolean value, CallbackInfo ci) {
        // Ignored, consistent with isReappraiseUsed always answering false for bridged stacks.
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "setAppraisedBy",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$ignoreSetAppraisedBy(ItemStack stack, String playerUuid, CallbackInfo ci) {
        // playerUuid is discarded for bridged stacks.
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "appraise",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeAppraise(ItemStack stack, int smithLevel, String playerUuid, CallbackInfoReturnable<Object> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Bridged stacks get their current mapped grade back; smithLevel and playerUuid are
        // unused, and this hook does not change the stack.
        cir.setReturnValue(ZitoenPieceCompat.getMappedWeaponGrade(stack));
    }

    @Inject(
            method = "reappraise",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$bridgeReappraise(ItemStack stack, int smithLevel, CallbackInfoReturnable<Object> cir) {
        if (!ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            return;
        }
        // Like appraise, this returns the current grade, so repeated calls give the same result.
        cir.setReturnValue(ZitoenPieceCompat.getMappedWeaponGrade(stack));
    }

    @Inject(
            method = "getDamageMultiplier",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$neutralDamageMultiplier(ItemStack stack, CallbackInfoReturnable<Double> cir) {
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            // 1.0 is the neutral multiplier: for example, 8.0 × 1.0 stays 8.0, so a bridged stack
            // gets no scaling through Zitoen.
            cir.setReturnValue(1.0D);
        }
    }

    @Inject(
            method = "getArmorMultiplier",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$neutralArmorMultiplier(ItemStack stack, CallbackInfoReturnable<Double> cir) {
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            // Same neutral 1.0 for armor.
            cir.setReturnValue(1.0D);
        }
    }

    @Inject(
            method = "calculateBonusDamage",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$neutralBonusDamage(double baseDamage, ItemStack stack, CallbackInfoReturnable<Double> cir) {
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            // baseDamage is ignored; for example, a base of 10.0 gets a bonus of 0.0.
            cir.setReturnValue(0.0D);
        }
    }

    @Inject(
            method = "calculateBonusArmor",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private static void blackblades$neutralBonusArmor(double baseArmor, ItemStack stack, CallbackInfoReturnable<Double> cir) {
        if (ZitoenPieceCompat.shouldBridgeGrade(stack)) {
            // baseArmor is likewise ignored, and the bonus is always 0.0.
            cir.setReturnValue(0.0D);
        }
    }
}
