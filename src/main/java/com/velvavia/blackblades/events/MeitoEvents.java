/*
 * Keeps the per-world meito ledger in step with blades whose meito grade was earned naturally, all
 * on the server side. When a player's item breaks or a dropped item entity expires,
 * releaseNaturalBlade frees that blade's ledger entry. tryAdvanceMeitoGrade calls
 * restoreNaturalBlade with a natural blade's current grade, then tries to raise the blade by one
 * trial tier. The ledger can refuse that tier, in which case the player gets a note recorded on
 * the stack so it is sent once per grade. Admin-granted grades never touch the ledger.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.MeitoLedger;
import com.velvavia.blackblades.gameplay.Feedback;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemExpireEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;

@EventBusSubscriber(modid = "blackblades")
public class MeitoEvents {

    /**
     * Fires when a player's item breaks; the stack passed on is the event's original one, not the
     * emptied result.
     */
    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) releaseNaturalBlade(level, event.getOriginal());
    }

    /**
     * Fires when a dropped item entity despawns, so a natural meito lost this way also gives back
     * its ledger entry.
     */
    @SubscribeEvent
    public static void onItemExpire(ItemExpireEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) releaseNaturalBlade(level, event.getEntity().getItem());
    }

    /**
     * Returns without effect on the client, for an empty stack, when the meito system is off, or
     * for an unnamed blade, and raises the grade by at most one tier per call.
     */
    public static void tryAdvanceMeitoGrade(Player player, ItemStack stack) {
        if (!(player.level() instanceof ServerLevel level) || stack.isEmpty()) return;
        if (!BlackBladesConfig.isMeitoSystemEnabled() || !BlackBladeData.isNamed(stack)) return;

        BlackBladeData.MeitoSource source = BlackBladeData.getMeitoSource(stack);
        // Admin grades only lose any stale pool-full notice; they are never registered or advanced
        // through the ledger.
        if (source == BlackBladeData.MeitoSource.ADMIN) {
            BlackBladeData.clearMeitoPoolNotice(stack);
            return;
        }

        // A potential grade of NONE means the blade can never become meito, so only the leftover
        // notice is cleared.
        BlackBladeData.MeitoGrade potentialGrade = BlackBladeData.getPotentialMeitoGrade(stack);
        if (potentialGrade == BlackBladeData.MeitoGrade.NONE) {
            BlackBladeData.clearMeitoPoolNotice(stack);
            return;
        }

        MeitoLedger ledger = MeitoLedger.get(level);
        // Natural blades call restoreNaturalBlade with their current grade before the ledger is
        // asked about the next tier.
        if (source == BlackBladeData.MeitoSource.NATURAL) {
            ledger.restoreNaturalBlade(
                BlackBladeData.getOrCreateBladeUUID(stack),
                BlackBladeData.getMeitoGrade(stack),
                stack
            );
        }

        advanceSingleTier(player, ledger, stack);
    }

    /**
     * Returns true only when the grade actually changed. The trial requirements are checked before
     * the ledger is asked, so a blade that has not met them takes no ledger entry.
     */
    private static boolean advanceSingleTier(Player player, MeitoLedger ledger, ItemStack stack) {
        BlackBladeData.MeitoGrade nextGrade = BlackBladeData.getNextMeitoTrialGrade(stack);
        if (nextGrade == BlackBladeData.MeitoGrade.NONE) return false;
        if (!BlackBladeData.meetsNextMeitoTrialRequirements(stack)) return false;
        UUID bladeUUID = BlackBladeData.getOrCreateBladeUUID(stack);
        // On refusal, the notice grade is stored on the stack, so later calls for the same next
        // grade stay silent, and a different next grade sends the note again.
        if (!ledger.tryRegisterNaturalBlade(bladeUUID, nextGrade, stack)) {
            if (BlackBladeData.getMeitoPoolNotice(stack) != nextGrade) {
                BlackBladeData.setMeitoPoolNotice(stack, nextGrade);
                Feedback.note(player, Component.translatable(
                    "blackblades.event.meito_pool_full",
                    Component.translatable(nextGrade.getTranslationKey()).withStyle(nextGrade.getTextFormatting())
                ).withStyle(ChatFormatting.DARK_RED));
            }
            return false;
        }

        // The old grade is read before it is overwritten; NONE there means this is the blade's
        // first awakening, which picks the "awakens" message instead of "advances".
        BlackBladeData.MeitoGrade oldGrade = BlackBladeData.getMeitoGrade(stack);
        // Writing the NATURAL source here makes the blade count as natural for releaseNaturalBlade
        // from now on.
        BlackBladeData.setMeitoGrade(stack, nextGrade, BlackBladeData.MeitoSource.NATURAL);
        BlackBladeData.clearMeitoPoolNotice(stack);

        boolean firstAwakening = oldGrade == BlackBladeData.MeitoGrade.NONE;
        BlackBladeData.MeitoGrade shown = BlackBladeData.getDisplayedMeitoGrade(stack);

        // A null player argument plays the sound to everyone nearby, the advancing player
        // included.
        player.level().playSound(
            null,
            player.blockPosition(),
            SoundEvents.AMETHYST_BLOCK_RESONATE,
            SoundSource.PLAYERS,
            1.2F,
            0.6F
        );
        Feedback.moment(
            player,
            Component.translatable(shown.getTranslationKey()).withStyle(shown.getTextFormatting(), ChatFormatting.BOLD),
            Component.translatable(
                firstAwakening ? "blackblades.event.meito_awakens" : "blackblades.event.meito_advances",
                stack.getHoverName().copy().withStyle(ChatFormatting.WHITE),
                Component.translatable(shown.getTranslationKey()).withStyle(shown.getTextFormatting())
            ).withStyle(ChatFormatting.GRAY)
        );
        return true;
    }

    /**
     * Uses getBladeUUID rather than getOrCreateBladeUUID, so releasing never gives a blade a new
     * identity; a null level, an empty stack or a non-natural blade is ignored.
     */
    public static void releaseNaturalBlade(ServerLevel level, ItemStack stack) {
        if (level == null || stack.isEmpty() || !BlackBladeData.isNaturalMeito(stack)) return;
        MeitoLedger.get(level).releaseBlade(BlackBladeData.getBladeUUID(stack));
    }
}
