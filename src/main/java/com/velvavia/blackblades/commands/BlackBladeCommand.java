/*
 * Registers the /blackblade command tree with Brigadier and runs each subcommand against the item
 * in the executing player's main hand. Per-stack state is read and written through BlackBladeData.
 * World-level records come from three sources: MeitoLedger for the limited meito slots,
 * BlackBladeLeaderboard for forge records, and BlackBladeProgressBuffer for progress not yet
 * written to the stack. Output goes to the player's chat as translatable components built by tr
 * and trStyle. Handlers that change a blade's meito grade release or restore its ledger entry in a
 * fixed order around the change. Every handler returns 1 when it acts and 0 when it refuses, and
 * Brigadier reports that as the command result.
 */
package com.velvavia.blackblades.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeLeaderboard;
import com.velvavia.blackblades.data.BlackBladeProgressBuffer;
import com.velvavia.blackblades.data.MeitoLedger;
import com.velvavia.blackblades.data.WeaponChronicle;
import com.velvavia.blackblades.events.BlackBladeEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * 恶魔刃指令
 * - 命名、打造、铭位、状态、诅咒、统计、排行榜
 */
public class BlackBladeCommand {

    // 翻译助手
    private static MutableComponent tr(String key, Object... args) {
        // Wraps Component.translatable. The args fill the key's placeholders in order, and callers
        // pass plain numbers, preformatted strings or nested components.
        return Component.translatable(key, args);
    }
    /**
     * Same as tr, but one ChatFormatting colour is applied to the whole component. Anything
     * appended afterwards keeps its own style, which is how the status lines mix a grey label with
     * a coloured value.
     */
    private static MutableComponent trStyle(String key, ChatFormatting color, Object... args) {
        return tr(key, args).withStyle(color);
    }

