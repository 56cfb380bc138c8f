/*
 * Registers the /blackblade and /blackfist command trees and runs their actions on the player who
 * issued the command. One action opens the guide menu; the others resolve a curse on the blade
 * held in the main hand. Before the menu opens, inventory progress is flushed and fist data is
 * synced, and only then is SOpenMenuPacket sent, so the client sees current data. Curse actions
 * read and write curse state on the held ItemStack through BlackBladeData and report each outcome
 * in chat with translated messages. Each action returns 1 when it acted and 0 when it refused.
 */
package com.velvavia.blackblades.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.events.ProgressPersistenceEvents;
import com.velvavia.blackblades.gameplay.CombatProgress;
import com.velvavia.blackblades.gameplay.Feedback;
import com.velvavia.blackblades.network.BlackBladesNetwork;
import com.velvavia.blackblades.network.SOpenMenuPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Command entry points that bridge into the menu system.
 *
 * <pre>
 * /blackblade menu            open the guide
 * /blackblade guide           same
 * /blackblade curse accept    accept the pending offer
 * /blackblade curse decline   refuse it
 * /blackblade curse cleanse   pay 10 levels to lift the active curse
 *
 * /blackfist menu             open the fist guide
 * /blackfist guide            same
 * </pre>
 */
public final class ProgressCommands {
    /** Levels paid to cleanse a curse. */
    public static final int CLEANSE_LEVELS = 10;

    private ProgressCommands() {
    }

    /**
     * Builds both literal trees. The menu and guide literals run the same action, and the boolean
     * passed to openMenu picks the fist guide. getPlayerOrException makes a command fail with an
     * error when its source is not a player, such as the server console.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("blackblade")
                .then(Commands.literal("menu")
                        .executes(ctx -> openMenu(ctx.getSource().getPlayerOrException(), false)))
                .then(Commands.literal("guide")
                        .executes(ctx -> openMenu(ctx.getSource().getPlayerOrException(), false)))
                .then(Commands.literal("curse")
                        .then(Commands.literal("accept")
                                .executes(ctx -> curse(ctx.getSource().getPlayerOrException(), "accept")))
                        .then(Commands.literal("decline")
                                .executes(ctx -> curse(ctx.getSource().getPlayerOrException(), "decline")))
                        .then(Commands.literal("cleanse")
                                .executes(ctx -> curse(ctx.getSource().getPlayerOrException(), "cleanse")))));

        dispatcher.register(Commands.literal("blackfist")
                .then(Commands.literal("menu")
                        .executes(ctx -> openMenu(ctx.getSource().getPlayerOrException(), true)))
                .then(Commands.literal("guide")
                        .executes(ctx -> openMenu(ctx.getSource().getPlayerOrException(), true))));
    }

    /**
     * Prefixes the suffix with blackblades.quality., so tr("no_offer") becomes the translation key
     * blackblades.quality.no_offer, with any args passed as its arguments.
     */
    private static Component tr(String suffix, Object... args) {
        return Component.translatable("blackblades.quality." + suffix, args);
    }

    public static int openMenu(ServerPlayer player, boolean fists) {
        // Make sure the disk NBT is fresh before reading anything
        ProgressPersistenceEvents.flushInventory(player);
        // Sync fist data to the client before opening the menu
        BlackFistData.syncToClient(player);
        // The packet carries the fist flag and the practice ticks left, read at the moment the
        // command runs.
        BlackBladesNetwork.sendToPlayer(
                new SOpenMenuPacket(fists, CombatProgress.practiceTicksLeft(player)), player);
        return 1;
    }

    public static int curse(ServerPlayer player, String action) {
        ItemStack stack = player.getMainHandItem();
        // Every curse action needs a Black Blade in the main hand; an empty hand or any other item
        // is refused with 0.
        if (stack.isEmpty() || !BlackBladeData.isBlackBlade(stack)) {
            Feedback.chat(player, tr("need_forged").copy().withStyle(ChatFormatting.RED));
            return 0;
        }

        // Cleanse is tested before any offer lookup, so it acts on the active curse and works
        // whether or not an offer is pending. The action match ignores case.
        if ("cleanse".equalsIgnoreCase(action)) {
            BlackBladeCurse active = BlackBladeData.getCurse(stack);
            if (active == BlackBladeCurse.NONE) {
                Feedback.chat(player, tr("no_curse").copy().withStyle(ChatFormatting.GRAY));
                return 0;
            }
            // Creative players skip both the level check and the cost. Otherwise a player at 12
            // levels pays 10 and keeps 2, while a player at 9 is refused and loses nothing.
            if (!player.isCreative() && player.experienceLevel < CLEANSE_LEVELS) {
                Feedback.chat(player, tr("cleanse_help").copy().withStyle(ChatFormatting.GOLD));
                return 0;
            }
            if (!player.isCreative()) {
                player.giveExperienceLevels(-CLEANSE_LEVELS);
            }
            // The removed curse is still held in active, so the message below can name it.
            BlackBladeData.setCurse(stack, BlackBladeCurse.NONE);
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 1.2f);
            Feedback.note(player, Component.translatable("blackblades.event.curse_cleansed",
                    Component.translatable(active.getTranslationKey()))
                    .withStyle(ChatFormatting.AQUA));
            return 1;
        }

        // Accept and decline both need a pending offer; without one the command returns 0 and
        // changes nothing.
        BlackBladeCurse pending = BlackBladeData.getPendingCurse(stack);
        if (pending == BlackBladeCurse.NONE) {
            Feedback.chat(player, tr("no_offer").copy().withStyle(ChatFormatting.GRAY));
            return 0;
        }

        // Accepting moves the offer into the active curse and then clears the offer, so a second
        // accept finds no offer.
        if ("accept".equalsIgnoreCase(action)) {
            BlackBladeData.setCurse(stack, pending);
            // Start the curse feed timer at the moment of acceptance
            BlackBladeData.setCurseFeedTime(stack, player.level().getGameTime());
            BlackBladeData.clearPendingCurse(stack);
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.SOUL_ESCAPE.value(),
                    SoundSource.PLAYERS, 1.5f, 0.6f);
            Feedback.note(player, Component.translatable("blackblades.event.curse_awakens")
                    .withStyle(ChatFormatting.DARK_RED)
                    .append(Component.translatable(pending.getTranslationKey())
                            .withStyle(ChatFormatting.RED)));
        } else {
            // Any action other than cleanse or accept reaches here, so decline only clears the
            // offer and leaves the active curse untouched.
            BlackBladeData.clearPendingCurse(stack);
            Feedback.note(player, Component.translatable("blackblades.event.curse_declined")
                    .withStyle(ChatFormatting.GRAY));
        }
        return 1;
    }
}
