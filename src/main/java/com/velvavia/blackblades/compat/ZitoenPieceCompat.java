/*
 * Bridges BlackBlades' Meito grades, black blade flag and curses with Zitoen Piece item data, and
 * scales BlackBlades haki progression and curse drain by Zitoen haki tiers. Zitoen types are
 * reached only through class and method names at runtime, and a failed lookup yields a neutral
 * value such as null, false, 0 or 1.0. Most public entry points first check that Zitoen is loaded
 * and that the config enables the bridge. migrateItem copies legacy Zitoen grade, black blade and
 * curse state into BlackBladeData once per stack. It records backups and a version under a compat
 * compound, then calls syncBlackBladeMarker to mirror the result back into Zitoen's tag.
 */
package com.velvavia.blackblades.compat;

import com.velvavia.blackblades.BlackBlades;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.MeitoGrade;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.ModList;

/**
 * Defensive integration with Zitoen Piece around BlackBlades' canonical Meito systems.
 * Zitoen's item capabilities and progression APIs are accessed by name so BlackBlades remains
 * launchable when Zitoen is absent or parts of its API are missing.
 */
public final class ZitoenPieceCompat {
    public static final String MOD_ID = "zitoenpiece";

    /**
     * Fully qualified Zitoen class names, resolved with Class.forName at each use, so no Zitoen
     * class is touched until a feature actually needs it.
     */
    private static final String WEAPON_GRADE_CLASS = "net.Zitoen.zitoenpiece.blades.grades.WeaponGrade";
    private static final String BLACK_BLADE_CAPABILITY_CLASS = "net.Zitoen.zitoenpiece.blades.blackblade.BlackBladeCapability";
    private static final String HAKI_MASTERY_HELPER_CLASS = "net.Zitoen.zitoenpiece.haki.HakiMasteryHelper";
    private static final String HAKI_BLOOM_EFFECT_CLASS = "net.Zitoen.zitoenpiece.effects.HakiBloomEffect";
    private static final String BIOGRAPHY_CAPABILITY_CLASS = "net.Zitoen.zitoenpiece.data.biography.BiographyCapability";
    private static final String EMPEROR_ACHIEVEMENT_CLASS = "net.Zitoen.zitoenpiece.data.piratestatus.EmperorAchievementData";

    /**
     * Keys in the stack's root tag that Zitoen reads or writes; the grade, curse and infusion keys
     * are checked as compound tags.
     */
    private static final String TAG_GRADE_DATA = "GradeData";
    private static final String TAG_ZITOEN_BLACK_BLADE = "IsBlackBlade";
    private static final String TAG_ZITOEN_CURSED_BLADE = "IsCursedBlade";
    private static final String TAG_ZITOEN_CURSE = "ZitoenCurse";
    private static final String TAG_ZITOEN_INFUSION = "ZitoenInfusion";
    private static final String TAG_ZITOEN_INFUSED_BLADE = "IsInfusedWeapon";
    /**
     * Compound that holds this class's own bookkeeping: the migration version, whether
     * IsBlackBlade was written here, and one-time backups of Zitoen's grade and curse data taken
     * during migration.
     */
    private static final String TAG_COMPAT = "BlackBladesZitoenCompat";
    private static final String TAG_MIGRATION_VERSION = "MigrationVersion";
    private static final String TAG_MIRRORED_BLACK_BLADE = "MirroredBlackBlade";
    private static final String TAG_BACKUP_GRADE = "LegacyGradeData";
    private static final String TAG_BACKUP_CURSE = "LegacyCurseData";
    /**
     * Stacks whose compat compound holds a version at or above this are not migrated again;
     * raising it makes previously migrated stacks eligible once more.
     */
    private static final int MIGRATION_VERSION = 1;
    /**
     * Shared by every feature, so only the first reflection failure of the run is logged and later
     * failures of any feature stay silent.
     */
    private static boolean reflectionFailureLogged = false;

    private ZitoenPieceCompat() {}

    public static boolean isZitoenPieceLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Master switch checked by most entry points: true only when Zitoen is loaded and the config
     * asks BlackBlades to own these systems.
     */
    public static boolean shouldUseBlackBladesSystems() {
        return isZitoenPieceLoaded() && BlackBladesConfig.useBlackBladesSystemsForZitoenPiece();
    }

