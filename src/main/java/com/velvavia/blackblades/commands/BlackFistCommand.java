/*
 * Registers the /blackfist command tree with Brigadier and implements each subcommand as a static
 * handler that acts only on the player running it. Only status and stats are open to every source;
 * the other subcommands require permission level 2. Handlers read and write per-player progress
 * through BlackFistData and ask BlackFistEvents whether the player counts as an unarmed fighter.
 * The setters in BlackFistData that this class calls are each followed by syncToClient. A handler
 * that fails a precondition sends a red message and returns 0; otherwise it returns 1. Every
 * message is sent with the overlay flag false, so it appears in chat rather than the action bar.
 */
package com.velvavia.blackblades.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.events.BlackFistEvents;
import com.velvavia.blackblades.events.BlackFistMiningEvents;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class BlackFistCommand {

    /**
     * Shared formatter for every percentage and bonus shown here: always exactly one fraction
     * digit and at least one integer digit, so 7 prints as "7.0" and 0.456 * 100 prints as "45.6".
     */
    private static final DecimalFormat ONE_DECIMAL = new DecimalFormat("#0.0");

    /**
     * Shorthand for a translatable component. The args fill the placeholders of the translation
     * text when the key is resolved for display, which is why numbers are passed in already
     * formatted.
     */
    private static MutableComponent tr(String key, Object... args) {
        return Component.translatable(key, args);
    }

    /**
     * Rank name from the rank's own translation key, coloured with the rank's own formatting, so
     * each rank shows in its own colour in both status and stats.
     */
    private static MutableComponent rankText(BlackFistData.BlackFistRank rank) {
        return Component.translatable(rank.getTranslationKey()).withStyle(rank.getChatFormatting());
    }

    /**
     * Maps the numeric mining level from BlackFistMiningEvents to a tier name, with 1 as wood up
     * through 5 as netherite. Any other value, including 0 or a negative number, falls to the
     * "none" key instead of failing. Every branch uses AQUA.
     */
    private static MutableComponent miningLevelText(int level) {
        return switch (level) {
            case 1 -> tr("blackblades.blackfist.mining.wood").withStyle(ChatFormatting.AQUA);
            case 2 -> tr("blackblades.blackfist.mining.stone").withStyle(ChatFormatting.AQUA);
            case 3 -> tr("blackblades.blackfist.mining.iron").withStyle(ChatFormatting.AQUA);
            case 4 -> tr("blackblades.blackfist.mining.diamond").withStyle(ChatFormatting.AQUA);
            case 5 -> tr("blackblades.blackfist.mining.netherite").withStyle(ChatFormatting.AQUA);
            default -> tr("blackblades.blackfist.mining.none").withStyle(ChatFormatting.AQUA);
        };
    }

    /**
     * Builds a single literal root with ten literal children, and all of them resolve the player
     * with getPlayerOrException. A non-player source, such as the server console, therefore gets a
     * Brigadier error before any handler runs. No subcommand takes a target argument, so an
     * operator can only change their own data.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The argument types enforce the input ranges before any handler sees them: ticks is a
        // long of at least 0, kills an int of at least 0, and rank an int from 1 to 4, so handlers
        // never receive negatives or out-of-range ranks. The requires(hasPermission(2)) checks
        // also hide those subcommands from lower-level sources.
        dispatcher.register(
                Commands.literal("blackfist")
                        .then(Commands.literal("status")
                                .executes(context -> showStatus(context.getSource().getPlayerOrException())))
                        .then(Commands.literal("stats")
                                .executes(context -> showStats(context.getSource().getPlayerOrException())))
                        .then(Commands.literal("settrainingtime")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("ticks", LongArgumentType.longArg(0))
                                        .executes(context -> setTrainingTime(
                                                context.getSource().getPlayerOrException(),
                                                LongArgumentType.getLong(context, "ticks"))))
                        )
                        .then(Commands.literal("sethakitime")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("ticks", LongArgumentType.longArg(0))
                                        .executes(context -> setHakiTime(
                                                context.getSource().getPlayerOrException(),
                                                LongArgumentType.getLong(context, "ticks"))))
                        )
                        .then(Commands.literal("setkills")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("kills", IntegerArgumentType.integer(0))
                                        .executes(context -> setKills(
                                                context.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(context, "kills"))))
                        )
                        .then(Commands.literal("forge")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> forgeBlackFist(context.getSource().getPlayerOrException())))
                        .then(Commands.literal("unforge")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> unforgeBlackFist(context.getSource().getPlayerOrException())))
                        .then(Commands.literal("setrank")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("rank", IntegerArgumentType.integer(1, 4))
                                        .executes(context -> setRank(
                                                context.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(context, "rank"))))
                        )
                        .then(Commands.literal("fillprogress")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> fillProgress(context.getSource().getPlayerOrException())))
                        .then(Commands.literal("clear")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> clearData(context.getSource().getPlayerOrException())))
        );
    }

    private static int showStatus(ServerPlayer player) {
        // The same unarmed-fighter gate opens every handler except clearData. On failure it shows
        // a red error and returns 0, which Brigadier reports as no result.
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        player.displayClientMessage(
                tr("blackblades.blackfist.command.status.title")
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                false
        );
        // An empty component sends a blank chat line as a visual spacer under the title.
        player.displayClientMessage(Component.empty(), false);

        // A forged player sees rank, combat bonuses, mining level and progress toward the next
        // rank. An unforged player sees the three forging requirements and their combined progress
        // instead.
        if (BlackFistData.isBlackFist(player)) {
            BlackFistData.BlackFistRank rank = BlackFistData.getRank(player);
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.status")
                            .withStyle(ChatFormatting.GRAY)
                            .append(tr("blackblades.blackfist.command.status.black_fist")
                                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)),
                    false
            );
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.rank")
                            .withStyle(ChatFormatting.GRAY)
                            .append(rankText(rank)),
                    false
            );

            float damageBonus = BlackFistData.getTotalDamageBonus(player);
            // Armor penetration is stored as a fraction and scaled to a percentage for display:
            // 0.25 becomes 25, printed as "25.0%".
            float armorPen = BlackFistData.getTotalArmorPenetration(player) * 100;
            // Combat bonuses share one compact line: the flat damage bonus in green and the
            // penetration percentage in yellow, separated by a dark-gray bar.
            player.displayClientMessage(
                    Component.literal("+" + ONE_DECIMAL.format(damageBonus) + " ")
                            .withStyle(ChatFormatting.GREEN)
                            .append(tr("blackblades.blackfist.command.stats.damage_short")
                                    .withStyle(ChatFormatting.GRAY))
                            .append(Component.literal("| ").withStyle(ChatFormatting.DARK_GRAY))
                            .append(Component.literal(ONE_DECIMAL.format(armorPen) + "% ")
                                    .withStyle(ChatFormatting.YELLOW))
                            .append(tr("blackblades.blackfist.command.stats.armor_pen_short")
                                    .withStyle(ChatFormatting.GRAY)),
                    false
            );

            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.mining_level")
                            .withStyle(ChatFormatting.GRAY)
                            .append(miningLevelText(BlackFistMiningEvents.getPlayerMiningLevel(player))),
                    false
            );
            // LEGENDARY has no next rank, so the progress and kills-to-next line is left out for
            // that rank only.
            if (rank != BlackFistData.BlackFistRank.LEGENDARY) {
                player.displayClientMessage(
                        tr("blackblades.blackfist.command.status.rank_progress_value",
                                ONE_DECIMAL.format(BlackFistData.getRankProgress(player) * 100))
                                .withStyle(ChatFormatting.LIGHT_PURPLE)
                                .append(tr("blackblades.blackfist.command.status.kills_to_next",
                                        BlackFistData.getKillsForNextRank(player))
                                        .withStyle(ChatFormatting.GRAY)),
                        false
                );
            }
        } else {
            // Unforged players are labelled as training. The lines after this one show each
            // requirement as current value, required value and percent.
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.status")
                            .withStyle(ChatFormatting.GRAY)
                            .append(tr("blackblades.blackfist.command.status.training")
                                    .withStyle(ChatFormatting.YELLOW)),
                    false
            );
            // The training time key takes three arguments: current time, required time, and
            // percent. Both times pass through formatTicks, so a current value of 36000 ticks with
            // 72000 required reads "30m 0s", "1h 0m 0s" and "50.0".
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.training_time",
                            formatTicks(BlackFistData.getTrainingTime(player)),
                            formatTicks(BlackBladesConfig.getBlackFistTrainingTimeRequired()),
                            ONE_DECIMAL.format(BlackFistData.getTrainingProgress(player) * 100))
                            .withStyle(ChatFormatting.YELLOW),
                    false
            );
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.haki_time",
                            formatTicks(BlackFistData.getHakiImbueTime(player)),
                            formatTicks(BlackBladesConfig.getBlackFistHakiTimeRequired()),
                            ONE_DECIMAL.format(BlackFistData.getHakiProgress(player) * 100))
                            .withStyle(ChatFormatting.LIGHT_PURPLE),
                    false
            );
            // Strong kills are plain counts, so they are passed as raw ints. Only the percent goes
            // through ONE_DECIMAL.
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.strong_kills",
                            BlackFistData.getStrongKills(player),
                            BlackBladesConfig.getBlackFistStrongKillsRequired(),
                            ONE_DECIMAL.format(BlackFistData.getStrongKillsProgress(player) * 100))
                            .withStyle(ChatFormatting.RED),
                    false
            );
            // The combined progress across all three requirements is displayed as a single
            // percentage, using the fraction that BlackFistData computes.
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.total_progress",
                            ONE_DECIMAL.format(BlackFistData.getTotalProgress(player) * 100))
                            .withStyle(ChatFormatting.DARK_PURPLE),
                    false
            );
            player.displayClientMessage(Component.empty(), false);
            // A dim italic hint closes the unforged view, after a blank spacer line.
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.status.tip")
                            .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC),
                    false
            );
        }

        return 1;
    }

    private static int showStats(ServerPlayer player) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Unlike status, stats has nothing to show for an unforged player, so it stops here with
        // its own error message.
        if (!BlackFistData.isBlackFist(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.not_black_fist")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        BlackFistData.BlackFistRank rank = BlackFistData.getRank(player);
        // rankText already applies the rank colour. Restyling with that colour plus BOLD makes the
        // header bold while keeping the colour, and the gray title suffix is appended after a
        // literal space.
        player.displayClientMessage(
                rankText(rank)
                        .withStyle(rank.getChatFormatting(), ChatFormatting.BOLD)
                        .append(Component.literal(" "))
                        .append(tr("blackblades.blackfist.command.stats.title_suffix")
                                .withStyle(ChatFormatting.GRAY)),
                false
        );
        player.displayClientMessage(Component.empty(), false);

        // Combat bonuses come from the same two getters that status uses. Here they are split
        // across two indented lines with longer labels.
        float damageBonus = BlackFistData.getTotalDamageBonus(player);
        float armorPen = BlackFistData.getTotalArmorPenetration(player) * 100;
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.combat_bonuses")
                        .withStyle(ChatFormatting.GRAY),
                false
        );
        player.displayClientMessage(
                Component.literal("  +" + ONE_DECIMAL.format(damageBonus) + " ")
                        .withStyle(ChatFormatting.GREEN)
                        .append(tr("blackblades.blackfist.command.stats.damage")
                                .withStyle(ChatFormatting.GRAY)),
                false
        );
        player.displayClientMessage(
                Component.literal("  " + ONE_DECIMAL.format(armorPen) + "% ")
                        .withStyle(ChatFormatting.YELLOW)
                        .append(tr("blackblades.blackfist.command.stats.armor_penetration")
                                .withStyle(ChatFormatting.GRAY)),
                false
        );
        player.displayClientMessage(Component.empty(), false);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.battle_statistics")
                        .withStyle(ChatFormatting.GRAY),
                false
        );
        // The counters are converted with String.valueOf and so print without grouping. Each
        // counter gets its own colour to make it easier to tell apart.
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.total_kills")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getTotalKills(player)))
                                .withStyle(ChatFormatting.WHITE)),
                false
        );
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.post_forge_kills")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getPostForgeKills(player)))
                                .withStyle(ChatFormatting.LIGHT_PURPLE)),
                false
        );
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.boss_kills")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getBossKills(player)))
                                .withStyle(ChatFormatting.RED)),
                false
        );
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.critical_hits")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getCriticalHits(player)))
                                .withStyle(ChatFormatting.YELLOW)),
                false
        );
        // "%,.0f" rounds to a whole number and adds grouping separators in the default locale, so
        // a total of 12345.6 prints as "12,346". The cast widens the value to double before
        // formatting.
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.total_damage")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.format("%,.0f", (double) BlackFistData.getTotalDamage(player)))
                                .withStyle(ChatFormatting.GREEN)),
                false
        );
        player.displayClientMessage(Component.empty(), false);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.mining_statistics")
                        .withStyle(ChatFormatting.GRAY),
                false
        );
        // Mining statistics follow in the same label-plus-value layout. The level reuses
        // miningLevelText, so a level outside 1 to 5 shows as none.
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.blocks_mined")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getBlocksMined(player)))
                                .withStyle(ChatFormatting.WHITE)),
                false
        );
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.ores_mined")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackFistData.getOresMined(player)))
                                .withStyle(ChatFormatting.AQUA)),
                false
        );
        player.displayClientMessage(
                tr("blackblades.blackfist.command.stats.mining_level")
                        .withStyle(ChatFormatting.GRAY)
                        .append(miningLevelText(BlackFistMiningEvents.getPlayerMiningLevel(player))),
                false
        );

        // The forge time is treated as epoch milliseconds by Date. A value of 0 or less means no
        // forge date is shown, and the blank spacer before it is skipped too.
        long forgeTime = BlackFistData.getForgeTime(player);
        if (forgeTime > 0) {
            player.displayClientMessage(Component.empty(), false);
            // A new SimpleDateFormat is built for each call, and it uses the server's default
            // locale and time zone, not the player's.
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.stats.forged")
                            .withStyle(ChatFormatting.GRAY)
                            .append(Component.literal(new SimpleDateFormat("MMM dd, yyyy").format(new Date(forgeTime)))
                                    .withStyle(ChatFormatting.DARK_GRAY)),
                    false
            );
        }

        // The same LEGENDARY rule as in status applies here. The percent and the
        // kills-to-next-rank count share one line.
        if (rank != BlackFistData.BlackFistRank.LEGENDARY) {
            player.displayClientMessage(Component.empty(), false);
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.stats.rank_progress")
                            .withStyle(ChatFormatting.GRAY)
                            .append(Component.literal(ONE_DECIMAL.format(BlackFistData.getRankProgress(player) * 100) + "% ")
                                    .withStyle(ChatFormatting.LIGHT_PURPLE))
                            .append(tr("blackblades.blackfist.command.stats.kills_to_next_rank",
                                    BlackFistData.getKillsForNextRank(player))
                                    .withStyle(ChatFormatting.GRAY)),
                    false
            );
        }

        return 1;
    }

    private static int setTrainingTime(ServerPlayer player, long ticks) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Writes the raw tick count, with no upper limit, so a value can be set beyond the
        // configured requirement.
        BlackFistData.setTrainingTime(player, ticks);
        // Sync right after the write so the client's copy matches the server. Without it the
        // client keeps showing the old value until some later sync.
        BlackFistData.syncToClient(player);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.set_training_time", formatTicks(ticks))
                        .withStyle(ChatFormatting.GREEN),
                false
        );
        return 1;
    }

    private static int setHakiTime(ServerPlayer player, long ticks) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Same pattern as setTrainingTime, but for the haki imbue timer: write, sync, then confirm
        // in green with the formatted duration.
        BlackFistData.setHakiImbueTime(player, ticks);
        BlackFistData.syncToClient(player);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.set_haki_time", formatTicks(ticks))
                        .withStyle(ChatFormatting.GREEN),
                false
        );
        return 1;
    }

    private static int setKills(ServerPlayer player, int kills) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // The kills argument sets the strong-kill counter used as a forging requirement. The
        // total, post-forge and boss kill counters shown by stats are not changed.
        BlackFistData.setStrongKills(player, kills);
        BlackFistData.syncToClient(player);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.set_kills", kills)
                        .withStyle(ChatFormatting.GREEN),
                false
        );
        return 1;
    }

    private static int setRank(ServerPlayer player, int rankLevel) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Rank only makes sense after forging, so setRank refuses unforged players instead of
        // setting a rank without the flag.
        if (!BlackFistData.isBlackFist(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.not_black_fist")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // The argument is already limited to 1 to 4, so fromLevel only ever receives those four
        // levels.
        BlackFistData.BlackFistRank rank = BlackFistData.BlackFistRank.fromLevel(rankLevel);
        BlackFistData.setRank(player, rank);
        BlackFistData.syncToClient(player);

        // The confirmation reuses rankText, so the new rank appears in its own colour after the
        // green prefix.
        player.displayClientMessage(
                tr("blackblades.blackfist.command.set_rank")
                        .withStyle(ChatFormatting.GREEN)
                        .append(rankText(rank)),
                false
        );
        return 1;
    }

    private static int forgeBlackFist(ServerPlayer player) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Forging is handed to BlackFistEvents.forgeBlackFist. This handler sends no message and
        // calls no sync of its own, and it returns 1 without checking whether the player was
        // already forged.
        BlackFistEvents.forgeBlackFist(player);
        return 1;
    }

    private static int unforgeBlackFist(ServerPlayer player) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Unforging clears the flag and sets the rank to NONE in that order, then syncs. Training
        // time, haki time and kill counters are not changed here, so the requirement progress
        // stays as it was.
        BlackFistData.setBlackFist(player, false);
        BlackFistData.setRank(player, BlackFistData.BlackFistRank.NONE);
        BlackFistData.syncToClient(player);

        // The confirmation is yellow rather than green, the same colour clearData uses for its
        // confirmation.
        player.displayClientMessage(
                tr("blackblades.blackfist.command.unforged")
                        .withStyle(ChatFormatting.YELLOW),
                false
        );
        return 1;
    }

    /**
     * Same gate as the other setters. Unforged players may use it, since filling progress is what
     * leads to forging.
     */
    private static int fillProgress(ServerPlayer player) {
        if (!BlackFistEvents.isUnarmedFighter(player)) {
            player.displayClientMessage(
                    tr("blackblades.blackfist.command.error.must_be_unarmed_fighter")
                            .withStyle(ChatFormatting.RED),
                    false
            );
            return 0;
        }

        // Each requirement is set to exactly its configured threshold, read from BlackBladesConfig
        // at call time. Forging itself is not triggered here; it is left to whatever code checks
        // these values.
        BlackFistData.setTrainingTime(player, BlackBladesConfig.getBlackFistTrainingTimeRequired());
        BlackFistData.setHakiImbueTime(player, BlackBladesConfig.getBlackFistHakiTimeRequired());
        BlackFistData.setStrongKills(player, BlackBladesConfig.getBlackFistStrongKillsRequired());
        // A single sync after all three writes sends the filled values to the client together.
        BlackFistData.syncToClient(player);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.fill_progress")
                        .withStyle(ChatFormatting.GREEN),
                false
        );
        return 1;
    }

    /**
     * The only handler with no unarmed-fighter check, so an operator can wipe their data whatever
     * their current state. The wipe itself is done by BlackFistData.clearData.
     */
    private static int clearData(ServerPlayer player) {
        BlackFistData.clearData(player);
        // The client is synced right after the wipe so its copy matches the cleared server data.
        BlackFistData.syncToClient(player);

        player.displayClientMessage(
                tr("blackblades.blackfist.command.cleared")
                        .withStyle(ChatFormatting.YELLOW),
                false
        );
        return 1;
    }

    // 20 ticks per second
    private static String formatTicks(long ticks) {
        // Integer division drops any leftover ticks, so partial seconds are discarded. For
        // example, 75630 ticks become 3781 seconds, which splits into 1 hour, 3 minutes (181 / 60)
        // and 1 second (3781 % 60), giving "1h 3m 1s".
        long totalSeconds = ticks / 20;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;

        // The largest non-zero unit picks the format, and smaller units are then always shown even
        // when zero: 72000 ticks give "1h 0m 0s" and 1200 ticks give "1m 0s".
        if (hours > 0) {
            return String.format("%dh %dm %ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format("%dm %ds", minutes, seconds);
        } else {
            // Under a minute only seconds are shown, so 590 ticks give "29s", and 0 or anything
            // below 20 ticks gives "0s".
            return String.format("%ds", seconds);
        }
    }
}
