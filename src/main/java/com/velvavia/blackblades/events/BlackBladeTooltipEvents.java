/*
 * Extends item tooltips on the client for black blades and for weapons with a meito grade,
 * potential grade or naming progress. onItemTooltip checks whether the stack qualifies. For black
 * blades it rewrites the vanilla attack-damage line and restyles the name. It then inserts its own
 * lines just under the name, passing a running insert index through statusLine and addDetails so
 * each new line lands after the previous one. Details appear when Shift is held or when compact
 * tooltips are off, and a key hint is added whenever Shift is not held. The shared DecimalFormat
 * instances use root-locale symbols, so output does not vary with the player's language.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.client.BlackBladeKeyHandler;
import com.velvavia.blackblades.client.BlackBladeNameRenderer;
import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeRank;
import com.velvavia.blackblades.data.BlackBladeData.MeitoGrade;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "blackblades", value = Dist.CLIENT)
public class BlackBladeTooltipEvents {
    /**
     * Root-locale symbols fix the decimal separator as '.' and grouping as ',' for every format
     * below.
     */
    private static final DecimalFormatSymbols ROOT = DecimalFormatSymbols.getInstance(Locale.ROOT);
    /**
     * Always one decimal and grouped thousands, so 12345.67 prints as "12,345.7".
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,##0.0", ROOT);
    /**
     * One decimal without grouping; callers usually scale fractions first, so 0.125 * 100 prints
     * as "12.5".
     */
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("#0.0", ROOT);
    /**
     * Up to two decimals with trailing zeros dropped, so 10.0 prints as "10" and 10.25 as "10.25".
     */
    private static final DecimalFormat MODIFIER_FORMAT = new DecimalFormat("#.##", ROOT);
    /**
     * Used both to recognise the attack-damage modifier line and as the fallback attribute name
     * when that line is rebuilt.
     */
    private static final String ATTACK_DAMAGE_KEY = "attribute.name.generic.attack_damage";

    /**
     * Runs each time the client builds an item tooltip and edits the event's line list in place.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        boolean isBlackBlade = BlackBladeData.isBlackBlade(stack);
        BlackBladeData.MeitoGrade grade = BlackBladeData.getDisplayedMeitoGrade(stack);
        BlackBladeData.MeitoGrade potential = BlackBladeData.getPotentialMeitoGrade(stack);
        // A stack that is not a black blade counts as named only if it is named, passes the weapon
        // check and has some trial progress above zero.
        boolean named = !isBlackBlade
                && BlackBladeData.isNamed(stack)
                && BlackBladeEvents.isValidWeapon(stack)
                && BlackBladeData.getTotalProgress(stack) > 0.0F;

        // Stacks with no black-blade status, grade, potential or naming progress keep their
        // vanilla tooltip untouched.
        if (!isBlackBlade && grade == BlackBladeData.MeitoGrade.NONE && potential == BlackBladeData.MeitoGrade.NONE && !named) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        // Defaulting rank and curse to NONE lets the helpers take them without checking the
        // black-blade flag again.
        BlackBladeRank rank = isBlackBlade ? BlackBladeData.getRank(stack) : BlackBladeRank.NONE;
        BlackBladeCurse curse = isBlackBlade ? BlackBladeData.getCurse(stack) : BlackBladeCurse.NONE;

        if (isBlackBlade) {
            rewriteAttackDamageLine(tooltip, stack, rank);
            if (!tooltip.isEmpty()) {
                // The name line is rebuilt from the hover name's plain string, so its original
                // styling is replaced by the rank styling.
                tooltip.set(0, BlackBladeNameRenderer.createStyledName(stack.getHoverName().getString(), rank));
            }
        }

        // Index 1 is the line just below the name, or 0 for an empty list. Every insertion uses
        // this index and then advances it, so the added lines stay in order above vanilla's
        // remaining lines.
        int insertIndex = Math.min(1, tooltip.size());

        // A real grade wins over a potential one; the potential grade is only shown with its
        // prefix while no grade is displayed.
        if (grade != BlackBladeData.MeitoGrade.NONE) {
            tooltip.add(insertIndex++, textKey(grade.getTranslationKey(), grade.getTextFormatting()));
        } else if (potential != BlackBladeData.MeitoGrade.NONE) {
            tooltip.add(insertIndex++, Component.literal("")
                    .append(textKey("blackblades.tooltip.potential_meito", ChatFormatting.DARK_GRAY))
                    .append(textKey(potential.getTranslationKey(), potential.getTextFormatting())));
        }

        boolean showDetails = Screen.hasShiftDown();
        // Stacks that reach this point without a name and without being black blades must have a
        // grade or potential. They get only the grade line, plus the naming hint when Shift is
        // held.
        if (!isBlackBlade && !BlackBladeData.isNamed(stack)) {
            if (showDetails) {
                tooltip.add(insertIndex, Component.literal(" ")
                        .append(textKey("blackblades.tooltip.meito_name_hint", ChatFormatting.DARK_GRAY)));
            }
            return;
        }

        tooltip.add(insertIndex++, statusLine(stack, isBlackBlade, rank, curse));

        if (showDetails) {
            // Both branches call addDetails, so the details show with Shift held or with compact
            // tooltips disabled.
            insertIndex = addDetails(tooltip, insertIndex, stack, isBlackBlade, rank, curse, grade, potential);
        } else if (!BlackBladesClientConfig.compactTooltips()) {
            insertIndex = addDetails(tooltip, insertIndex, stack, isBlackBlade, rank, curse, grade, potential);
        }

        // The hint naming Shift and the bound menu key is added whenever Shift is not held, even
        // when details are already shown.
        if (!showDetails) {
            tooltip.add(insertIndex, Component.literal("")
                    .append(textKey("blackblades.tooltip.hint", ChatFormatting.DARK_GRAY,
                            Component.literal("SHIFT").withStyle(ChatFormatting.GRAY),
                            BlackBladeKeyHandler.MENU_KEY.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.GRAY))));
        }
    }

    /**
     * Builds one summary line in three cases. A black blade shows its rank, its rank progress and
     * then a pending curse in preference to the active curse. An unnamed stack shows the naming
     * hint. A named stack shows its forging progress.
     */
    private static MutableComponent statusLine(ItemStack stack, boolean isBlackBlade, BlackBladeRank rank, BlackBladeCurse curse) {
        MutableComponent line = Component.literal("");
        if (isBlackBlade) {
            line.append(textKey(rank == BlackBladeRank.FORGED
                    ? "blackblades.rank.forged"
                    : rank.getTranslationKey(), rank.getTextFormatting()));
            // Rank progress is hidden at LEGENDARY or when the rank system is disabled; a fraction
            // of 0.4237 prints as "42.4%".
            if (BlackBladesConfig.isRankSystemEnabled() && rank != BlackBladeRank.LEGENDARY) {
                line.append(text(" · ", ChatFormatting.DARK_GRAY))
                        .append(text(PERCENT_FORMAT.format(BlackBladeData.getRankProgress(stack) * 100.0F) + '%', ChatFormatting.LIGHT_PURPLE));
            }
            BlackBladeCurse pendingCurse = BlackBladeData.getPendingCurse(stack);
            // A pending curse is shown instead of the current curse, never alongside it.
            if (pendingCurse != BlackBladeCurse.NONE) {
                line.append(text(" · ", ChatFormatting.DARK_GRAY))
                        .append(textKey("blackblades.tooltip.curse_pending", ChatFormatting.GOLD,
                                Component.translatable(pendingCurse.getTranslationKey())));
            } else if (curse != BlackBladeCurse.NONE) {
                line.append(text(" · ", ChatFormatting.DARK_GRAY))
                        .append(textKey(curse.getTranslationKey(), ChatFormatting.RED));
            }
            return line;
        } else if (!BlackBladeData.isNamed(stack)) {
            return line.append(textKey("blackblades.tooltip.meito_name_hint", ChatFormatting.DARK_GRAY));
        } else {
            float progress = BlackBladeData.getTotalProgress(stack);
            return line.append(textKey("blackblades.tooltip.forging", ChatFormatting.GRAY))
                    .append(text(PERCENT_FORMAT.format(progress * 100.0F) + '%', progress >= 0.75F ? ChatFormatting.GOLD : ChatFormatting.DARK_PURPLE));
        }
    }

    /**
     * Inserts the detail sections starting at index and returns the index after the last inserted
     * line. The sections are the forging trial for named plain weapons, meito statistics when
     * graded, the next trial, and then, for black blades only, blade statistics, battle statistics
     * and the forger line.
     */
    private static int addDetails(List<Component> tooltip, int index, ItemStack stack, boolean isBlackBlade, BlackBladeRank rank, BlackBladeCurse curse, MeitoGrade grade, MeitoGrade potential) {
        if (!isBlackBlade && BlackBladeData.isNamed(stack)) {
            tooltip.add(index++, Component.literal(""));
            tooltip.add(index++, textKeyUnderlined("blackblades.tooltip.forging_trial", ChatFormatting.GRAY));
            // Each requirement shows current / required. Tick counts go through formatShortTicks,
            // so 36000 of 72000 ticks reads "30m / 1h00m".
            tooltip.add(index++, requirementLine("blackblades.tooltip.meito_trial_wield_short", ChatFormatting.YELLOW,
                    formatShortTicks(BlackBladeData.getWieldTime(stack)), formatShortTicks(BlackBladeData.getEffectiveWieldTimeRequired(stack))));
            tooltip.add(index++, requirementLine("blackblades.tooltip.meito_trial_haki_short", ChatFormatting.LIGHT_PURPLE,
                    formatShortTicks(BlackBladeData.getHakiImbueTime(stack)), formatShortTicks(BlackBladeData.getEffectiveHakiImbueTimeRequired(stack))));
            tooltip.add(index++, requirementLine("blackblades.tooltip.meito_trial_kills_short", ChatFormatting.RED,
                    String.valueOf(BlackBladeData.getStrongKills(stack)),
                    String.valueOf(BlackBladeData.getEffectiveStrongKillsRequired(stack))));
        }

        if (grade != BlackBladeData.MeitoGrade.NONE) {
            tooltip.add(index++, Component.literal(""));
            tooltip.add(index++, textKeyUnderlined("blackblades.tooltip.meito_statistics", ChatFormatting.GRAY));
            BlackBladeData.MeitoGrade baseGrade = BlackBladeData.getBaseDisplayedMeitoGrade(stack);
            // At most one of these lines appears: the original grade when the displayed grade
            // differs from the base grade, otherwise a differing potential cap.
            if (grade != baseGrade) {
                tooltip.add(index++, labeled("blackblades.tooltip.original_meito_grade",
                        textKey(baseGrade.getTranslationKey(), baseGrade.getTextFormatting())));
            } else if (potential != BlackBladeData.MeitoGrade.NONE && potential != grade) {
                tooltip.add(index++, labeled("blackblades.tooltip.meito_potential_cap",
                        textKey(potential.getTranslationKey(), potential.getTextFormatting())));
            }
            // The bonuses are fractions scaled by 100 and passed as translation arguments, so 0.15
            // becomes "15.0".
            tooltip.add(index++, Component.literal(" ")
                    .append(textKey("blackblades.tooltip.meito_final_damage", ChatFormatting.AQUA,
                            PERCENT_FORMAT.format(BlackBladeData.getMeitoFinalDamageBonus(stack) * 100.0F)))
                    .append(text(" | ", ChatFormatting.DARK_GRAY))
                    .append(textKey("blackblades.tooltip.meito_haki_damage", ChatFormatting.DARK_PURPLE,
                            PERCENT_FORMAT.format(BlackBladeData.getMeitoHakiDamageBonus(stack) * 100.0F))));
            tooltip.add(index++, Component.literal(" ")
                    .append(textKey("blackblades.tooltip.meito_haki_efficiency", ChatFormatting.GREEN,
                            PERCENT_FORMAT.format(BlackBladeData.getMeitoHakiEfficiencyBonus(stack) * 100.0F)))
                    .append(text(" | ", ChatFormatting.DARK_GRAY))
                    .append(textKey("blackblades.tooltip.meito_enchant_bonus", ChatFormatting.GOLD,
                            BlackBladeData.getMeitoEnchantabilityBonus(stack))));
            if (BlackBladeData.getMeitoSource(stack) == BlackBladeData.MeitoSource.ADMIN) {
                tooltip.add(index++, Component.literal(" ")
                        .append(textKey("blackblades.tooltip.meito_admin", ChatFormatting.DARK_GRAY)));
            }
        }

        // This applies to any named stack, black blades included, as long as a next trial grade
        // exists.
        if (BlackBladeData.isNamed(stack) && BlackBladeData.getNextMeitoTrialGrade(stack) != BlackBladeData.MeitoGrade.NONE) {
            BlackBladeData.MeitoGrade nextTrialGrade = BlackBladeData.getNextMeitoTrialGrade(stack);
            tooltip.add(index++, Component.literal(" ")
                    .append(textKey("blackblades.tooltip.meito_next_trial", ChatFormatting.GRAY))
                    .append(textKey(nextTrialGrade.getTranslationKey(), nextTrialGrade.getTextFormatting()))
                    .append(text(" (" + PERCENT_FORMAT.format(BlackBladeData.getMeitoTrialProgress(stack) * 100.0F) + "%)",
                            ChatFormatting.LIGHT_PURPLE)));
        }

        // Plain weapons end here; everything after this concerns black blades only.
        if (!isBlackBlade) {
            return index;
        }

        tooltip.add(index++, Component.literal(""));
        tooltip.add(index++, textKeyUnderlined("blackblades.tooltip.black_blade_statistics", ChatFormatting.GRAY));
        if (curse != BlackBladeCurse.NONE) {
            tooltip.add(index++, labeled("blackblades.tooltip.curse",
                    textKey(curse.getTranslationKey(), ChatFormatting.RED)));
            // Each curse adds two indented description lines whose keys come from curseDetailKeys.
            for (String detailKey : curseDetailKeys(curse)) {
                tooltip.add(index++, Component.literal("  ").append(textKey(detailKey, ChatFormatting.DARK_RED)));
            }
        }
        // A flat bonus of 3.456 prints as "+3.5 " before the label.
        tooltip.add(index++, stat("+" + DAMAGE_FORMAT.format(BlackBladeData.getTotalDamageBonus(stack)) + ' ', ChatFormatting.GREEN, "blackblades.tooltip.bonus_damage"));
        tooltip.add(index++, stat(PERCENT_FORMAT.format(BlackBladeData.getTotalArmorPenetration(stack) * 100.0F) + "% ", ChatFormatting.YELLOW, "blackblades.tooltip.armor_penetration"));
        tooltip.add(index++, stat("+" + PERCENT_FORMAT.format(BlackBladeData.getTotalCritBonus(stack) * 100.0F) + "% ", ChatFormatting.RED, "blackblades.tooltip.critical_damage"));
        float hakiMultiplier = BlackBladesConfig.getHakiDamageMultiplier();
        // The haki line appears only for multipliers above 1. It reuses the one-decimal format
        // without scaling, so 1.5 reads "x1.5".
        if (hakiMultiplier > 1.0F) {
            tooltip.add(index++, stat("x" + PERCENT_FORMAT.format(hakiMultiplier) + ' ', ChatFormatting.DARK_PURPLE, "blackblades.tooltip.damage_with_haki"));
        }
        // Uses the same condition as the progress shown in statusLine, so the kills-to-next-rank
        // line is never built for LEGENDARY.
        if (BlackBladesConfig.isRankSystemEnabled() && rank != BlackBladeRank.LEGENDARY) {
            tooltip.add(index++, Component.literal(" ")
                    .append(textKey("blackblades.tooltip.kills_to", ChatFormatting.GRAY))
                    .append(textKey(nextRankKey(rank), nextRankFormatting(rank)))
                    .append(text(": " + BlackBladeData.getKillsForNextRank(stack), ChatFormatting.WHITE)));
        }

        tooltip.add(index++, Component.literal(""));
        tooltip.add(index++, textKeyUnderlined("blackblades.tooltip.battle_statistics", ChatFormatting.GRAY));
        // Kill and crit counts are abbreviated by formatNumber, so 1500 kills reads "1.5K".
        tooltip.add(index++, labeled("blackblades.tooltip.total_kills", text(formatNumber(BlackBladeData.getTotalKills(stack)), ChatFormatting.WHITE))
                .append(text("  ", ChatFormatting.GRAY))
                .append(textKey("blackblades.tooltip.critical_hits", ChatFormatting.GRAY))
                .append(text(formatNumber(BlackBladeData.getCriticalHits(stack)), ChatFormatting.YELLOW)));
        int bossKills = BlackBladeData.getBossKills(stack);
        if (bossKills > 0) {
            tooltip.add(index++, labeled("blackblades.tooltip.boss_kills", text(formatNumber(bossKills), ChatFormatting.RED)));
        }
        tooltip.add(index++, labeled("blackblades.tooltip.total_damage", text(formatLargeNumber(BlackBladeData.getTotalDamage(stack)), ChatFormatting.GREEN)));

        String ownerName = BlackBladeData.getOwnerName(stack);
        long forgeTime = BlackBladeData.getForgeTime(stack);
        // The forger line needs an owner name. The date is added only for a positive forge time,
        // which Date treats as epoch milliseconds formatted with the JVM default locale.
        if (ownerName != null) {
            MutableComponent forged = labeled("blackblades.tooltip.kokutoshi", text(ownerName, ChatFormatting.GOLD));
            if (forgeTime > 0L) {
                forged.append(text("  " + new SimpleDateFormat("MMM dd, yyyy").format(new Date(forgeTime)), ChatFormatting.DARK_GRAY));
            }
            tooltip.add(index++, forged);
        }
        return index;
    }

    // Replaces the first attack damage modifier line with one that includes the blade's bonus damage.
    private static void rewriteAttackDamageLine(List<Component> tooltip, ItemStack stack, BlackBladeRank rank) {
        // Nothing is rewritten unless the bonus is positive.
        float bonus = BlackBladeData.getTotalDamageBonus(stack);
        if (bonus <= 0.0F) {
            return;
        }
        for (int i = 0; i < tooltip.size(); i++) {
            TranslatableContents modifier = findAttackModifier(tooltip.get(i));
            // Both the amount at argument 0 and the attribute name at argument 1 are needed to
            // rebuild the line.
            if (modifier == null || modifier.getArgs().length < 2) {
                continue;
            }

            double original;
            try {
                Object rawNumber = modifier.getArgs()[0];
                String number = rawNumber instanceof Component component
                        ? component.getString()
                        : String.valueOf(rawNumber);
                // Everything except digits, '.' and '-' is stripped, so "+7.5" becomes 7.5. If the
                // result still is not a number, the method stops without trying later lines.
                original = Double.parseDouble(number.replaceAll("[^0-9.-]", ""));
            } catch (NumberFormatException ignored) {
                return;
            }

            // The colour follows the rank, with DARK_GREEN used for FORGED and any other rank not
            // listed.
            ChatFormatting color = switch (rank) {
                case MASTERED -> ChatFormatting.LIGHT_PURPLE;
                case LEGENDARY -> ChatFormatting.GOLD;
                case AWAKENED -> ChatFormatting.DARK_PURPLE;
                default -> ChatFormatting.DARK_GREEN;
            };
            Object rawName = modifier.getArgs()[1];
            // The existing name component is reused when present, so its translation and style
            // carry over.
            Component name = rawName instanceof Component component
                    ? component
                    : Component.translatable(ATTACK_DAMAGE_KEY);
            // The whole top-level line is replaced even when the match was found in a sibling. The
            // vanilla modifier key is kept with the summed amount, so 7.0 plus 3.5 reads "10.5"
            // and 7.0 plus 3.0 reads "10".
            tooltip.set(i, Component.literal(" ")
                    .append(Component.translatable(modifier.getKey(), MODIFIER_FORMAT.format(original + bonus), name)
                            .withStyle(color)));
            return;
        }
    }

    /**
     * Searches depth first, checking the component's own contents before its siblings in order. It
     * matches a translation whose key starts with "attribute.modifier." and which has an argument
     * translating the attack-damage key, and returns null when nothing matches.
     */
    private static TranslatableContents findAttackModifier(Component component) {
        if (component.getContents() instanceof TranslatableContents contents
                && contents.getKey().startsWith("attribute.modifier.")) {
            for (Object arg : contents.getArgs()) {
                if (arg instanceof Component argComponent
                        && argComponent.getContents() instanceof TranslatableContents argContents
                        && ATTACK_DAMAGE_KEY.equals(argContents.getKey())) {
                    return contents;
                }
            }
        }
        for (Component sibling : component.getSiblings()) {
            TranslatableContents result = findAttackModifier(sibling);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Produces " label current / required", with only the numbers in the given colour.
     */
    private static MutableComponent requirementLine(String labelKey, ChatFormatting formatting, String current, String required) {
        return Component.literal(" ")
                .append(textKey(labelKey, ChatFormatting.GRAY))
                .append(text(current + " / " + required, formatting));
    }

    /**
     * Puts the coloured value before the grey label, unlike labeled, which puts the label first.
     */
    private static MutableComponent stat(String value, ChatFormatting formatting, String labelKey) {
        return Component.literal(" ")
                .append(text(value, formatting))
                .append(textKey(labelKey, ChatFormatting.GRAY));
    }

    /**
     * Puts the grey label first, followed by the value component with whatever style it already
     * has.
     */
    private static MutableComponent labeled(String labelKey, Component value) {
        return Component.literal(" ")
                .append(textKey(labelKey, ChatFormatting.GRAY))
                .append(value);
    }

    private static MutableComponent text(String value, ChatFormatting formatting) {
        // Starting from Style.EMPTY drops any other styling, and italics are switched off
        // explicitly.
        return Component.literal(value).withStyle(Style.EMPTY.withColor(formatting).withItalic(false));
    }

    private static MutableComponent textKey(String key, ChatFormatting formatting, Object... args) {
        // The args fill the translation's placeholders, as with the percentages and the key names
        // in the hint.
        return Component.translatable(key, args).withStyle(Style.EMPTY.withColor(formatting).withItalic(false));
    }

    private static MutableComponent textKeyUnderlined(String key, ChatFormatting formatting, Object... args) {
        return Component.translatable(key, args).withStyle(Style.EMPTY.withColor(formatting).withItalic(false).withUnderlined(true));
    }

    /**
     * Returns an empty array for NONE; for any other curse it returns two keys, ".detail_1" and
     * ".detail_2", appended to the curse's own key.
     */
    private static String[] curseDetailKeys(BlackBladeCurse curse) {
        if (curse == BlackBladeCurse.NONE) {
            return new String[0];
        }
        String base = curse.getTranslationKey();
        return new String[]{base + ".detail_1", base + ".detail_2"};
    }

    /**
     * Maps each rank to the key of the rank above it; the caller skips this line for LEGENDARY.
     */
    private static String nextRankKey(BlackBladeRank currentRank) {
        return switch (currentRank) {
            case FORGED -> BlackBladeRank.AWAKENED.getTranslationKey();
            case AWAKENED -> BlackBladeRank.MASTERED.getTranslationKey();
            case MASTERED -> BlackBladeRank.LEGENDARY.getTranslationKey();
            default -> "";
        };
    }

    /**
     * Each colour matches the one rewriteAttackDamageLine uses for the next rank, so FORGED points
     * at AWAKENED's dark purple.
     */
    private static ChatFormatting nextRankFormatting(BlackBladeRank currentRank) {
        return switch (currentRank) {
            case FORGED -> ChatFormatting.DARK_PURPLE;
            case AWAKENED -> ChatFormatting.LIGHT_PURPLE;
            case MASTERED -> ChatFormatting.GOLD;
            default -> ChatFormatting.WHITE;
        };
    }

    /**
     * Abbreviates with one decimal from a thousand up, so 999 stays "999", 1500 becomes "1.5K" and
     * 2345678 becomes "2.3M".
     */
    private static String formatNumber(int number) {
        if (number >= 1_000_000) {
            return DAMAGE_FORMAT.format(number / 1_000_000.0) + 'M';
        }
        if (number >= 1_000) {
            return DAMAGE_FORMAT.format(number / 1_000.0) + 'K';
        }
        return String.valueOf(number);
    }

    /**
     * Uses the same thresholds as formatNumber, but values below 1000 still get one decimal, so 12
     * prints as "12.0".
     */
    private static String formatLargeNumber(double number) {
        if (number >= 1_000_000) {
            return DAMAGE_FORMAT.format(number / 1_000_000) + 'M';
        }
        if (number >= 1_000) {
            return DAMAGE_FORMAT.format(number / 1_000) + 'K';
        }
        return DAMAGE_FORMAT.format(number);
    }

    /**
     * Converts ticks at 20 per second, dropping partial seconds. Seconds are hidden once hours
     * appear: 75600 ticks reads "1h03m", 2460 reads "2m03s", 1200 reads "1m" and anything under 20
     * reads "0s".
     */
    public static String formatShortTicks(long ticks) {
        long totalSeconds = ticks / 20L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.ROOT, "%dh%02dm", hours, minutes);
        }
        if (minutes > 0L) {
            return seconds > 0L ? String.format(Locale.ROOT, "%dm%02ds", minutes, seconds) : String.format(Locale.ROOT, "%dm", minutes);
        }
        return String.format(Locale.ROOT, "%ds", seconds);
    }
}