    /**
     * Determines whether Zitoen Piece should adopt the item's BlackBlades grade.
     * Returns false when the integration is disabled or the stack has neither a displayed
     * nor a configured BlackBlades grade.
     */
    public static boolean shouldBridgeGrade(ItemStack stack) {
        if (!shouldUseBlackBladesSystems() || stack == null || stack.func_190926_b()) {
            return false;
        }

        return BlackBladeData.getDisplayedMeitoGrade(stack) != BlackBladeData.MeitoGrade.NONE
                || BlackBladeData.getConfiguredMeitoGrade(stack) != BlackBladeData.MeitoGrade.NONE;
    }

    /** Alias of {@link #shouldBridgeGrade(ItemStack)}. */
    public static boolean canBridgeGrade(ItemStack stack) {
        return shouldBridgeGrade(stack);
    }

    /**
     * Returns whether the stack currently carries a displayed BlackBlades grade.
     */
    public static boolean hasMappedGrade(ItemStack stack) {
        // Unlike shouldBridgeGrade, ignores the integration switches and the configured grade and
        // looks only at the displayed grade.
        return stack != null
                && !stack.func_190926_b()
                && BlackBladeData.getDisplayedMeitoGrade(stack) != BlackBladeData.MeitoGrade.NONE;
    }

    /**
     * Returns the Zitoen WeaponGrade constant matching the stack's displayed Meito grade, UNGRADED
     * for a null or empty stack, or null when the Zitoen enum or constant cannot be resolved.
     */
    public static Object getMappedWeaponGrade(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return getUngradedWeaponGrade();
        }

