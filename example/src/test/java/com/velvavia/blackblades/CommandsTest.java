/*
 * Drives each command through ExampleServer.run, which returns the lines told to the player, and
 * then checks the result on the held stack through BlackBladeData or on the player through
 * BlackFistData. Tests build their own players and mostly work on the iron sword placed in slot 0,
 * which is read back as the main-hand item. Presets and rank tests write common config values, so
 * every test ends by putting the common spec back to its defaults.
 */
package com.velvavia.blackblades;

import java.util.List;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeRank;
import com.velvavia.blackblades.data.BlackBladeData.MeitoGrade;
import com.velvavia.blackblades.data.BlackBladeProgressBuffer;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.example.ExampleServer;
import com.velvavia.blackblades.client.BlackBladeMenuScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each command as typed by an operator, through the dispatcher the mod registered on. */
class CommandsTest {
    private final ExampleServer game = ExampleServer.get();
    /**
     * Appended to each swordsman's name, so two swordsmen in one test become Zoro0 and Zoro1
     * rather than the same name.
     */
    private int players;

    /**
     * Runs after every test because presets and requireRankFeats writes go into the shared common
     * config and would otherwise carry over into later tests.
     */
    @AfterEach
    void resetConfig() {
        BlackBladesConfig.COMMON_SPEC.resetToDefaults();
    }

    private ServerPlayer swordsman() {
        ServerPlayer p = game.newPlayer("Zoro" + players++, 4);
        // Slot 0 is the slot the tests read back through getMainHandItem, so every command below
        // acts on this sword.
        p.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        return p;
    }

    /**
     * True when any returned line contains the text as a substring, and false for an empty reply,
     * so a partial message such as "Hold a weapon" is enough to match.
     */
    private static boolean says(List<String> told, String text) {
        return told.stream().anyMatch(l -> l.contains(text));
    }

    @Test
    void nameStatusStatsAndMeitoPoolAnswer() {
        ServerPlayer p = swordsman();
        // The name arrives as a greedy argument, so both words end up in the hover name. Status
        // then echoes it, while stats and meitopool are only checked for giving some reply.
        game.run(p, "blackblade name Wado Ichimonji");
        assertEquals("Wado Ichimonji", p.getMainHandItem().getHoverName().getString());
        assertTrue(says(game.run(p, "blackblade status"), "Wado Ichimonji"));
        assertFalse(game.run(p, "blackblade stats").isEmpty());
        assertFalse(game.run(p, "blackblade meitopool").isEmpty());
        // Nami holds nothing, so the name command refuses with a prompt instead of writing a name.
        ServerPlayer empty = game.newPlayer("Nami", 4);
        assertTrue(says(game.run(empty, "blackblade name Clima"), "Hold a weapon"));
    }

    @Test
    void adminSettersWriteTheHeldBlade() {
        ServerPlayer p = swordsman();
        ItemStack blade = p.getMainHandItem();
        // Wield and haki times are plain tick counts written straight to the stack. Fillprogress
        // then raises strong kills to exactly the effective requirement.
        game.run(p, "blackblade setwieldtime 1200");
        game.run(p, "blackblade sethakitime 600");
        assertEquals(1200, BlackBladeData.getWieldTime(blade));
        assertEquals(600, BlackBladeData.getHakiImbueTime(blade));
        game.run(p, "blackblade fillprogress");
        assertEquals(BlackBladeData.getEffectiveStrongKillsRequired(blade), BlackBladeData.getStrongKills(blade));
        game.run(p, "blackblade forge");
        assertTrue(BlackBladeData.isBlackBlade(blade));
        // Rank 3 maps to MASTERED. Rank 9 never reaches the command's code, because the argument's
        // upper bound of 4 makes the dispatcher reply with its own bounds message.
        game.run(p, "blackblade setrank 3");
        assertEquals(BlackBladeRank.MASTERED, BlackBladeData.getRank(blade));
        assertTrue(game.run(p, "blackblade setrank 9").get(0).contains("must not be more than 4"));
        game.run(p, "blackblade setcurse pride");
        assertEquals(BlackBladeCurse.SOVEREIGNS_PRIDE, BlackBladeData.getCurse(blade));
        game.run(p, "blackblade setmeito great");
        // Setting the grade by command marks where the grade came from as ADMIN, so natural and
        // admin meito can be told apart.
        assertEquals(BlackBladeData.MeitoSource.ADMIN, BlackBladeData.getMeitoSource(blade));
        game.run(p, "blackblade unforge");
        assertFalse(BlackBladeData.isBlackBlade(blade));
        // Clear wipes the progress as well, so wield time goes back to 0 after the unforge.
        game.run(p, "blackblade clear");
        assertEquals(0, BlackBladeData.getWieldTime(blade));
    }

