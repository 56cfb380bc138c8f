/*
 * Defines a passive style ability whose advanced tooltip is rebuilt on each display from the
 * viewing player's BlackFist data. Until the player is a BlackFist, the tooltip shows the rank and
 * four progress percentages. Afterwards it shows damage, armor penetration and crit bonuses, plus
 * rank progress and kills needed unless the rank is LEGENDARY. The core factory attaches the
 * tooltip and an unlock check that admits entities whose stats mark them as brawler or black leg.
 */
package com.velvavia.blackblades.abilities;

import com.velvavia.blackblades.BlackBlades;
import com.velvavia.blackblades.data.BlackFistData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * "Fist Of Love" is BlackBlades' BlackFist style passive and progression panel.
 *
 * The tooltip uses {@link AbilityDescriptionLine.IDescriptionLine} so it can read the viewing
 * player's live BlackFist progress.
 */
public class FistOfLoveAbility extends PassiveAbility {

    /** One decimal, locale-stable. */
    private static final DecimalFormat ONE_DECIMAL =
            new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /** One "label: value" tooltip line. */
    private static MutableComponent line(String translationKey, String value) {
        // Each line starts with a newline, so appended lines stack under the rank header; the
        // label is green and the value white.
        return Component.literal("\n")
                .append(Component.translatable(translationKey).withStyle(ChatFormatting.GREEN))
                .append(Component.literal(value).withStyle(ChatFormatting.WHITE));
    }

    /** A 0..1 fraction rendered as a one-decimal percentage, e.g. 0.573 -> "57.3%". */
    private static String pct(float fraction) {
        // The format is "#0.0" over Locale.ROOT, so the separator is always a dot and values under
        // one keep a leading zero, e.g. 0.004 gives "0.4%".
        return ONE_DECIMAL.format(fraction * 100.0f) + "%";
    }

    private static final AbilityDescriptionLine.IDescriptionLine TOOLTIP = (entityLiving, ability) -> {
        // Entities that are not players get an empty component, since all BlackFist data is read
        // per player.
        if (!(entityLiving instanceof Player player)) return Component.empty();

        // The rank header appears in both branches, coloured by the rank's own chat formatting.
        BlackFistData.BlackFistRank rank = BlackFistData.getRank(player);
        MutableComponent c = Component.translatable("blackblades.blackfist.tooltip.rank")
                .withStyle(ChatFormatting.GREEN)
                .append(Component.translatable(rank.getTranslationKey()).withStyle(rank.getChatFormatting()));

        if (!BlackFistData.isBlackFist(player)) {
            // Still training: show progress toward becoming a BlackFist.
            return c
                    .append(line("blackblades.blackfist.tooltip.training", pct(BlackFistData.getTrainingProgress(player))))
                    .append(line("blackblades.blackfist.tooltip.haki", pct(BlackFistData.getHakiProgress(player))))
                    .append(line("blackblades.blackfist.tooltip.strong_kills", pct(BlackFistData.getStrongKillsProgress(player))))
                    .append(line("blackblades.blackfist.tooltip.total_progress", pct(BlackFistData.getTotalProgress(player))));
        }

        // BlackFist: show the total bonuses in effect.
        c = c.append(line("blackblades.blackfist.tooltip.bonus_damage_plus", ONE_DECIMAL.format(BlackFistData.getTotalDamageBonus(player))))
             .append(line("blackblades.blackfist.tooltip.armor_pen", pct(BlackFistData.getTotalArmorPenetration(player))))
             .append(line("blackblades.blackfist.tooltip.crit_bonus", "+" + pct(BlackFistData.getTotalCritBonus(player))));

        // LEGENDARY is treated as the last rank, so the progress and kills-to-next lines are left
        // off for it.
        if (rank != BlackFistData.BlackFistRank.LEGENDARY) {
            c = c.append(line("blackblades.blackfist.tooltip.rank_progress", pct(BlackFistData.getRankProgress(player))))
                 .append(line("blackblades.blackfist.tooltip.kills_to_next", String.valueOf(BlackFistData.getKillsForNextRank(player))));
        }
        return c;
    };

    public FistOfLoveAbility(AbilityCore<? extends PassiveAbility> core) {
        super(core);
    }

    /**
     * Builds the core registered as fist_of_love: STYLE category, PASSIVE type, constructed
     * through FistOfLoveAbility::new, with the live tooltip and unlock check attached.
     */
    static AbilityCore<FistOfLoveAbility> createCore() {
        return new AbilityCore.Builder<>(
                "fist_of_love",
                "Fist Of Love",
                AbilityCategory.STYLE,
                AbilityType.PASSIVE,
                FistOfLoveAbility::new)
                .setIcon(ModResources.PERK_ICON)
                .addAdvancedDescriptionLine(TOOLTIP)
                .setUnlockCheck(FistOfLoveAbility::canUnlock)
                .build(BlackBlades.MOD_ID);
    }

    private static boolean canUnlock(LivingEntity entity) {
        // Available to brawlers and black leg users.
        return EntityStatsData.get(entity)
                .map(props -> props.isBrawler() || props.isBlackLeg())
                .orElse(false);
    }
}