        return getMappedWeaponGrade(BlackBladeData.getDisplayedMeitoGrade(stack));
    }

    public static Object getUngradedWeaponGrade() {
        return getWeaponGradeConstant("UNGRADED");
    }

    /**
     * Translates a Zitoen grade enum into a Meito grade on the stack. It runs only when
     * shouldBridgeGrade holds, so a stack with no BlackBlades grade is never given one here. A
     * non-enum or unmatched value, including UNGRADED, clears the Meito data instead of keeping
     * the old grade.
     */
    public static void applyGradeFromZitoen(ItemStack stack, Object gradeObject) {
        if (stack == null || stack.func_190926_b() || !shouldBridgeGrade(stack)) {
            return;
        }

        MeitoGrade mappedGrade = getMappedMeitoGrade(gradeObject);
        if (mappedGrade == BlackBladeData.MeitoGrade.NONE) {
            BlackBladeData.clearMeitoData(stack);
            return;
        }

        BlackBladeData.setMeitoGrade(
                stack,
                mappedGrade,
                BlackBladeData.MeitoSource.ZITOEN_MIGRATED);
    }

    /**
     * Returns true only when BlackBlades data or the Zitoen curse tags were actually changed;
     * stamping the migration version on its own returns false.
     */
    public static boolean migrateItem(ItemStack stack, PlayerEntity holder) {
        if (!shouldUseBlackBladesSystems() || stack == null || stack.func_190926_b()) {
            return false;
        }
        // With migration disabled, the marker is still mirrored, so Zitoen keeps seeing the
        // current black blade state.
        if (!BlackBladesConfig.migrateZitoenLegacyItems()) {
            syncBlackBladeMarker(stack, BlackBladeData.isBlackBlade(stack));
            return false;
        }

        // A stack with no tag has nothing to migrate and is left untouched, including no marker
        // sync.
        CompoundNBT tag = stack.func_77978_p();
        if (tag == null) {
            return false;
        }

        // Uses the existing compat compound or a fresh detached one; a fresh one is stored on the
        // stack only at the end of a migration.
        CompoundNBT compat = tag.func_150297_b(TAG_COMPAT, 10)
                ? tag.func_74775_l(TAG_COMPAT)
                : new CompoundNBT();
        // A missing version reads as 0, so unmigrated stacks pass. Already migrated stacks only
        // get their marker refreshed.
        if (compat.func_74762_e(TAG_MIGRATION_VERSION) >= MIGRATION_VERSION) {
            syncBlackBladeMarker(stack, BlackBladeData.isBlackBlade(stack));
            return false;
        }

        boolean changed = false;
        // Zitoen may mark a black blade either with the root tag flag or through its item
        // capability, and either one counts.
        boolean nativeBlackBlade = tag.func_74767_n(TAG_ZITOEN_BLACK_BLADE)
                || readNativeBlackBladeCapability(stack);

        // Stacks with none of these states are skipped without writing a version, so they are
        // checked again on later calls. A legacy grade alone counts only when BlackBlades already
        // gives the stack a configured or displayed Meito grade, because false is passed for the
        // native flag here.
        boolean relevantLegacyState = BlackBladeData.isBlackBlade(stack)
                || nativeBlackBlade
                || tag.func_150297_b(TAG_GRADE_DATA, 10) && shouldOwnLegacyGrade(stack, false);
        if (!relevantLegacyState) {
            return false;
        }

        // Passing the real native flag here lets a native black blade take over the legacy grade
        // even without a BlackBlades grade.
        if (tag.func_150297_b(TAG_GRADE_DATA, 10)
                && shouldOwnLegacyGrade(stack, nativeBlackBlade)) {
            CompoundNBT gradeData = tag.func_74775_l(TAG_GRADE_DATA);
            // The backup is written only once, so a later pass never overwrites the first copy of
            // Zitoen's grade data.
            if (!compat.func_150297_b(TAG_BACKUP_GRADE, 10)) {
                compat.func_218657_a(TAG_BACKUP_GRADE, gradeData.func_74737_b());
            }

            // Only an appraised Zitoen grade is imported, and never over an existing Meito grade.
            // Example: GradeData with Appraised true and Grade "great" on a stack with no Meito
            // grade becomes GREAT.
            if (BlackBladeData.getMeitoGrade(stack) == BlackBladeData.MeitoGrade.NONE
                    && gradeData.func_74767_n("Appraised")) {
                MeitoGrade migratedGrade = getMappedMeitoGrade(gradeData.func_74779_i("Grade"));
                if (migratedGrade != BlackBladeData.MeitoGrade.NONE) {
                    BlackBladeData.setMeitoGrade(
                            stack,
                            migratedGrade,
                            BlackBladeData.MeitoSource.ZITOEN_MIGRATED);
                    changed = true;
                }
            }
        }

        // Adopts a native Zitoen black blade into BlackBlades. Ownership is filled only when a
        // holder is given and the stack has no owner. Zitoen's forger UUID and name take priority,
        // and each falls back separately to the holder's UUID or display name.
        if (nativeBlackBlade && !BlackBladeData.isBlackBlade(stack)) {
            if (holder != null && !BlackBladeData.hasOwner(stack)) {
                UUID forgerUuid = readNativeForgerUuid(stack);
                String forgerName = readNativeForgerName(stack);
                BlackBladeData.setOwnerUUID(
                        stack,
                        forgerUuid != null ? forgerUuid : holder.func_110124_au());
                BlackBladeData.setOwnerName(
                        stack,
                        forgerName != null && !forgerName.isEmpty()
                                ? forgerName
                                : holder.func_200200_C_().getString());
            }
            BlackBladeData.setBlackBlade(stack, true);
            changed = true;
        }

        // Runs after the adoption above, so a blade adopted in this pass is included. With dual
        // curses prevented, Zitoen's curse state is backed up once and translated into a
        // BlackBlades curse when none is set. It is then switched off in the Zitoen tags.
        if (BlackBladesConfig.preventZitoenDualCurses()
                && BlackBladeData.isBlackBlade(stack)
                && isZitoenCursed(stack)) {
            if (!compat.func_150297_b(TAG_BACKUP_CURSE, 10)) {
                CompoundNBT backup = new CompoundNBT();
                // The backup keeps the root cursed flag as it was, false when absent, before the
                // flag is cleared below.
                backup.func_74757_a(TAG_ZITOEN_CURSED_BLADE, tag.func_74767_n(TAG_ZITOEN_CURSED_BLADE));
                if (tag.func_150297_b(TAG_ZITOEN_CURSE, 10)) {
                    backup.func_218657_a(TAG_ZITOEN_CURSE, tag.func_74775_l(TAG_ZITOEN_CURSE).func_74737_b());
                }
                compat.func_218657_a(TAG_BACKUP_CURSE, backup);
            }

            if (!BlackBladeData.hasCurse(stack)) {
                // An existing BlackBlades curse is never replaced, and an unrecognised personality
                // maps to NONE and sets nothing.
                BlackBladeData.BlackBladeCurse mappedCurse = mapZitoenPersonality(tag);
                if (mappedCurse != BlackBladeData.BlackBladeCurse.NONE) {
                    BlackBladeData.setCurse(stack, mappedCurse);
                }
            }

            // Turns off the root flag and the inner Cursed flag but leaves the rest of the curse
            // compound, such as its personality, in place.
            tag.func_74757_a(TAG_ZITOEN_CURSED_BLADE, false);
            if (tag.func_150297_b(TAG_ZITOEN_CURSE, 10)) {
                CompoundNBT curse = tag.func_74775_l(TAG_ZITOEN_CURSE);
                curse.func_74757_a("Cursed", false);
                tag.func_218657_a(TAG_ZITOEN_CURSE, curse);
            }
            changed = true;
        }

        // The version is written on every stack that reached this point, changed or not, so this
        // legacy handling runs once per stack.
        compat.func_74768_a(TAG_MIGRATION_VERSION, MIGRATION_VERSION);
        tag.func_218657_a(TAG_COMPAT, compat);
        // The tag is written back before syncing, so the marker logic reads the migrated state.
        stack.func_77982_d(tag);
        syncBlackBladeMarker(stack, BlackBladeData.isBlackBlade(stack));
        if (changed) {
            BlackBlades.LOGGER.info(
                    "Migrated Zitoen Piece weapon data for {}",
                    stack.func_200301_q().getString());
        }
        return changed;
    }

    /**
     * Mirrors the BlackBlades black blade state into Zitoen's IsBlackBlade tag, removing the
     * tag again only when this class wrote it.
     */
    public static void syncBlackBladeMarker(ItemStack stack, boolean blackBlade) {
        if (!shouldUseBlackBladesSystems() || stack == null || stack.func_190926_b()) {
            return;
        }

        CompoundNBT existingTag = stack.func_77978_p();
        // A stack that is not a black blade and carries neither Zitoen's flag nor a compat
        // compound has nothing to undo. It is left without a tag rather than given an empty one.
        if (!blackBlade && (existingTag == null
                || (!existingTag.func_74767_n(TAG_ZITOEN_BLACK_BLADE)
                && !existingTag.func_150297_b(TAG_COMPAT, 10)))) {
            return;
        }

        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT compat = tag.func_150297_b(TAG_COMPAT, 10)
                ? tag.func_74775_l(TAG_COMPAT)
                : new CompoundNBT();
        // Setting records in the compat compound that this class wrote the flag. Clearing removes
        // IsBlackBlade only when that record exists, so a flag Zitoen set itself survives a
        // BlackBlades state of false.
        if (blackBlade) {
            tag.func_74757_a(TAG_ZITOEN_BLACK_BLADE, true);
            compat.func_74757_a(TAG_MIRRORED_BLACK_BLADE, true);
        } else if (compat.func_74767_n(TAG_MIRRORED_BLACK_BLADE)) {
            tag.func_82580_o(TAG_ZITOEN_BLACK_BLADE);
            compat.func_82580_o(TAG_MIRRORED_BLACK_BLADE);
        }
        // An empty compat compound is removed instead of stored. Example: clearing the mirrored
        // flag on a stack whose compat held only that flag drops the whole compound, while a
        // migrated stack keeps it for its version.
        if (!compat.isEmpty()) {
            tag.func_218657_a(TAG_COMPAT, compat);
        } else {
            tag.func_82580_o(TAG_COMPAT);
        }
        stack.func_77982_d(tag);
    }

    /**
     * Detects infusion by the infused flag or by an infusion compound holding an InfusedFruit key.
     * It requires only that Zitoen is loaded, not the BlackBlades config switch.
     */
    public static boolean isZitoenInfused(ItemStack stack) {
        if (!isZitoenPieceLoaded() || stack == null || stack.func_190926_b() || !stack.func_77942_o()) {
            return false;
        }

        CompoundNBT tag = stack.func_77978_p();
        if (tag == null) {
            return false;
        }
        if (tag.func_74767_n(TAG_ZITOEN_INFUSED_BLADE)) {
            return true;
        }
        return tag.func_150297_b(TAG_ZITOEN_INFUSION, 10)
                && tag.func_74775_l(TAG_ZITOEN_INFUSION).func_74764_b("InfusedFruit");
    }

    /**
     * Progression is blocked only when all three hold: the bridge is on, infusion prevention is
     * on, and the stack is infused; any false condition lets it continue.
     */
    public static boolean canProgressBlackBlade(ItemStack stack) {
        // Automatic BlackBlades progression is blocked for Zitoen-infused items while infusion
        // prevention is enabled.
        return !shouldUseBlackBladesSystems()
                || !BlackBladesConfig.preventZitoenBlackBladeInfusion()
                || !isZitoenInfused(stack);
    }

    /**
     * Both rejection checks apply only to stacks BlackBlades already treats as black blades; they
     * differ only in which config switch gates them.
     */
    public static boolean shouldRejectZitoenCurse(ItemStack stack) {
        return shouldUseBlackBladesSystems()
                && BlackBladesConfig.preventZitoenDualCurses()
                && stack != null
                && !stack.func_190926_b()
                && BlackBladeData.isBlackBlade(stack);
    }

    public static boolean shouldRejectZitoenInfusion(ItemStack stack) {
        return shouldUseBlackBladesSystems()
                && BlackBladesConfig.preventZitoenBlackBladeInfusion()
                && stack != null
                && !stack.func_190926_b()
                && BlackBladeData.isBlackBlade(stack);
    }

    /**
     * Combines two Zitoen tiers into a progress multiplier capped at 1.70, and a failed lookup
     * gives tier 0 and a factor of 1.00. Example: imbuing tier 3 (1.30) and bloom tier 2 (1.20)
     * give 1.56, while tiers 3 and 3 give 1.69.
     */
    public static double getHakiProgressMultiplier(PlayerEntity player) {
        if (!shouldUseBlackBladesSystems() || !BlackBladesConfig.useZitoenHakiProgression() || player == null) {
            return 1.0D;
        }

        int imbuingTier = invokeStaticInt(
                HAKI_MASTERY_HELPER_CLASS,
                "getImbuingTier",
                new Class<?>[] { LivingEntity.class },
                player);
        int bloomTier = invokeStaticInt(
                HAKI_BLOOM_EFFECT_CLASS,
                "getCurrentTier",
                new Class<?>[] { PlayerEntity.class },
                player);

        // Imbuing tier 1 or below, including a negative value, gives no bonus.
        double masteryMultiplier = imbuingTier >= 3
                ? 1.30D
                : imbuingTier >= 2
                        ? 1.15D
                        : 1.00D;
        // Bloom tiers step by tenths from 1 to 3; tier 0 or a negative tier gives no bonus.
        double bloomMultiplier = bloomTier >= 3
                ? 1.30D
                : bloomTier == 2
                        ? 1.20D
                        : bloomTier == 1
                                ? 1.10D
                                : 1.00D;
        return Math.min(1.70D, masteryMultiplier * bloomMultiplier);
    }

    /**
     * Turns the fractional multiplier into whole ticks by dithering on the player's tick counter.
     * Of every 100 consecutive counter values, as many as the fraction's hundredths get one extra
     * tick. Example: 1.56 gives whole 1 and 56 hundredths, so counters whose value mod 100 is
     * below 56 return 2 and the rest return 1, averaging 1.56.
     */
    public static long getHakiProgressTicks(PlayerEntity player) {
        double multiplier = getHakiProgressMultiplier(player);
        long whole = (long) Math.floor(multiplier);
        int fractionalHundredths = (int) Math.round((multiplier - whole) * 100.0D);
        // A null player gets multiplier 1.0 and so zero hundredths, and the short-circuit then
        // keeps the player's tick counter from being read.
        if (fractionalHundredths > 0
                && Math.floorMod(player.field_70173_aa, 100) < fractionalHundredths) {
            whole++;
        }
        return Math.max(1L, whole);
    }

    /**
     * Reduces curse haki drain by the player's imbuing tier: tier 3 or more halves it and tier 2
     * takes three quarters. The result rounds up and never drops below 1 for a positive amount.
     * Example: 5 at tier 2 gives ceil(3.75) = 4, and 1 at tier 3 gives ceil(0.5) = 1. Zero or
     * negative amounts are returned unchanged.
     */
    public static int scaleCurseHakiDrain(PlayerEntity player, int amount) {
        if (amount <= 0
                || !shouldUseBlackBladesSystems()
                || !BlackBladesConfig.useZitoenHakiCurseResistance()) {
            return amount;
        }

        int tier = invokeStaticInt(
                HAKI_MASTERY_HELPER_CLASS,
                "getImbuingTier",
                new Class<?>[] { LivingEntity.class },
                player);
        double multiplier = tier >= 3 ? 0.50D : tier >= 2 ? 0.75D : 1.0D;
        return Math.max(1, (int) Math.ceil(amount * multiplier));
    }

    /**
     * Float form with the same tiers but no rounding or minimum. Example: 5.0 at tier 3 gives 2.5.
     */
    public static float scaleCurseHakiDrain(PlayerEntity player, float amount) {
        if (amount <= 0.0F
                || !shouldUseBlackBladesSystems()
                || !BlackBladesConfig.useZitoenHakiCurseResistance()) {
            return amount;
        }

        int tier = invokeStaticInt(
                HAKI_MASTERY_HELPER_CLASS,
                "getImbuingTier",
                new Class<?>[] { LivingEntity.class },
                player);
        float multiplier = tier >= 3 ? 0.50F : tier >= 2 ? 0.75F : 1.0F;
        return amount * multiplier;
    }

    /**
     * Returns whether the player has Zitoen's Voice of All Things ability both unlocked and active.
     */
    public static boolean canUseVoiceOfAllThings(PlayerEntity player) {
        if (!shouldUseBlackBladesSystems() || !BlackBladesConfig.allowZitoenVoiceCurseCleansing()) {
            return false;
        }

        // Both methods are looked up on each call, and any result other than Boolean true counts
        // as false.
        try {
            Class<?> utility = Class.forName("net.Zitoen.zitoenpiece.blades.cursedblades.CursedBladeUtils");
            Method hasVoice = utility.getMethod("hasVoiceOfAllThings", PlayerEntity.class);
            Method isActive = utility.getMethod("isVoiceOfAllThingsActive", PlayerEntity.class);
            return Boolean.TRUE.equals(hasVoice.invoke(null, player))
                    && Boolean.TRUE.equals(isActive.invoke(null, player));
        } catch (ReflectiveOperationException | LinkageError e) {
            logReflectionFailure("Voice of All Things curse cleansing", e);
            return false;
        }
    }

    /**
     * Records a BlackBlades forge in Zitoen's player biography and Emperor progression data.
     */
    public static void recordZitoenBlackBladeForge(ServerPlayerEntity player) {
        if (!shouldUseBlackBladesSystems()
                || !BlackBladesConfig.syncZitoenForgeProgression()
                || player == null) {
            return;
        }

        // The biography and the world's Emperor data are updated in separate try blocks, so a
        // failure in one still lets the other run. A null data object is skipped without logging.
        try {
            Class<?> biographyCapability = Class.forName(BIOGRAPHY_CAPABILITY_CLASS);
            Object biography = biographyCapability.getMethod("get", Entity.class).invoke(null, player);
            if (biography != null) {
                biography.getClass().getMethod("addBlackBladeForged").invoke(biography);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            logReflectionFailure("forge biography synchronization", e);
        }

        try {
            ServerWorld world = player.func_71121_q();
            Class<?> emperorData = Class.forName(EMPEROR_ACHIEVEMENT_CLASS);
            Object worldData = emperorData.getMethod("get", ServerWorld.class).invoke(null, world);
            if (worldData != null) {
                emperorData.getMethod("recordBlackBladeForge", UUID.class)
                        .invoke(worldData, player.func_110124_au());
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            logReflectionFailure("forge Emperor synchronization", e);
        }
    }

    /**
     * Does not check that Zitoen is loaded. It reports the displayed grade first, otherwise the
     * potential grade with a hint about trials, and otherwise a no-potential message.
     */
    public static String getAppraisalSummary(ItemStack stack) {
        MeitoGrade current = BlackBladeData.getDisplayedMeitoGrade(stack);
        MeitoGrade potential = BlackBladeData.getPotentialMeitoGrade(stack);

        if (current != MeitoGrade.NONE) {
            return "BlackBlades grade: " + current.getDisplayName();
        }
        if (potential != MeitoGrade.NONE) {
            return "BlackBlades potential: " + potential.getDisplayName()
                    + " (complete its Meito trials)";
        }
        return "BlackBlades found no Meito potential for this item.";
    }

    /**
     * BlackBlades takes over Zitoen's legacy grade for a native black blade or for any stack that
     * already has a configured or displayed Meito grade.
     */
    private static boolean shouldOwnLegacyGrade(ItemStack stack, boolean nativeBlackBlade) {
        return nativeBlackBlade
                || BlackBladeData.getConfiguredMeitoGrade(stack) != MeitoGrade.NONE
                || BlackBladeData.getDisplayedMeitoGrade(stack) != MeitoGrade.NONE;
    }

    /**
     * A stack counts as Zitoen cursed by any of three signs: the root cursed flag, a curse
     * compound with Cursed true, or a display compound that names a personality. Neither the
     * loaded check nor any config switch applies.
     */
    public static boolean isZitoenCursed(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) {
            return false;
        }

        CompoundNBT tag = stack.func_77978_p();
        if (tag == null) {
            return false;
        }
        return tag.func_74767_n(TAG_ZITOEN_CURSED_BLADE)
                || tag.func_150297_b(TAG_ZITOEN_CURSE, 10)
                        && tag.func_74775_l(TAG_ZITOEN_CURSE).func_74767_n("Cursed")
                || tag.func_150297_b("CursedDisplay", 10)
                        && tag.func_74775_l("CursedDisplay").func_74764_b("Personality");
    }

    public static BlackBladeData.BlackBladeCurse mapZitoenPersonality(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || !stack.func_77942_o()) {
            return BlackBladeData.BlackBladeCurse.NONE;
        }
        return mapZitoenPersonality(stack.func_77978_p());
    }

    /**
     * Reads the personality from the curse compound and falls back to the display compound when
     * that value is missing or empty. It then strips formatting and maps four names, ignoring
     * case, to BlackBlades curses; anything else is NONE. Example: a display personality of
     * HUNGERING preceded by a formatting code becomes ENMAS_HUNGER.
     */
    public static BlackBladeData.BlackBladeCurse mapZitoenPersonality(CompoundNBT tag) {
        if (tag == null) {
            return BlackBladeData.BlackBladeCurse.NONE;
        }

        String personality = "";
        if (tag.func_150297_b(TAG_ZITOEN_CURSE, 10)) {
            personality = tag.func_74775_l(TAG_ZITOEN_CURSE).func_74779_i("Personality");
        }
        if (personality.isEmpty() && tag.func_150297_b("CursedDisplay", 10)) {
            personality = tag.func_74775_l("CursedDisplay").func_74779_i("Personality");
        }
        if (personality.isEmpty()) {
            return BlackBladeData.BlackBladeCurse.NONE;
        }

        // Strip formatting codes, including their mis-encoded form
        personality = personality.replaceAll("\u00c2?\u00a7[0-9a-fk-or]", "").trim();
        if ("HUNGERING".equalsIgnoreCase(personality)) {
            return BlackBladeData.BlackBladeCurse.ENMAS_HUNGER;
        }
        if ("SADISTIC".equalsIgnoreCase(personality)) {
            return BlackBladeData.BlackBladeCurse.BLOODTHIRST;
        }
        if ("CHAOTIC".equalsIgnoreCase(personality)) {
            return BlackBladeData.BlackBladeCurse.DEATH_OMEN;
        }
        if ("PROUD".equalsIgnoreCase(personality)) {
            return BlackBladeData.BlackBladeCurse.SOVEREIGNS_PRIDE;
        }
        return BlackBladeData.BlackBladeCurse.NONE;
    }

    /**
     * A missing capability or method counts as false, as does any result that is not Boolean true.
     */
    private static boolean readNativeBlackBladeCapability(ItemStack stack) {
        Object data = getNativeBlackBladeCapability(stack);
        if (data == null) {
            return false;
        }

        try {
            return Boolean.TRUE.equals(data.getClass().getMethod("isBlackBlade").invoke(data));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Returns null when the capability or method is missing or the result is not a UUID; the
     * caller then falls back to the holder.
     */
    private static UUID readNativeForgerUuid(ItemStack stack) {
        Object data = getNativeBlackBladeCapability(stack);
        if (data == null) {
            return null;
        }
        try {
            Object value = data.getClass().getMethod("getForgerUUID").invoke(data);
            return value instanceof UUID ? (UUID) value : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Returns null when the capability or method is missing or the result is not a String; the
     * caller also treats an empty name as missing.
     */
    private static String readNativeForgerName(ItemStack stack) {
        Object data = getNativeBlackBladeCapability(stack);
        if (data == null) {
            return null;
        }
        try {
            Object value = data.getClass().getMethod("getForgerName").invoke(data);
            return value instanceof String ? (String) value : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Fetches Zitoen's black blade capability instance from the stack through the static
     * CAPABILITY field of its capability class. It returns null when the class or field is absent,
     * the field is not a Capability, or the stack has no such capability, without logging.
     */
    @SuppressWarnings("unchecked")
    private static Object getNativeBlackBladeCapability(ItemStack stack) {
        try {
            Class<?> capabilityClass = Class.forName(BLACK_BLADE_CAPABILITY_CLASS);
            Field capabilityField = capabilityClass.getField("CAPABILITY");
            Object token = capabilityField.get(null);
            if (!(token instanceof Capability<?>)) {
                return null;
            }
            return ((ItemStack) stack).getCapability((Capability<Object>) token).orElse(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /**
     * Maps each named Meito grade to the Zitoen constant of the same name; NONE and any other
     * grade fall back to UNGRADED.
     */
    private static Object getMappedWeaponGrade(MeitoGrade grade) {
        switch (grade) {
            case SUPREME:
                return getWeaponGradeConstant("SUPREME");
            case GREAT:
                return getWeaponGradeConstant("GREAT");
            case SKILLFUL:
                return getWeaponGradeConstant("SKILLFUL");
            case GRADE:
                return getWeaponGradeConstant("GRADE");
            case NONE:
            default:
                return getUngradedWeaponGrade();
        }
    }

    /**
     * Non-enum input, including null, maps to NONE, while an enum maps by its constant name.
     */
    private static MeitoGrade getMappedMeitoGrade(Object gradeObject) {
        if (!(gradeObject instanceof Enum<?>)) {
            return BlackBladeData.MeitoGrade.NONE;
        }
        return getMappedMeitoGrade(((Enum<?>) gradeObject).name());
    }

    /**
     * Ignores case and matches the four grade names; anything else, including null or empty, is
     * NONE.
     */
    private static MeitoGrade getMappedMeitoGrade(String name) {
        if ("SUPREME".equalsIgnoreCase(name) || "supreme".equalsIgnoreCase(name)) {
            return MeitoGrade.SUPREME;
        }
        if ("GREAT".equalsIgnoreCase(name) || "great".equalsIgnoreCase(name)) {
            return MeitoGrade.GREAT;
        }
        if ("SKILLFUL".equalsIgnoreCase(name) || "skillful".equalsIgnoreCase(name)) {
            return MeitoGrade.SKILLFUL;
        }
        if ("GRADE".equalsIgnoreCase(name) || "grade".equalsIgnoreCase(name)) {
            return MeitoGrade.GRADE;
        }
        return MeitoGrade.NONE;
    }

    /**
     * Resolves a Zitoen WeaponGrade constant by name and returns null when the class or constant
     * does not exist; these failures are not logged.
     */
    @SuppressWarnings("unchecked")
    private static Object getWeaponGradeConstant(String gradeName) {
        try {
            Class<? extends Enum> gradeClass = Class.forName(WEAPON_GRADE_CLASS).asSubclass(Enum.class);
            return Enum.valueOf((Class<? extends Enum>) gradeClass, gradeName);
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Calls a one-argument static Zitoen method by name and reads its result as an int. A
     * non-numeric or null result gives 0, and a failed lookup or call logs once and also gives 0,
     * which callers treat as the lowest tier.
     */
    private static int invokeStaticInt(
            String className,
            String methodName,
            Class<?>[] parameterTypes,
            Object argument) {
        try {
            Class<?> owner = Class.forName(className);
            Method method = owner.getMethod(methodName, parameterTypes);
            Object result = method.invoke(null, argument);
            return result instanceof Number ? ((Number) result).intValue() : 0;
        } catch (ReflectiveOperationException | LinkageError e) {
            logReflectionFailure(methodName, e);
            return 0;
        }
    }

    /**
     * Logs only the first failure of the run, whichever feature hits it, and includes the
     * exception's text but not its stack trace.
     */
    private static void logReflectionFailure(String feature, Throwable error) {
        if (!reflectionFailureLogged) {
            reflectionFailureLogged = true;
            BlackBlades.LOGGER.warn(
                    "Zitoen Piece compatibility could not initialize {}: {}",
                    feature,
                    error.toString());
        }
    }
}