    @Test
    void meitoTrialNeedsANamedBlade() {
        ServerPlayer p = swordsman();
        // The trial command refuses an unnamed blade, so no grade is written.
        assertTrue(says(game.run(p, "blackblade completemeitotrial grade"), "Name the blade"));
        assertFalse(BlackBladeData.hasMeitoGrade(p.getMainHandItem()));
    }

    @Test
    void flushWritesBufferedProgress() {
        ServerPlayer p = swordsman();
        ItemStack blade = p.getMainHandItem();
        // Buffered time is kept per player UUID and stack and is not yet on the stack, which still
        // reads 0. Only the flush command moves the 40 ticks onto it.
        BlackBladeProgressBuffer.addWieldTime(p.getUUID(), blade, 40);
        assertEquals(0, BlackBladeData.getWieldTime(blade));
        game.run(p, "blackblade flush");
        assertEquals(40, BlackBladeData.getWieldTime(blade));
    }

    @Test
    void toolCommandsAnswer() {
        ServerPlayer p = swordsman();
        // The diamond sword replaces the iron one, so checkmodel reports that item id and the
        // blackblade texture path built from the item's name.
        p.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        assertTrue(says(game.run(p, "blackblade textures"), "Black Blade textures"));
        List<String> model = game.run(p, "blackblade checkmodel");
        assertTrue(says(model, "Item: minecraft:diamond_sword"), model.toString());
        assertTrue(says(model, "assets/blackblades/textures/item/diamond_sword_blackblade.png"), model.toString());
        // A chat packet carries only strings, numbers, booleans and components as arguments.
        for (Component m : p.messages())
            if (m.getContents() instanceof TranslatableContents t)
                for (Object arg : t.getArgs())
                    assertTrue(arg instanceof String || arg instanceof Number || arg instanceof Boolean || arg instanceof Component, t.getKey());
        assertTrue(says(game.run(p, "blackblade reloadmeitooverrides"), "Meito overrides reloaded."));
    }

    @Test
    void presetsSetTheCommonConfig() {
        // The casual preset sets 15 * 1200 = 18000 ticks of wield time, which is 15 minutes at 20
        // ticks a second, and turns off rank feats. Competitive asks for 75 strong kills and
        // enables natural meito limits.
        ServerPlayer p = swordsman();
        assertTrue(says(game.run(p, "blackblade preset casual"), "Casual"));
        assertEquals(15 * 1200L, BlackBladesConfig.COMMON.wieldTimeRequired.get());
        assertFalse(BlackBladesConfig.COMMON.requireRankFeats.get());
        game.run(p, "blackblade preset competitive");
        assertEquals(75, BlackBladesConfig.COMMON.strongKillsRequired.get());
        assertTrue(BlackBladesConfig.COMMON.enableNaturalMeitoLimits.get());
        // Usopp is created with 0 instead of 4 and gets the dispatcher's "Incorrect" reply,
        // because the preset command is not available to him.
        assertTrue(game.run(game.newPlayer("Usopp", 0), "blackblade preset casual").get(0).startsWith("Incorrect"));
    }

    @Test
    void menuSendsTheOpenMenuPayload() {
        // Clearing the screen first means the later instanceof check can only pass if this command
        // opened the menu.
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
        game.run(game.player, "blackfist guide");
        assertTrue(net.minecraft.client.Minecraft.getInstance().screen instanceof BlackBladeMenuScreen);
    }