    /**
     * Only the root literal "blackblade" is registered with the dispatcher. Every subcommand is a
     * child of it, so all of them share this one entry point.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(createRootCommand("blackblade"));
    }

    /**
     * Subcommands with requires(hasPermission(2)) are hidden from, and rejected for, sources below
     * permission level 2. The name, status, leaderboard, meitopool and stats subcommands have no
     * such guard. Every executor calls getPlayerOrException, so a non-player source such as the
     * server console gets a command exception before the handler runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> createRootCommand(String root) {
        // Argument rules are enforced at parse time. The time arguments reject negative longs,
        // setkills rejects negative ints, and setrank accepts only 1 to 4. In setcurse, the
        // literals pride and sovereignspride both map to SOVEREIGNS_PRIDE. Only setcurse and
        // setmeito offer a none literal; completemeitotrial has no none.
        return Commands.literal(root)
            // ===== 命名 =====
            .then(Commands.literal("name")
                .then(Commands.argument("name", StringArgumentType.greedyString())
                    .executes(ctx -> renameHeldBlade(
                        ctx.getSource().getPlayerOrException(),
                        StringArgumentType.getString(ctx, "name")
                    ))
                )
            )

            // ===== 状态 =====
            .then(Commands.literal("status")
                .executes(ctx -> showStatus(ctx.getSource().getPlayerOrException()))
            )

            // ===== 排行榜 =====
            .then(Commands.literal("leaderboard")
                .executes(ctx -> showLeaderboard(ctx.getSource().getPlayerOrException()))
            )

            // ===== 铭位公共池 =====
            .then(Commands.literal("meitopool")
                .executes(ctx -> showMeitoPool(ctx.getSource().getPlayerOrException()))
            )

            // ===== 设置参数 =====
            .then(Commands.literal("setwieldtime")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("ticks", LongArgumentType.longArg(0))
                    .executes(ctx -> setWieldTime(
                        ctx.getSource().getPlayerOrException(),
                        LongArgumentType.getLong(ctx, "ticks")
                    ))
                )
            )
            .then(Commands.literal("sethakitime")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("ticks", LongArgumentType.longArg(0))
                    .executes(ctx -> setHakiTime(
                        ctx.getSource().getPlayerOrException(),
                        LongArgumentType.getLong(ctx, "ticks")
                    ))
                )
            )
            .then(Commands.literal("setkills")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("kills", IntegerArgumentType.integer(0))
                    .executes(ctx -> setKills(
                        ctx.getSource().getPlayerOrException(),
                        IntegerArgumentType.getInteger(ctx, "kills")
                    ))
                )
            )

            // ===== 强制设置等级 =====
            .then(Commands.literal("setrank")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("rank", IntegerArgumentType.integer(1, 4))
                    .executes(ctx -> setRank(
                        ctx.getSource().getPlayerOrException(),
                        IntegerArgumentType.getInteger(ctx, "rank")
                    ))
                )
            )

            // ===== 设置诅咒（含 none 清除） =====
            .then(Commands.literal("setcurse")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("none")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.NONE))
                )
                .then(Commands.literal("enma")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.ENMAS_HUNGER))
                )
                .then(Commands.literal("deathomen")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.DEATH_OMEN))
                )
                .then(Commands.literal("bloodthirst")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.BLOODTHIRST))
                )
                .then(Commands.literal("pride")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.SOVEREIGNS_PRIDE))
                )
                .then(Commands.literal("sovereignspride")
                    .executes(ctx -> setCurse(ctx.getSource().getPlayerOrException(), BlackBladeData.BlackBladeCurse.SOVEREIGNS_PRIDE))
                )
            )

            // ===== 铭位阶位 =====
            .then(Commands.literal("setmeito")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("none")
                    .executes(ctx -> setMeito(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.NONE))
                )
                .then(Commands.literal("grade")
                    .executes(ctx -> setMeito(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.GRADE))
                )
                .then(Commands.literal("skillful")
                    .executes(ctx -> setMeito(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.SKILLFUL))
                )
                .then(Commands.literal("great")
                    .executes(ctx -> setMeito(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.GREAT))
                )
                .then(Commands.literal("supreme")
                    .executes(ctx -> setMeito(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.SUPREME))
                )
            )
            .then(Commands.literal("completemeitotrial")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("grade")
                    .executes(ctx -> completeMeitoTrial(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.GRADE))
                )
                .then(Commands.literal("skillful")
                    .executes(ctx -> completeMeitoTrial(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.SKILLFUL))
                )
                .then(Commands.literal("great")
                    .executes(ctx -> completeMeitoTrial(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.GREAT))
                )
                .then(Commands.literal("supreme")
                    .executes(ctx -> completeMeitoTrial(ctx.getSource().getPlayerOrException(), BlackBladeData.MeitoGrade.SUPREME))
                )
            )

            // ===== 其他 =====
            .then(Commands.literal("forge")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> forgeBlackBlade(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("unforge")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> unforgeBlackBlade(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("clear")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> clearData(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("fillprogress")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> fillProgress(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("flush")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> flushBuffer(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("stats")
                .executes(ctx -> showStats(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("textures")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> listTextures(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("checkmodel")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> checkModel(ctx.getSource().getPlayerOrException()))
            )
            .then(Commands.literal("reloadmeitooverrides")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> {
                    // The caches are invalidated before the rebuild, so rebuildMeitoCaches runs
                    // after the old cached meito data has been dropped.
                    com.velvavia.blackblades.config.BlackBladesConfig.invalidateMeitoCaches();
                    com.velvavia.blackblades.config.BlackBladesConfig.rebuildMeitoCaches();
                    // getPlayerOrException is reached only after both cache calls. When a
                    // permitted non-player source runs this, the caches are rebuilt and then this
                    // step throws instead of printing the confirmation.
                    ctx.getSource().getPlayerOrException().displayClientMessage(
                        Component.translatable("blackblades.command.meito_overrides_reloaded")
                            .withStyle(ChatFormatting.GREEN), false);
                    // Returns 1 without consulting any held item, since the reload does not depend
                    // on the player's inventory.
                    return 1;
                })
            );
    }

    // ===== 状态 =====
    private static int showStatus(ServerPlayer player) {
        // Works on any non-empty held item, not only forged blades. This lets the same report show
        // progress toward forging as well as the forged state.
        ItemStack stack = player.getMainHandItem();
        // An empty hand is the only refusal; it returns 0 before the title line is printed.
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_mainhand_weapon",
                ChatFormatting.RED), false);
            return 0;
        }

        player.displayClientMessage(trStyle("blackblades.command.status.title",
            ChatFormatting.WHITE), false);

        // The named line shows the hover name as plain text. That text is whatever the stack
        // currently displays, which renameHeldBlade sets through the custom name component.
        boolean named = BlackBladeData.isNamed(stack);
        if (named) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.named", ChatFormatting.GRAY)
                    .append(Component.literal(stack.getHoverName().getString())
                        .withStyle(ChatFormatting.GREEN)),
                false
            );
        } else {
            player.displayClientMessage(trStyle("blackblades.command.status.not_named",
                ChatFormatting.RED), false);
        }

        // When no owner name is stored, the owner UUID is shown instead. String.valueOf turns a
        // null UUID into the text "null" rather than throwing.
        if (BlackBladeData.hasOwner(stack)) {
            String ownerName = BlackBladeData.getOwnerName(stack);
            if (ownerName != null) {
                player.displayClientMessage(
                    trStyle("blackblades.command.status.owner", ChatFormatting.GRAY)
                        .append(Component.literal(ownerName).withStyle(ChatFormatting.WHITE)),
                    false
                );
            } else {
                player.displayClientMessage(
                    trStyle("blackblades.command.status.owner", ChatFormatting.GRAY)
                        .append(Component.literal(String.valueOf(BlackBladeData.getOwnerUUID(stack)))
                            .withStyle(ChatFormatting.WHITE)),
                    false
                );
            }
        } else {
            player.displayClientMessage(trStyle("blackblades.command.status.owner_none",
                ChatFormatting.GRAY), false);
        }

        // Meito lines are printed before the forging progress so that grade information comes
        // right after identity and owner.
        appendMeitoStatus(player, stack);

        // 挥舞时长
        long baseWield = BlackBladeData.getWieldTime(stack);
        // Displayed wield time is the stored value plus what BlackBladeProgressBuffer still holds
        // for this player and stack. The report is therefore current even before the buffer has
        // been flushed to the stack.
        long bufWield = BlackBladeProgressBuffer.getBufferedWieldTime(player.getUUID(), stack);
        long actWield = baseWield + bufWield;
        long reqWield = BlackBladeData.getEffectiveWieldTimeRequired(stack);
        // A requirement of zero or less counts as complete, which also avoids dividing by zero.
        // Otherwise the ratio is capped at 100. Example: 6000 of 12000 ticks gives 50.0, and 15000
        // of 12000 gives 100.0 rather than 125.0.
        float pWield = reqWield <= 0 ? 100f : Math.min(100f, (float) actWield / reqWield * 100f);
        // Both sides are formatted by formatTicks. For instance, 6000 / 12000 ticks prints as "5m
        // 0s / 10m 0s".
        String wieldStr = formatTicks(actWield) + " / " + formatTicks(reqWield);
        player.displayClientMessage(
            trStyle("blackblades.command.status.wield_time", ChatFormatting.YELLOW,
                wieldStr, String.format("%.1f", pWield)), false);

        // 灵气灌注时长
        long baseHaki = BlackBladeData.getHakiImbueTime(stack);
        // Haki time follows the same stored-plus-buffered rule as wield time, with its own buffer
        // getter.
        long bufHaki = BlackBladeProgressBuffer.getBufferedHakiTime(player.getUUID(), stack);
        long actHaki = baseHaki + bufHaki;
        long reqHaki = BlackBladeData.getEffectiveHakiImbueTimeRequired(stack);
        float pHaki = reqHaki <= 0 ? 100f : Math.min(100f, (float) actHaki / reqHaki * 100f);
        String hakiStr = formatTicks(actHaki) + " / " + formatTicks(reqHaki);
        player.displayClientMessage(
            trStyle("blackblades.command.status.haki_time", ChatFormatting.LIGHT_PURPLE,
                hakiStr, String.format("%.1f", pHaki)), false);

        // 强敌击杀
        int kills = BlackBladeData.getStrongKills(stack);
        // Kill progress comes from BlackBladeData as a fraction rather than being computed here
        // from kills and needKills. Unlike the two times, no buffered amount is added.
        float pKills = BlackBladeData.getStrongKillsProgress(stack) * 100f;
        int needKills = BlackBladeData.getEffectiveStrongKillsRequired(stack);
        player.displayClientMessage(
            trStyle("blackblades.command.status.strong_kills", ChatFormatting.RED,
                kills, needKills, String.format("%.1f", pKills)), false);

        // 总进度
        float wProg = reqWield <= 0 ? 1f : Math.min(1f, actWield / (float) reqWield);
        float hProg = reqHaki <= 0 ? 1f : Math.min(1f, actHaki / (float) reqHaki);
        float kProg = BlackBladeData.getStrongKillsProgress(stack);
        float total = (wProg + hProg + kProg) / 3f * 100f;
        player.displayClientMessage(
            trStyle("blackblades.command.status.total_progress", ChatFormatting.DARK_PURPLE,
                String.format("%.1f", total)), false);

        // The yes/no line is always printed. Rank, curse, combat bonuses and rank progress follow
        // only when the stack is a forged blade.
        boolean isBlackBlade = BlackBladeData.isBlackBlade(stack);
        player.displayClientMessage(
            trStyle("blackblades.command.status.black_blade", ChatFormatting.DARK_GRAY)
                .append(tr(isBlackBlade ? "blackblades.common.yes" : "blackblades.common.no")
                    .withStyle(isBlackBlade ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)),
            false);

        if (isBlackBlade) {
            BlackBladeData.BlackBladeRank rank = BlackBladeData.getRank(stack);
            player.displayClientMessage(
                trStyle("blackblades.command.status.rank", ChatFormatting.GRAY)
                    .append(tr(rank.getTranslationKey()).withStyle(rank.getTextFormatting())),
                false);

            BlackBladeData.BlackBladeCurse curse = BlackBladeData.getCurse(stack);
            // A curse of NONE prints no curse line at all, rather than a "none" entry.
            if (curse != BlackBladeData.BlackBladeCurse.NONE) {
                player.displayClientMessage(
                    trStyle("blackblades.command.status.curse", ChatFormatting.GRAY)
                        .append(tr(curse.getTranslationKey()).withStyle(ChatFormatting.RED)),
                    false);
            }

            // The damage bonus prints as a flat number and armor penetration as a fraction times
            // 100. A penetration of 0.15 prints as "15.0% ", because %% in the format string emits
            // a literal percent sign.
            float dmg = BlackBladeData.getTotalDamageBonus(stack);
            float ap = BlackBladeData.getTotalArmorPenetration(stack) * 100f;
            player.displayClientMessage(
                Component.literal(String.format("+%.1f ", dmg)).withStyle(ChatFormatting.GREEN)
                    .append(tr("blackblades.command.stats.damage_short").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal("| ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(String.format("%.1f%% ", ap)).withStyle(ChatFormatting.YELLOW))
                    .append(tr("blackblades.command.stats.armor_pen_short").withStyle(ChatFormatting.GRAY)),
                false);

            // LEGENDARY is treated as the final rank, so no progress or kills-to-next line is
            // printed for it.
            if (rank != BlackBladeData.BlackBladeRank.LEGENDARY) {
                int toNext = BlackBladeData.getKillsForNextRank(stack);
                float rp = BlackBladeData.getRankProgress(stack) * 100f;
                player.displayClientMessage(
                    tr("blackblades.command.status.rank_progress_value",
                        String.format("%.1f", rp)).withStyle(ChatFormatting.LIGHT_PURPLE)
                        .append(tr("blackblades.command.status.kills_to_next", toNext)
                            .withStyle(ChatFormatting.GRAY)),
                    false);
            }
        }

        // Returns 1 whether or not the item is a forged blade, because the report itself always
        // succeeds once an item is held.
        return 1;
    }

    // 显示持有的铭位阶位与加成
    private static void appendMeitoStatus(ServerPlayer player, ItemStack stack) {
        // The displayed grade picks the branch. NONE shows only the potential grade and how to
        // reach it; any other grade shows that grade, its bonuses and the next trial.
        BlackBladeData.MeitoGrade grade = BlackBladeData.getDisplayedMeitoGrade(stack);
        BlackBladeData.MeitoGrade potential = BlackBladeData.getPotentialMeitoGrade(stack);
        if (grade == BlackBladeData.MeitoGrade.NONE) {
            // With no held grade, nothing is printed when the meito system is disabled in config
            // or when the stack has no potential grade. In that case the whole meito section is
            // absent from status and stats.
            if (!com.velvavia.blackblades.config.BlackBladesConfig.isMeitoSystemEnabled()) return;
            if (potential == BlackBladeData.MeitoGrade.NONE) return;
            player.displayClientMessage(
                trStyle("blackblades.command.status.meito_potential", ChatFormatting.GRAY)
                    .append(tr(potential.getTranslationKey()).withStyle(potential.getTextFormatting())),
                false);
            // Ledger slot counts and trial progress appear only for named blades; an unnamed blade
            // gets just the naming hint. completeMeitoTrial likewise refuses unnamed blades.
            if (!BlackBladeData.isNamed(stack)) {
                player.displayClientMessage(
                    trStyle("blackblades.command.status.meito_name_hint", ChatFormatting.DARK_GRAY),
                    false);
            } else {
                // Remaining slots are looked up in the world-wide ledger for the potential grade,
                // not for any grade the stack holds. Zero or less prints the pool as full.
                int remainingSlots = MeitoLedger.get(player.serverLevel())
                    .getRemainingSlots(potential);
                if (remainingSlots > 0) {
                    player.displayClientMessage(
                        trStyle("blackblades.command.status.meito_slots_open",
                            ChatFormatting.DARK_GREEN, remainingSlots),
                        false);
                } else {
                    player.displayClientMessage(
                        trStyle("blackblades.command.status.meito_slots_full", ChatFormatting.DARK_RED),
                        false);
                }
                player.displayClientMessage(
                    trStyle("blackblades.command.status.meito_trial_hint", ChatFormatting.DARK_GRAY),
                    false);
                appendMeitoTrialStatus(player, stack);
            }
            // Returning here keeps a grade-less stack out of the held-grade lines below.
            return;
        }

        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_grade", ChatFormatting.GRAY)
                .append(tr(grade.getTranslationKey()).withStyle(grade.getTextFormatting())),
            false);

        // If the displayed grade differs from the base displayed grade, the base is shown as the
        // original grade. Only when they match is a potential grade that is set and different
        // shown as the cap, so at most one of these two lines appears.
        BlackBladeData.MeitoGrade base = BlackBladeData.getBaseDisplayedMeitoGrade(stack);
        if (grade != base) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.original_meito_grade", ChatFormatting.GRAY)
                    .append(tr(base.getTranslationKey()).withStyle(base.getTextFormatting())),
                false);
        } else if (potential != BlackBladeData.MeitoGrade.NONE && potential != grade) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.meito_potential_cap", ChatFormatting.GRAY)
                    .append(tr(potential.getTranslationKey()).withStyle(potential.getTextFormatting())),
                false);
        }

        // Each bonus getter returns a fraction that is multiplied by 100 for display; 0.125 prints
        // as 12.5. The enchantability bonus further down is printed as returned, without scaling.
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_final_damage", ChatFormatting.AQUA,
                String.format("%.1f", BlackBladeData.getMeitoFinalDamageBonus(stack) * 100f)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_haki_damage", ChatFormatting.DARK_PURPLE,
                String.format("%.1f", BlackBladeData.getMeitoHakiDamageBonus(stack) * 100f)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_haki_efficiency", ChatFormatting.GREEN,
                String.format("%.1f", BlackBladeData.getMeitoHakiEfficiencyBonus(stack) * 100f)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_enchant_bonus", ChatFormatting.GOLD,
                BlackBladeData.getMeitoEnchantabilityBonus(stack)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_double_level", ChatFormatting.RED,
                String.format("%.1f", BlackBladeData.getMeitoDoubleLevelChance(stack) * 100f)),
            false);

        // Trial status follows only when the stack has a next trial grade. A blade at its last
        // grade ends with the bonuses.
        if (BlackBladeData.getNextMeitoTrialGrade(stack) != BlackBladeData.MeitoGrade.NONE) {
            appendMeitoTrialStatus(player, stack);
        }

        // Admin-set grades come from setMeito with MeitoSource.ADMIN. They get this extra line so
        // they can be told apart from trial-earned ones.
        if (BlackBladeData.getMeitoSource(stack) == BlackBladeData.MeitoSource.ADMIN) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.meito_source_admin", ChatFormatting.DARK_GRAY),
                false);
        }
    }

    // 显示下一阶铭位试炼的门槛与进度
    private static void appendMeitoTrialStatus(ServerPlayer player, ItemStack stack) {
        // Called from both branches of appendMeitoStatus. It prints nothing when there is no next
        // trial grade.
        BlackBladeData.MeitoGrade nextGrade = BlackBladeData.getNextMeitoTrialGrade(stack);
        if (nextGrade == BlackBladeData.MeitoGrade.NONE) return;

        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_next_trial", ChatFormatting.GRAY)
                .append(tr(nextGrade.getTranslationKey()).withStyle(nextGrade.getTextFormatting())),
            false);
        // Overall trial progress is a fraction from BlackBladeData, shown times 100. The
        // per-requirement lines below each carry their own percentage.
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_trial_progress", ChatFormatting.GRAY,
                String.format("%.1f", BlackBladeData.getMeitoTrialProgress(stack) * 100f)),
            false);
        // These trial lines read only the values stored on the stack and add nothing from
        // BlackBladeProgressBuffer, unlike the forging progress in showStatus. Buffered progress
        // therefore does not appear here until flushed.
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_trial_wield", ChatFormatting.YELLOW,
                formatTicks(BlackBladeData.getWieldTime(stack)) + " / "
                    + formatTicks(BlackBladeData.getMeitoTrialWieldTimeRequired(stack)),
                String.format("%.1f", BlackBladeData.getMeitoTrialWieldProgress(stack) * 100f)),
            false);
        // The haki requirement line is conditional because some trials have none. The wield and
        // kill lines are always printed.
        if (BlackBladeData.hasMeitoTrialHakiRequirement(stack)) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.meito_trial_haki", ChatFormatting.LIGHT_PURPLE,
                    formatTicks(BlackBladeData.getHakiImbueTime(stack)) + " / "
                        + formatTicks(BlackBladeData.getMeitoTrialHakiTimeRequired(stack)),
                    String.format("%.1f", BlackBladeData.getMeitoTrialHakiProgress(stack) * 100f)),
                false);
        }
        // Trial kills use the separate meito strong-kill counter, not getStrongKills.
        // completeMeitoTrial raises this same counter.
        player.displayClientMessage(
            trStyle("blackblades.command.status.meito_trial_kills", ChatFormatting.RED,
                BlackBladeData.getMeitoStrongKills(stack),
                BlackBladeData.getMeitoTrialStrongKillsRequired(stack),
                String.format("%.1f", BlackBladeData.getMeitoTrialStrongKillsProgress(stack) * 100f)),
            false);
    }

    // ===== 排行榜 =====
    private static int showLeaderboard(ServerPlayer player) {
        // The leaderboard is world-level data fetched from the server level. Every player sees the
        // same board regardless of what they hold.
        ServerLevel level = player.serverLevel();
        BlackBladeLeaderboard leaderboard = BlackBladeLeaderboard.get(level);

        player.displayClientMessage(
            trStyle("blackblades.command.leaderboard.title", ChatFormatting.RED), false);

        int total = leaderboard.getTotalCount();
        player.displayClientMessage(
            trStyle("blackblades.command.leaderboard.total", ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(total)).withStyle(ChatFormatting.WHITE)),
            false);

        // Empty components act as blank separator lines between sections.
        player.displayClientMessage(Component.empty(), false);

        // Players are listed in the map's own iteration order, so the ranking shown depends on the
        // order getLeaderboardCounts returns.
        Map<String, Integer> playerCounts = leaderboard.getLeaderboardCounts();
        if (!playerCounts.isEmpty()) {
            player.displayClientMessage(
                trStyle("blackblades.command.leaderboard.top_kokutoshi", ChatFormatting.RED), false);
            // i is both the printed place and the cap. After the tenth line it becomes 11 and the
            // loop breaks, so at most ten players appear.
            int i = 1;
            for (Map.Entry<String, Integer> entry : playerCounts.entrySet()) {
                // Places 1 to 3 get their own colours; every later place is grey.
                ChatFormatting numberColor = switch (i) {
                    case 1 -> ChatFormatting.YELLOW;
                    case 2 -> ChatFormatting.WHITE;
                    case 3 -> ChatFormatting.GOLD;
                    default -> ChatFormatting.GRAY;
                };
                // The singular key is used only when the count is exactly 1. Every other value,
                // including 0, uses the plural key.
                player.displayClientMessage(
                    Component.literal("#" + i + " ").withStyle(numberColor)
                        .append(Component.literal(entry.getKey() + " ").withStyle(ChatFormatting.WHITE))
                        .append(Component.literal("- ").withStyle(ChatFormatting.GRAY))
                        .append(tr(entry.getValue() == 1
                            ? "blackblades.command.leaderboard.blade_count.single"
                            : "blackblades.command.leaderboard.blade_count.plural",
                            entry.getValue()).withStyle(ChatFormatting.DARK_PURPLE)),
                    false);
                i++;
                if (i > 10) break;
            }
        } else {
            player.displayClientMessage(
                trStyle("blackblades.command.leaderboard.empty", ChatFormatting.GRAY), false);
        }

        player.displayClientMessage(Component.empty(), false);

        player.displayClientMessage(
            trStyle("blackblades.command.leaderboard.recent", ChatFormatting.RED), false);

        List<BlackBladeLeaderboard.BlackBladeEntry> entries = leaderboard.getEntries();
        // forgeTime is passed to Date as milliseconds since the epoch. It is formatted as
        // month/day hour:minute in the server's default time zone, with no year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        int count = 0;
        // Only the first five entries are shown, in the order getEntries returns them. count stops
        // the loop once it reaches 5.
        for (BlackBladeLeaderboard.BlackBladeEntry entry : entries) {
            String forgeTime = sdf.format(new Date(entry.forgeTime));
            player.displayClientMessage(
                Component.literal("[" + forgeTime + "] ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(entry.forgerName + " ").withStyle(ChatFormatting.WHITE))
                    .append(tr("blackblades.command.leaderboard.forged_word").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(entry.bladeName).withStyle(ChatFormatting.DARK_PURPLE)),
                false);
            count++;
            if (count >= 5) break;
        }

        // The no-recent message depends on the list being empty, not on the count. A non-empty
        // list never prints it.
        if (entries.isEmpty()) {
            player.displayClientMessage(
                trStyle("blackblades.command.leaderboard.no_recent", ChatFormatting.GRAY), false);
        }

        return 1;
    }

    /**
     * Prints one line per grade, from SUPREME down to GRADE, each as used slots against the pool
     * limit. The whole view is read from the world ledger.
     */
    private static int showMeitoPool(ServerPlayer player) {
        MeitoLedger ledger = MeitoLedger.get(player.serverLevel());

        player.displayClientMessage(
            trStyle("blackblades.command.meito_pool.title", ChatFormatting.AQUA), false);
        player.displayClientMessage(
            tr("blackblades.command.meito_pool.entry",
                tr(BlackBladeData.MeitoGrade.SUPREME.getTranslationKey()),
                ledger.getUsedSlots(BlackBladeData.MeitoGrade.SUPREME),
                poolLimit(ledger, BlackBladeData.MeitoGrade.SUPREME))
                .withStyle(ChatFormatting.GRAY),
            false);
        player.displayClientMessage(
            tr("blackblades.command.meito_pool.entry",
                tr(BlackBladeData.MeitoGrade.GREAT.getTranslationKey()),
                ledger.getUsedSlots(BlackBladeData.MeitoGrade.GREAT),
                poolLimit(ledger, BlackBladeData.MeitoGrade.GREAT))
                .withStyle(ChatFormatting.GRAY),
            false);
        player.displayClientMessage(
            tr("blackblades.command.meito_pool.entry",
                tr(BlackBladeData.MeitoGrade.SKILLFUL.getTranslationKey()),
                ledger.getUsedSlots(BlackBladeData.MeitoGrade.SKILLFUL),
                poolLimit(ledger, BlackBladeData.MeitoGrade.SKILLFUL))
                .withStyle(ChatFormatting.GRAY),
            false);
        player.displayClientMessage(
            tr("blackblades.command.meito_pool.entry",
                tr(BlackBladeData.MeitoGrade.GRADE.getTranslationKey()),
                ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE),
                poolLimit(ledger, BlackBladeData.MeitoGrade.GRADE))
                .withStyle(ChatFormatting.GRAY),
            false);
        return 1;
    }

    /**
     * The total limit is rebuilt as used plus remaining. A remaining count of Integer.MAX_VALUE
     * means unlimited and prints ∞, which also keeps the addition from overflowing. Example: 2
     * used and 1 remaining print 3.
     */
    private static String poolLimit(MeitoLedger ledger, BlackBladeData.MeitoGrade grade) {
        int remaining = ledger.getRemainingSlots(grade);
        if (remaining == Integer.MAX_VALUE) return "∞";
        return String.valueOf(ledger.getUsedSlots(grade) + remaining);
    }

    // ===== 设置 =====
    private static int setWieldTime(ServerPlayer player, long time) {
        // Replaces the stored wield time; it does not add to it and does not check for a forged
        // blade. BlackBladeProgressBuffer is not touched here, so status still adds any buffered
        // time on top of the new value.
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false); return 0; }
        BlackBladeData.setWieldTime(stack, time);
        player.displayClientMessage(
            trStyle("blackblades.command.set_wield_time", ChatFormatting.GREEN, formatTicks(time)), false);
        return 1;
    }

    /**
     * Same contract as setWieldTime, applied to the stored haki imbue time.
     */
    private static int setHakiTime(ServerPlayer player, long time) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false); return 0; }
        BlackBladeData.setHakiImbueTime(stack, time);
        player.displayClientMessage(
            trStyle("blackblades.command.set_haki_time", ChatFormatting.GREEN, formatTicks(time)), false);
        return 1;
    }

    /**
     * Sets the forging strong-kill counter, not the separate meito strong-kill counter used by
     * trials.
     */
    private static int setKills(ServerPlayer player, int kills) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false); return 0; }
        BlackBladeData.setStrongKills(stack, kills);
        player.displayClientMessage(
            trStyle("blackblades.command.set_kills", ChatFormatting.GREEN, kills), false);
        return 1;
    }

    private static int renameHeldBlade(ServerPlayer player, String rawName) {
        // The name argument is a greedy string, so it takes the rest of the input, including
        // spaces.
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // Trimming removes surrounding spaces, so a name made only of spaces becomes empty and is
        // refused with 0.
        String trimmed = rawName.trim();
        if (trimmed.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.empty_name", ChatFormatting.RED), false);
            return 0;
        }
        // The trimmed text is stored as the item's custom name, the same component getHoverName
        // and isNamed-based checks then see.
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, Component.literal(trimmed));
        // For a natural meito, the ledger receives the blade's UUID, its current grade and the
        // renamed stack again. getOrCreateBladeUUID is used here rather than getBladeUUID.
        if (BlackBladeData.isNaturalMeito(stack)) {
            MeitoLedger.get(player.serverLevel()).restoreNaturalBlade(
                BlackBladeData.getOrCreateBladeUUID(stack),
                BlackBladeData.getMeitoGrade(stack),
                stack
            );
        }
        player.displayClientMessage(
            trStyle("blackblades.command.name_set", ChatFormatting.GREEN)
                .append(Component.literal(trimmed).withStyle(ChatFormatting.AQUA)),
            false
        );
        return 1;
    }

    /**
     * setRank needs a forged blade. fromLevel turns the 1 to 4 argument into the rank enum before
     * it is stored.
     */
    private static int setRank(ServerPlayer player, int rank) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false); return 0; }
        // Setting a rank on an unforged item is refused rather than forging it implicitly.
        if (!BlackBladeData.isBlackBlade(stack)) { player.displayClientMessage(trStyle("blackblades.command.error.not_black_blade_weapon", ChatFormatting.RED), false); return 0; }
        BlackBladeData.BlackBladeRank bladeRank = BlackBladeData.BlackBladeRank.fromLevel(rank);
        BlackBladeData.setRank(stack, bladeRank);
        player.displayClientMessage(
            trStyle("blackblades.command.set_rank", ChatFormatting.GREEN)
                .append(tr(bladeRank.getTranslationKey()).withStyle(bladeRank.getTextFormatting())),
            false);
        return 1;
    }

    /**
     * Curses apply only to forged blades. NONE clears the curse and gets its own confirmation key
     * instead of naming a curse.
     */
    private static int setCurse(ServerPlayer player, BlackBladeData.BlackBladeCurse curse) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false); return 0; }
        if (!BlackBladeData.isBlackBlade(stack)) { player.displayClientMessage(trStyle("blackblades.command.error.not_black_blade_weapon", ChatFormatting.RED), false); return 0; }
        BlackBladeData.setCurse(stack, curse);
        if (curse == BlackBladeData.BlackBladeCurse.NONE) {
            player.displayClientMessage(trStyle("blackblades.command.curse_cleared", ChatFormatting.GREEN), false);
        } else {
            player.displayClientMessage(
                trStyle("blackblades.command.set_curse", ChatFormatting.GREEN)
                    .append(tr(curse.getTranslationKey()).withStyle(ChatFormatting.RED)),
                false);
        }
        return 1;
    }

    private static int setMeito(ServerPlayer player, BlackBladeData.MeitoGrade grade) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // The release comes before the grade is overwritten, because releaseNaturalMeito decides
        // from the stack's current natural status whether a ledger entry should be freed.
        releaseNaturalMeito(player.serverLevel(), stack);
        // none wipes all meito data through clearMeitoData rather than storing a NONE grade.
        if (grade == BlackBladeData.MeitoGrade.NONE) {
            BlackBladeData.clearMeitoData(stack);
            player.displayClientMessage(trStyle("blackblades.command.meito_cleared", ChatFormatting.YELLOW), false);
            return 1;
        }
        // Any other grade is written with source ADMIN, and no ledger restore follows. Such a
        // blade holds a grade without a ledger slot, and status marks it as admin-set.
        BlackBladeData.setMeitoGrade(stack, grade, BlackBladeData.MeitoSource.ADMIN);
        player.displayClientMessage(
            trStyle("blackblades.command.set_meito", ChatFormatting.GREEN)
                .append(tr(grade.getTranslationKey()).withStyle(grade.getTextFormatting()))
                .append(trStyle("blackblades.command.set_meito_admin_suffix", ChatFormatting.DARK_GRAY)),
            false);
        return 1;
    }

    /**
     * Forces a trial to completion. It releases any existing ledger slot, sets the stack to the
     * state just before targetGrade, raises its trial counters to that trial's requirements, then
     * writes targetGrade as NATURAL and registers it in the ledger.
     */
    private static int completeMeitoTrial(ServerPlayer player, BlackBladeData.MeitoGrade targetGrade) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // Naming is required, matching the status hint that only named blades show slot and trial
        // information.
        if (!BlackBladeData.isNamed(stack)) {
            player.displayClientMessage(trStyle("blackblades.command.error.name_blade_for_meito", ChatFormatting.RED), false);
            return 0;
        }

        BlackBladeData.MeitoGrade potential = BlackBladeData.getPotentialMeitoGrade(stack);
        // Refused when the stack has no potential grade or when the target's tier number exceeds
        // the potential's tier. A target at or below the potential is accepted.
        if (potential == BlackBladeData.MeitoGrade.NONE || targetGrade.getTier() > potential.getTier()) {
            player.displayClientMessage(
                trStyle("blackblades.command.error.meito_trial_unavailable", ChatFormatting.RED)
                    .append(tr(targetGrade.getTranslationKey()).withStyle(targetGrade.getTextFormatting())),
                false);
            return 0;
        }

        // Any natural ledger slot is freed first, so restoreNaturalBlade at the end registers the
        // blade for targetGrade alone.
        releaseNaturalMeito(player.serverLevel(), stack);
        // The stack is set to the state just below the target: no meito data for GRADE, otherwise
        // the grade one tier lower as NATURAL. The trial requirement getters read next are
        // evaluated against that state.
        if (targetGrade == BlackBladeData.MeitoGrade.GRADE) {
            BlackBladeData.clearMeitoData(stack);
        } else {
            BlackBladeData.setMeitoGrade(
                stack,
                BlackBladeData.MeitoGrade.fromTier(targetGrade.getTier() - 1),
                BlackBladeData.MeitoSource.NATURAL
            );
        }
        BlackBladeData.clearMeitoPoolNotice(stack);

        // Each counter is raised to at least the requirement with Math.max and never lowered.
        // Example: 9000 stored ticks against an 8000 requirement stay at 9000.
        BlackBladeData.setWieldTime(stack, Math.max(
            BlackBladeData.getWieldTime(stack),
            BlackBladeData.getMeitoTrialWieldTimeRequired(stack)
        ));
        BlackBladeData.setHakiImbueTime(stack, Math.max(
            BlackBladeData.getHakiImbueTime(stack),
            BlackBladeData.getMeitoTrialHakiTimeRequired(stack)
        ));
        // Trial kills raise the meito strong-kill counter, the one appendMeitoTrialStatus reports.
        BlackBladeData.setMeitoStrongKills(stack, Math.max(
            BlackBladeData.getMeitoStrongKills(stack),
            BlackBladeData.getMeitoTrialStrongKillsRequired(stack)
        ));
        // targetGrade is written only after the counters. The requirements above were therefore
        // read while the stack still sat below it.
        BlackBladeData.setMeitoGrade(stack, targetGrade, BlackBladeData.MeitoSource.NATURAL);
        // The ledger now records this blade's UUID at targetGrade. Together with the earlier
        // release, this leaves one entry for the blade.
        MeitoLedger.get(player.serverLevel()).restoreNaturalBlade(
            BlackBladeData.getOrCreateBladeUUID(stack),
            targetGrade,
            stack
        );
        player.displayClientMessage(
            trStyle("blackblades.command.complete_meito_trial", ChatFormatting.GREEN)
                .append(tr(targetGrade.getTranslationKey()).withStyle(targetGrade.getTextFormatting())),
            false);
        return 1;
    }

    // ===== 展示详细统计 =====
    private static int showStats(ServerPlayer player) {
        // Unlike status, stats needs a forged blade and refuses any other item with its own key.
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) { player.displayClientMessage(trStyle("blackblades.command.error.hold_mainhand_weapon", ChatFormatting.RED), false); return 0; }
        if (!BlackBladeData.isBlackBlade(stack)) { player.displayClientMessage(trStyle("blackblades.command.error.not_black_blade", ChatFormatting.RED), false); return 0; }

        // The title uses the hover name in bold, coloured by the rank's text formatting.
        String displayName = stack.getHoverName().getString();
        BlackBladeData.BlackBladeRank rank = BlackBladeData.getRank(stack);

        player.displayClientMessage(
            Component.literal(displayName + " ")
                .withStyle(rank.getTextFormatting(), ChatFormatting.BOLD)
                .append(tr("blackblades.command.stats.title_suffix").withStyle(ChatFormatting.GRAY)),
            false);
        player.displayClientMessage(Component.empty(), false);

        player.displayClientMessage(
            trStyle("blackblades.command.status.rank", ChatFormatting.GRAY)
                .append(tr(rank.getTranslationKey()).withStyle(rank.getTextFormatting())),
            false);
        // The same meito section as status is reused, so both commands show identical grade, bonus
        // and trial lines.
        appendMeitoStatus(player, stack);

        BlackBladeData.BlackBladeCurse curse = BlackBladeData.getCurse(stack);
        if (curse != BlackBladeData.BlackBladeCurse.NONE) {
            player.displayClientMessage(
                trStyle("blackblades.command.status.curse", ChatFormatting.GRAY)
                    .append(tr(curse.getTranslationKey()).withStyle(ChatFormatting.RED)),
                false);
            // Stats adds the curse's summary text under its name, which status does not.
            player.displayClientMessage(
                Component.literal("  ").withStyle(ChatFormatting.DARK_RED)
                    .append(tr(curse.getSummaryTranslationKey()).withStyle(ChatFormatting.DARK_RED)),
                false);
        }

        float totalDmg = BlackBladeData.getTotalDamageBonus(stack);
        // Armor penetration is a fraction shown times 100; 0.2 prints as "20.0% ".
        float totalAP = BlackBladeData.getTotalArmorPenetration(stack) * 100f;
        player.displayClientMessage(
            trStyle("blackblades.command.stats.combat_bonuses", ChatFormatting.GRAY), false);
        player.displayClientMessage(
            Component.literal("  +").withStyle(ChatFormatting.GREEN)
                .append(Component.literal(String.format("%.1f ", totalDmg)).withStyle(ChatFormatting.GREEN))
                .append(tr("blackblades.command.stats.damage").withStyle(ChatFormatting.GRAY)),
            false);
        player.displayClientMessage(
            Component.literal("  ").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(String.format("%.1f", totalAP) + "% ").withStyle(ChatFormatting.YELLOW))
                .append(tr("blackblades.command.stats.armor_penetration").withStyle(ChatFormatting.GRAY)),
            false);

        player.displayClientMessage(Component.empty(), false);
        player.displayClientMessage(
            trStyle("blackblades.tooltip.battle_statistics", ChatFormatting.GRAY), false);
        player.displayClientMessage(
            trStyle("blackblades.command.stats.total_kills", ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(BlackBladeData.getTotalKills(stack)))
                    .withStyle(ChatFormatting.WHITE)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.stats.post_forge_kills", ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(BlackBladeData.getPostForgeKills(stack)))
                    .withStyle(ChatFormatting.LIGHT_PURPLE)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.stats.boss_kills", ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(BlackBladeData.getBossKills(stack)))
                    .withStyle(ChatFormatting.RED)),
            false);
        player.displayClientMessage(
            trStyle("blackblades.command.stats.critical_hits", ChatFormatting.GRAY)
                .append(Component.literal(String.valueOf(BlackBladeData.getCriticalHits(stack)))
                    .withStyle(ChatFormatting.YELLOW)),
            false);
        // The %,.0f format rounds to a whole number and inserts grouping separators for the
        // default locale. In an English locale, 12345.6 prints as "12,346".
        player.displayClientMessage(
            trStyle("blackblades.command.stats.total_damage", ChatFormatting.GRAY)
                .append(Component.literal(String.format("%,.0f", BlackBladeData.getTotalDamage(stack)))
                    .withStyle(ChatFormatting.GREEN)),
            false);

        // As in status, LEGENDARY gets no rank-progress line and no blank line before it.
        if (rank != BlackBladeData.BlackBladeRank.LEGENDARY) {
            int toNext = BlackBladeData.getKillsForNextRank(stack);
            float rankProgress = BlackBladeData.getRankProgress(stack) * 100f;
            player.displayClientMessage(Component.empty(), false);
            player.displayClientMessage(
                trStyle("blackblades.command.stats.rank_progress", ChatFormatting.GRAY)
                    .append(Component.literal(String.format("%.1f%%", rankProgress) + " ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE))
                    .append(tr("blackblades.command.status.kills_to_next", toNext)
                        .withStyle(ChatFormatting.GRAY)),
                false);
        }

        return 1;
    }

    // 初次打造
    private static int forgeBlackBlade(ServerPlayer player) {
        // Forging needs a non-empty hand but not any particular item type.
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // An already forged blade gets the forged message and a result of 1. Neither the chronicle
        // nor the curse roll runs again.
        if (BlackBladeData.isBlackBlade(stack)) {
            player.displayClientMessage(trStyle("blackblades.command.forged", ChatFormatting.DARK_PURPLE), false);
            return 1;
        }
        // The black-blade flag is set before the chronicle entry and the curse roll, so both see a
        // forged stack.
        BlackBladeData.setBlackBlade(stack, true);
        WeaponChronicle.forged(stack, player);
        // 掷出打造诅咒；若有待确认的诅咒则发送诅咒选择
        BlackBladeData.BlackBladeCurse rolled = BlackBladeData.rollForgeCurse(stack, player.getRandom());
        // The forged message is sent before any curse offer or awakening line, so it always
        // appears first.
        player.displayClientMessage(trStyle("blackblades.command.forged", ChatFormatting.DARK_PURPLE), false);
        // A pending curse takes priority and triggers the offer. The rolled curse is announced as
        // awakened only when nothing is pending and the roll was not NONE.
        if (BlackBladeData.getPendingCurse(stack) != BlackBladeData.BlackBladeCurse.NONE) {
            BlackBladeEvents.sendCurseOffer(player, rolled);
        } else if (rolled != BlackBladeData.BlackBladeCurse.NONE) {
            // 无待确认诅咒时直接提示已觉醒的诅咒
            player.displayClientMessage(
                trStyle("blackblades.command.curse_awakened", ChatFormatting.DARK_RED)
                    .append(tr(rolled.getTranslationKey()).withStyle(ChatFormatting.RED)),
                false);
        }
        return 1;
    }

    private static int unforgeBlackBlade(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // Only the black-blade flag is cleared here. Unlike clear, no ledger release is made for a
        // natural meito.
        BlackBladeData.setBlackBlade(stack, false);
        player.displayClientMessage(trStyle("blackblades.command.unforged", ChatFormatting.YELLOW), false);
        return 1;
    }

    private static int clearData(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // The ledger slot is freed while the stack still carries its natural meito data and blade
        // UUID, which clearData would otherwise remove first.
        releaseNaturalMeito(player.serverLevel(), stack);
        BlackBladeData.clearData(stack);
        player.displayClientMessage(trStyle("blackblades.command.cleared", ChatFormatting.YELLOW), false);
        return 1;
    }

    /**
     * Acts only for natural meito blades. Admin-set or grade-less stacks have nothing to free in
     * the ledger.
     */
    private static void releaseNaturalMeito(ServerLevel level, ItemStack stack) {
        if (!BlackBladeData.isNaturalMeito(stack)) return;
        MeitoLedger.get(level).releaseBlade(BlackBladeData.getBladeUUID(stack));
    }

    private static int fillProgress(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // Each stored counter is set to its effective requirement. With no buffered progress,
        // status then shows exactly 100.0 for wield and haki, and buffered amounts can only add on
        // top.
        BlackBladeData.setWieldTime(stack, BlackBladeData.getEffectiveWieldTimeRequired(stack));
        BlackBladeData.setHakiImbueTime(stack, BlackBladeData.getEffectiveHakiImbueTimeRequired(stack));
        BlackBladeData.setStrongKills(stack, BlackBladeData.getEffectiveStrongKillsRequired(stack));
        player.displayClientMessage(trStyle("blackblades.command.fill_progress", ChatFormatting.GREEN), false);
        return 1;
    }

    private static int flushBuffer(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_weapon", ChatFormatting.RED), false);
            return 0;
        }
        // Status adds buffered amounts to the stored values; this moves the buffered progress for
        // this player and stack into the stack's stored data.
        BlackBladeProgressBuffer.flushToNBT(player, stack);
        player.displayClientMessage(trStyle("blackblades.command.flush", ChatFormatting.GREEN), false);
        return 1;
    }

    // ===== 工具 =====
    private static String formatTicks(long ticks) {
        // Integer division drops partial seconds (20 ticks per second). Example: 1250 ticks is 62
        // s, so 1 minute and "1m 2s"; 72000 ticks is 3600 s, so "1h 0m 0s"; 19 ticks prints "0s".
        long seconds = ticks / 20;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        // Hours appear only at one hour or more, and minutes only at one minute or more. Shorter
        // values collapse to seconds alone.
        if (hours > 0) return String.format("%dh %dm %ds", hours, minutes % 60, seconds % 60);
        if (minutes > 0) return String.format("%dm %ds", minutes, seconds % 60);
        return String.format("%ds", seconds);
    }

    // ===== 纹理调试 =====
    private static int listTextures(ServerPlayer player) {
        // The client-only model handler is reached only when the running distribution is a client.
        // On a dedicated server items stays null and the command reports that no textures exist.
        Set<ResourceLocation> items =
            net.neoforged.fml.loading.FMLEnvironment.dist.isClient()
                ? com.velvavia.blackblades.client.BlackBladeModelHandler.getItemsWithTextures()
                : null;

        // A null or empty set prints both the none and help lines and returns 0.
        if (items == null || items.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.textures.none", ChatFormatting.RED), false);
            player.displayClientMessage(
                trStyle("blackblades.command.textures.help", ChatFormatting.GRAY), false);
            return 0;
        }

        player.displayClientMessage(
            trStyle("blackblades.command.textures.title", ChatFormatting.DARK_PURPLE), false);
        // Entries are printed in the set's iteration order, followed by a count line.
        for (ResourceLocation id : items) {
            player.displayClientMessage(
                trStyle("blackblades.command.textures.entry", ChatFormatting.GREEN,
                    id.toString()),
                false);
        }
        player.displayClientMessage(
            trStyle("blackblades.command.textures.total", ChatFormatting.YELLOW, items.size()),
            false);
        return 1;
    }

    private static int checkModel(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) {
            player.displayClientMessage(trStyle("blackblades.command.error.hold_item", ChatFormatting.RED), false);
            return 0;
        }

        // The registry key of the held item is printed first and is also used to build the
        // expected texture path.
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        player.displayClientMessage(
            trStyle("blackblades.command.checkmodel.item", ChatFormatting.AQUA, itemId.toString()), false);

        // hasTexture is a Boolean so it can be null on a dedicated server. Null is treated the
        // same as false below.
        Boolean hasTexture =
            net.neoforged.fml.loading.FMLEnvironment.dist.isClient()
                ? com.velvavia.blackblades.client.BlackBladeModelHandler.hasCustomModel(stack.getItem())
                : null;

        if (hasTexture != null && hasTexture) {
            player.displayClientMessage(
                trStyle("blackblades.command.checkmodel.has_texture_yes", ChatFormatting.GREEN),
                false);
        } else {
            player.displayClientMessage(
                trStyle("blackblades.command.checkmodel.has_texture_no", ChatFormatting.RED),
                false);
            // Only the path part of the id is used; the namespace is dropped.
            // minecraft:diamond_sword yields
            // assets/blackblades/textures/item/diamond_sword_blackblade.png.
            String expectedPath = "assets/blackblades/textures/item/"
                + itemId.getPath() + "_blackblade.png";
            player.displayClientMessage(
                trStyle("blackblades.command.checkmodel.expected", ChatFormatting.GRAY,
                    expectedPath),
                false);
        }

        // The forged flag is reported for any held item, including one without a custom texture.
        boolean isBlackBlade = BlackBladeData.isBlackBlade(stack);
        player.displayClientMessage(
            tr(isBlackBlade
                ? "blackblades.command.checkmodel.is_black_blade_yes"
                : "blackblades.command.checkmodel.is_black_blade_no")
                .withStyle(isBlackBlade ? ChatFormatting.GREEN : ChatFormatting.YELLOW),
            false
        );

        return 1;
    }
}
