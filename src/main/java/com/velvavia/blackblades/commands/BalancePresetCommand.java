/*
 * Registers the command /blackblade preset, which needs permission level 2, with three literal
 * branches that each pass a preset index of 0, 1 or 2 to apply. apply reads each setting for that
 * preset from arrays indexed by the same number, writes the values into the common config, saves
 * it, and reports the preset name to the sender.
 */
package com.velvavia.blackblades.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.velvavia.blackblades.config.BlackBladesConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /blackblade preset <casual|survival|competitive> — one-stroke server tuning
 * profiles written to the common config. Casual (0) is the gentle onboarding
 * pace, Competitive (2) the full trial; no preset turns Black Fist off.
 */
public final class BalancePresetCommand {
    private static final String[] NAMES = {"Casual", "Survival", "Competitive"};

    private BalancePresetCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("blackblade").then(
                Commands.literal("preset").requires(source -> source.hasPermission(2))
                        .then(Commands.literal("casual").executes(ctx -> apply(ctx.getSource(), 0)))
                        .then(Commands.literal("survival").executes(ctx -> apply(ctx.getSource(), 1)))
                        .then(Commands.literal("competitive").executes(ctx -> apply(ctx.getSource(), 2)))));
    }

    /**
     * The index comes only from the three literals registered above, so it always lies within the
     * bounds of every array here and of NAMES.
     */
    private static int apply(CommandSourceStack source, int preset) {
        var c = BlackBladesConfig.COMMON;
        // Time requirements per preset, in minutes, converted to ticks below
        int[] minutes = {15, 30, 60};
        int[] strongKills = {25, 50, 75};
        int[] blackFistStrongKills = {35, 75, 100};
        int[] graceSeconds = {180, 120, 60};
        int[] bloodthirstSeconds = {300, 180, 120};
        double[] damageCap = {2.0, 1.75, 1.5};
        // There are 1,200 ticks per minute at 20 ticks a second, so Survival's 30 minutes becomes
        // 36,000 ticks.
        c.wieldTimeRequired.set(minutes[preset] * 1_200L);
        c.blackFistTrainingTimeRequired.set(minutes[preset] * 1_200L);
        // Multiplying by 600 yields half the listed minutes, e.g. 18,000 ticks (15 minutes) for
        // Survival.
        c.hakiImbueTimeRequired.set(minutes[preset] * 600L);
        c.blackFistHakiTimeRequired.set(minutes[preset] * 600L);
        c.strongKillsRequired.set(strongKills[preset]);
        c.blackFistStrongKillsRequired.set(blackFistStrongKills[preset]);
        // This flag and offerCurseChoice are set to true under every preset, unlike the other
        // settings, which depend on the index.
        c.requireRecentCombat.set(true);
        c.practiceGraceSeconds.set(graceSeconds[preset]);
        // Casual stays a gentle ladder; Survival+ promote rank only on a feat
        c.requireRankFeats.set(preset > 0);
        c.enableNaturalMeitoLimits.set(preset == 2);
        c.offerCurseChoice.set(true);
        c.maximumDamageMultiplier.set(damageCap[preset]);
        c.bloodthirstFeedSeconds.set(bloodthirstSeconds[preset]);
        // Saving writes the new values out. The true flag on sendSuccess also broadcasts the
        // message to other operators.
        BlackBladesConfig.saveCommon();
        source.sendSuccess(() -> Component.translatable(
                "blackblades.quality.preset_applied", NAMES[preset]), true);
        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }
}