    @Test
    void curseOfferIsAcceptedDeclinedAndCleansed() {
        ServerPlayer p = swordsman();
        ItemStack blade = p.getMainHandItem();
        // Accepting before the blade is forged is refused with a line naming the Black Blade.
        assertTrue(says(game.run(p, "blackblade curse accept"), "Black Blade"));
        game.run(p, "blackblade forge");
        // Forging may roll a curse or an offer, so both are cleared to give the decline check a
        // blade with nothing pending.
        BlackBladeData.setCurse(blade, BlackBladeCurse.NONE);
        BlackBladeData.clearPendingCurse(blade);
        assertTrue(says(game.run(p, "blackblade curse decline"), "No curse offer"));

        // Declining drops the pending curse without applying it, while accepting moves the pending
        // curse onto the blade. In both cases pending goes back to NONE.
        BlackBladeData.setPendingCurse(blade, BlackBladeCurse.ENMAS_HUNGER);
        game.run(p, "blackblade curse decline");
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getCurse(blade));
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getPendingCurse(blade));

        BlackBladeData.setPendingCurse(blade, BlackBladeCurse.BLOODTHIRST);
        game.run(p, "blackblade curse accept");
        assertEquals(BlackBladeCurse.BLOODTHIRST, BlackBladeData.getCurse(blade));
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getPendingCurse(blade));

        // Cleansing costs 10 levels. At 9 levels it is refused and the curse stays; at 12 levels
        // the curse is removed and 12 - 10 = 2 levels remain.
        p.experienceLevel = 9;
        assertTrue(says(game.run(p, "blackblade curse cleanse"), "10 experience levels"));
        assertEquals(BlackBladeCurse.BLOODTHIRST, BlackBladeData.getCurse(blade));
        p.experienceLevel = 12;
        game.run(p, "blackblade curse cleanse");
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getCurse(blade));
        assertEquals(2, p.experienceLevel);
    }

    @Test
    void rankRisesAtTheKillThresholdAndWaitsForFeats() {
        ServerPlayer p = swordsman();
        ItemStack blade = p.getMainHandItem();
        game.run(p, "blackblade forge");
        int needed = BlackBladeData.getKillsForNextRank(blade);
        // With the default rank feats required, reaching the kill count alone leaves the rank at
        // FORGED.
        for (int i = 0; i < needed; i++) BlackBladeData.addPostForgeKill(blade);
        assertEquals(BlackBladeRank.FORGED, BlackBladeData.getRank(blade), "no victim variety yet");
        BlackBladesConfig.COMMON.requireRankFeats.set(false);
        // With feats off, the kills start at needed - 2. The first add reaches needed - 1 and the
        // rank stays FORGED, and the second reaches needed, which gives AWAKENED.
        BlackBladeData.setPostForgeKills(blade, needed - 2);
        BlackBladeData.addPostForgeKill(blade);
        assertEquals(BlackBladeRank.FORGED, BlackBladeData.getRank(blade));
        BlackBladeData.addPostForgeKill(blade);
        assertEquals(BlackBladeRank.AWAKENED, BlackBladeData.getRank(blade));
    }

    @Test
    void blackFistCommandsWriteThePlayer() {
        ServerPlayer p = game.newPlayer("Garp", 4);
        // The player's fighting style is set to BRAWLER before any blackfist command is run.
        EntityStatsData.get(p).ifPresent(s -> s.setFightingStyle(EntityStatsData.FightingStyle.BRAWLER));
        game.run(p, "blackfist settrainingtime 100");
        game.run(p, "blackfist sethakitime 50");
        game.run(p, "blackfist setkills 3");
        assertEquals(100, BlackFistData.getTrainingTime(p));
        assertEquals(50, BlackFistData.getHakiImbueTime(p));
        assertEquals(3, BlackFistData.getStrongKills(p));
        assertTrue(says(game.run(p, "blackfist status"), "3"));
        assertFalse(game.run(p, "blackfist stats").isEmpty());
        game.run(p, "blackfist forge");
        assertTrue(BlackFistData.isBlackFist(p));
        game.run(p, "blackfist setrank 2");
        assertEquals(2, BlackFistData.getRank(p).getLevel());
        game.run(p, "blackfist unforge");
        assertFalse(BlackFistData.isBlackFist(p));
        // After unforge, fillprogress raises training time above the 100 set earlier, and clear
        // then puts strong kills back to 0.
        game.run(p, "blackfist fillprogress");
        assertTrue(BlackFistData.getTrainingTime(p) > 100);
        game.run(p, "blackfist clear");
        assertEquals(0, BlackFistData.getStrongKills(p));
    }
}
