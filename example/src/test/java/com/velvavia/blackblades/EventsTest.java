/*
 * Posts the host's game events on NeoForge.EVENT_BUS, and config reloads on the mod bus, against
 * players and monsters built on the ExampleServer. Each test then checks the blade or fist data,
 * advancement triggers, sent packets or chat that the registered handlers produced. The helpers
 * swordsman, brawler, foe, strike and tick set up each scenario: tick sets tickCount before
 * posting, and strike posts a death only when the hit was fatal. After every test both config
 * specs go back to defaults and are reloaded, so values the handlers read after a reload do not
 * leak from one test into the next.
 */
package com.velvavia.blackblades;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.velvavia.blackblades.advancements.ModTriggers;
import java.util.List;

import com.velvavia.blackblades.abilities.BlackBladesAbilities;
import com.velvavia.blackblades.abilities.FistOfLoveAbility;
import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeProgressBuffer;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.data.MeitoLedger;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import com.velvavia.blackblades.example.ExampleServer;
import com.velvavia.blackblades.gameplay.Feedback;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The host's game events posted on the bus each handler class is registered on, with stand-in entities. */
class EventsTest {
    private final ExampleServer game = ExampleServer.get();
    /**
     * Appended to names, so several players made in one test stay distinct.
     */
    private int players;

    @AfterEach
    void resetConfig() {
        // Resetting alone is not enough: the reloading events must be posted too, because
        // changedConfigValuesAreSeenOnceTheConfigReloads shows that new values only take effect
        // after a reload.
        BlackBladesConfig.COMMON_SPEC.resetToDefaults();
        BlackBladesClientConfig.CLIENT_SPEC.resetToDefaults();
        reloadConfigs();
    }

    private void reloadConfigs() {
        // Posts one Reloading event on the mod bus for each config the mod container registered.
        for (ModConfig config : game.container.getConfigs()) game.modBus.post(new ModConfigEvent.Reloading(config));
    }

    private ServerPlayer swordsman() {
        ServerPlayer p = game.newPlayer("Zoro" + players++, 4);
        p.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        // The style is only set when the stats data is present. Otherwise the player keeps
        // whatever default style it has.
        EntityStatsData.get(p).ifPresent(s -> s.setFightingStyle(EntityStatsData.FightingStyle.SWORDSMAN));
        return p;
    }

    private Monster foe(double doriki) {
        Monster zombie = new Monster(game.server.overworld(), "Zombie", 20F);
        // Doriki is the value compared against getDorikiThreshold when deciding whether a kill is
        // strong. A foe at exactly the threshold earns credit, and a foe at 0 earns none.
        EntityStatsData.get(zombie).ifPresent(s -> s.setDoriki(doriki));
        return zombie;
    }

    /** A full-health hit by the player (hurt posts the damage events), then, if it was fatal, the death. */
    private void strike(ServerPlayer player, Monster target, float damage) {
        // The player is both the direct and the causing entity, so handlers that check either one
        // credit the player.
        DamageSource source = new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
        target.hurt(source, damage);
        // Only a fatal hit is followed by a death event, so the 5F hit in the recent-combat test
        // counts as combat without a kill.
        if (!target.isAlive()) NeoForge.EVENT_BUS.post(new LivingDeathEvent(target, source));
    }

    /** The trigger id the shipped advancement file listens to. */
    private static String advancementTrigger(String name) {
        // Reads the advancement JSON from the test classpath. The criterion is looked up under the
        // same name as the file, and its trigger string is what gets returned.
        var in = EventsTest.class.getResourceAsStream("/data/blackblades/advancement/" + name + ".json");
        JsonObject criteria = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("criteria");
        return criteria.getAsJsonObject(name).get("trigger").getAsString();
    }

    private void tick(ServerPlayer player, int tickCount) {
        // Set before posting, so handlers that act only on certain tick counts see this exact
        // value, for example 19 versus 20 in the fist test.
        player.tickCount = tickCount;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    @Test
    void killsAndWieldingForgeANamedBladeAndFireTheForgeTrigger() throws Exception {
        ServerPlayer zoro = swordsman();
        ItemStack blade = zoro.getMainHandItem();
        game.run(zoro, "blackblade name Wado");
        tick(zoro, 1);
        // Wield time is left one tick short and kills one short, while haki is already full, so
        // the strike and then the tick each close one gap.
        BlackBladeData.setWieldTime(blade, BlackBladeData.getEffectiveWieldTimeRequired(blade) - 1);
        BlackBladeData.setHakiImbueTime(blade, BlackBladeData.getEffectiveHakiImbueTimeRequired(blade));
        BlackBladeData.setStrongKills(blade, BlackBladeData.getEffectiveStrongKillsRequired(blade) - 1);
        HakiData.get(zoro).ifPresent(h -> h.setImbuingActive(true));

        strike(zoro, foe(BlackBladesConfig.getDorikiThreshold()), 20F);
        // The kill fills the strong-kill count, but forging waits for the tick, so the blade is
        // not yet black.
        assertEquals(BlackBladeData.getEffectiveStrongKillsRequired(blade), BlackBladeData.getStrongKills(blade));
        assertFalse(BlackBladeData.isBlackBlade(blade));

        // This tick adds the last tick of wield time, completes readiness and forges the blade. It
        // fires the forge trigger and sends a title packet, and the trigger's id must match the
        // one in the shipped advancement file.
        tick(zoro, 100);
        assertTrue(BlackBladeData.isBlackBlade(blade));
        assertTrue(zoro.firedTriggers().contains(ModTriggers.FORGE_BLACK_BLADE.get()));
        assertTrue(zoro.connection.sent().stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket), "the forge moment");
        assertEquals(ModTriggers.FORGE_BLACK_BLADE.getId().toString(), advancementTrigger("forge_black_blade"));

        // The leaderboard entry outlives a restart: saved to the world folder and read back through load.
        game.server.overworld().getDataStorage().saveAndUnload();
        assertTrue(game.run(zoro, "blackblade leaderboard").stream().anyMatch(l -> l.contains("Wado")));
        // Reverse order puts files before the folders that hold them, so each folder is already
        // empty when it is deleted.
        try (var files = Files.walk(game.server.getWorldPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    @Test
    void killCreditNeedsAStrongFoeAndImbuingAndWieldingNeedsRecentCombatWhenRequired() {
        ServerPlayer zoro = swordsman();
        ItemStack blade = zoro.getMainHandItem();
        tick(zoro, 1);
        strike(zoro, foe(BlackBladesConfig.getDorikiThreshold()), 20F);
        // At full doriki but without imbuing, the kill earns no credit. Once imbuing is on, a
        // 0-doriki foe still earns none, while a foe at the threshold earns 1.
        assertEquals(0, BlackBladeData.getStrongKills(blade), "no imbuing, no strong kill");
        HakiData.get(zoro).ifPresent(h -> h.setImbuingActive(true));
        strike(zoro, foe(0), 20F);
        assertEquals(0, BlackBladeData.getStrongKills(blade), "a weak foe gives no credit");
        strike(zoro, foe(BlackBladesConfig.getDorikiThreshold()), 20F);
        assertEquals(1, BlackBladeData.getStrongKills(blade));

        // With recent combat required, an idle player gains no wield time on tick 100. After a
        // non-fatal 5F hit, tick 200 adds exactly 1.
        BlackBladesConfig.COMMON.requireRecentCombat.set(true);
        ServerPlayer idle = swordsman();
        tick(idle, 100);
        assertEquals(0, BlackBladeData.getWieldTime(idle.getMainHandItem()));
        strike(idle, foe(BlackBladesConfig.getDorikiThreshold()), 5F);
        tick(idle, 200);
        assertEquals(1, BlackBladeData.getWieldTime(idle.getMainHandItem()));
    }

    @Test
    void anotherPlayersBlackBladeInTheInventoryFiresTheReceiveTrigger() {
        ServerPlayer zoro = swordsman();
        game.run(zoro, "blackblade forge");
        ItemStack blade = zoro.getMainHandItem();
        // The forger is recorded as owner, so closing his own container fires no receive trigger.
        // Sanji, holding the same stack in slot 5, does fire it.
        BlackBladeData.setOwnerUUID(blade, zoro.getUUID());
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(zoro));
        assertFalse(zoro.firedTriggers().contains(ModTriggers.RECEIVE_BLACK_BLADE.get()), "own blade");

        ServerPlayer sanji = game.newPlayer("Sanji", 0);
        sanji.getInventory().setItem(5, blade);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(sanji));
        assertTrue(sanji.firedTriggers().contains(ModTriggers.RECEIVE_BLACK_BLADE.get()));
        assertEquals(ModTriggers.RECEIVE_BLACK_BLADE.getId().toString(), advancementTrigger("receive_black_blade"));
    }

    @Test
    void logoutWritesBufferedProgressToTheCarriedBladeAndClearsTheBuffer() {
        ServerPlayer zoro = swordsman();
        ItemStack blade = zoro.getMainHandItem();
        // Logging out writes the buffered 40 wield ticks and 7 haki ticks onto the stack and
        // empties that player's buffer for the stack.
        BlackBladeProgressBuffer.addWieldTime(zoro.getUUID(), blade, 40L);
        BlackBladeProgressBuffer.addHakiTime(zoro.getUUID(), blade, 7L);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(zoro));
        assertEquals(40L, BlackBladeData.getWieldTime(blade));
        assertEquals(7L, BlackBladeData.getHakiImbueTime(blade));
        assertEquals(0L, BlackBladeProgressBuffer.getBufferedWieldTime(zoro.getUUID(), blade));
    }

    private ServerPlayer brawler() {
        ServerPlayer p = game.newPlayer("Luffy" + players++, 4);
        EntityStatsData.get(p).ifPresent(s -> {
            s.setFightingStyle(EntityStatsData.FightingStyle.BRAWLER);
            // Combat mode is switched on along with the BRAWLER style for every brawler.
            s.setCombatMode(true);
        });
        return p;
    }

    @Test
    void aBlackBladeRaisesDamageDealtAndDeathOmenRaisesDamageTaken() {
        ServerPlayer zoro = swordsman();
        Monster zombie = foe(0);
        DamageSource slash = new DamageSource(DamageTypes.PLAYER_ATTACK, zoro, zoro);
        // Unforged, the 10F hit passes through unchanged. After forging, the same hit is raised
        // above 10.
        LivingIncomingDamageEvent plain = new LivingIncomingDamageEvent(zombie, new DamageContainer(slash, 10F));
        NeoForge.EVENT_BUS.post(plain);
        assertEquals(10F, plain.getAmount());

        game.run(zoro, "blackblade forge");
        LivingIncomingDamageEvent forged = new LivingIncomingDamageEvent(zombie, new DamageContainer(slash, 10F));
        NeoForge.EVENT_BUS.post(forged);
        assertTrue(forged.getAmount() > 10F, "got " + forged.getAmount());

        // DEATH_OMEN raises damage taken by the wielder: the zombie's 10F bite arrives as 11.5,
        // which is 10 * 1.15.
        BlackBladeData.setCurse(zoro.getMainHandItem(), BlackBladeData.BlackBladeCurse.DEATH_OMEN);
        DamageSource bite = new DamageSource(DamageTypes.PLAYER_ATTACK, zombie, zombie);
        LivingIncomingDamageEvent taken = new LivingIncomingDamageEvent(zoro, new DamageContainer(bite, 10F));
        NeoForge.EVENT_BUS.post(taken);
        assertEquals(11.5F, taken.getAmount(), 1e-4);
    }

    @Test
    void fistTrainingOnTheTickForgesTheBlackFistWhenReady() {
        ServerPlayer luffy = brawler();
        // Every fist requirement is full except training time, which is one short, so only a
        // training tick can complete it.
        BlackFistData.setTrainingTime(luffy, BlackBladesConfig.getBlackFistTrainingTimeRequired() - 1);
        BlackFistData.setHakiImbueTime(luffy, BlackBladesConfig.getBlackFistHakiTimeRequired());
        BlackFistData.setStrongKills(luffy, BlackBladesConfig.getBlackFistStrongKillsRequired());
        tick(luffy, 19);
        // Tick 19 does no check. Tick 20 does, but the sword in hand stops training. Tick 40, with
        // the hand empty again, adds the last training and forges the fist.
        assertFalse(BlackFistData.isBlackFist(luffy), "readiness is polled once a second");
        luffy.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        tick(luffy, 20);
        assertFalse(BlackFistData.isBlackFist(luffy), "an armed brawler does not train");
        luffy.getInventory().setItem(0, ItemStack.EMPTY);
        tick(luffy, 40);
        assertTrue(BlackFistData.isBlackFist(luffy));
    }

    @Test
    void bareHandedMiningFollowsTheFistRankAndCountsBlocks() {
        ServerPlayer luffy = brawler();
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockPos pos = new BlockPos(0, 64, 0);
        PlayerEvent.HarvestCheck untrained = new PlayerEvent.HarvestCheck(luffy, stone, pos, false);
        NeoForge.EVENT_BUS.post(untrained);
        // Bare-handed without a forged fist, stone cannot be harvested and the break sends one
        // message. The game time is moved 200 ticks forward before that break.
        assertFalse(untrained.canHarvest());
        luffy.level().setGameTime(luffy.level().getGameTime() + 200);
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(luffy.level(), pos, stone, luffy));
        assertEquals(1, luffy.messages().size(), "names the rank needed");

        BlackFistData.setBlackFist(luffy, true);
        BlackFistData.setRank(luffy, BlackFistData.BlackFistRank.FORGED);
        PlayerEvent.HarvestCheck forged = new PlayerEvent.HarvestCheck(luffy, stone, pos, false);
        NeoForge.EVENT_BUS.post(forged);
        assertTrue(forged.canHarvest());
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(luffy, stone, 1F);
        NeoForge.EVENT_BUS.post(speed);
        // A FORGED fist allows harvesting and turns a base speed of 1 into 7 times the mining
        // multiplier. The block mined before forging did not count, so the count is 1.
        assertEquals(7F * BlackBladesConfig.getMiningSpeedMultiplier(), speed.getNewSpeed(), 1e-4);
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(luffy.level(), pos, stone, luffy));
        assertEquals(1, BlackFistData.getBlocksMined(luffy));
    }

    @Test
    void aNaturalMeitoTakesALedgerSlotOnTheTickAndGivesItBackWhenItBreaks() {
        ServerPlayer zoro = swordsman();
        zoro.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        ItemStack blade = zoro.getMainHandItem();
        game.run(zoro, "blackblade name Shusui");
        // The blade is named and every trial requirement is filled, so the tick grants GRADE and
        // takes one ledger slot, which the test compares against the count read before.
        BlackBladeData.setWieldTime(blade, BlackBladeData.getMeitoTrialWieldTimeRequired(blade));
        BlackBladeData.setHakiImbueTime(blade, BlackBladeData.getMeitoTrialHakiTimeRequired(blade));
        BlackBladeData.setMeitoStrongKills(blade, BlackBladeData.getMeitoTrialStrongKillsRequired(blade));
        MeitoLedger ledger = MeitoLedger.get(game.server.overworld());
        int used = ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE);
        tick(zoro, 100);
        assertEquals(BlackBladeData.MeitoGrade.GRADE, BlackBladeData.getMeitoGrade(blade));
        assertEquals(used + 1, ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE));

        // Enchanting at base level 10 must come out at no less than 10 plus the blade's meito
        // enchantability bonus.
        EnchantmentLevelSetEvent enchant = new EnchantmentLevelSetEvent(zoro.level(), BlockPos.containing(0, 64, 0), 2, blade, 10);
        NeoForge.EVENT_BUS.post(enchant);
        assertTrue(enchant.getEnchantLevel() >= 10 + BlackBladeData.getMeitoEnchantabilityBonus(blade));

        // Destroying the item hands its slot back, so the used count returns to where it was
        // before the grant.
        NeoForge.EVENT_BUS.post(new PlayerDestroyItemEvent(zoro, blade));
        assertEquals(used, ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE));
    }

    @Test
    void fistOfLoveIsRegisteredForBrawlersAndBlackLegsAndDescribesTheFist() {
        assertTrue(ModAbilities.BRAWLER_ABILITIES.contains(BlackBladesAbilities.FIST_OF_LOVE));
        assertTrue(ModAbilities.BLACK_LEG_ABILITIES.contains(BlackBladesAbilities.FIST_OF_LOVE));
        var core = BlackBladesAbilities.FIST_OF_LOVE.get();
        ServerPlayer luffy = brawler();
        // Only the brawler can unlock Fist of Love. Its description changes once the fist is
        // forged, and the first forged line names the Iron Fist.
        assertTrue(core.canUnlock(luffy));
        assertFalse(core.canUnlock(swordsman()));
        FistOfLoveAbility ability = core.createAbility();
        String untrained = core.getDescription(luffy, ability).toString();
        BlackFistData.setBlackFist(luffy, true);
        BlackFistData.setRank(luffy, BlackFistData.BlackFistRank.FORGED);
        String forged = core.getDescription(luffy, ability).get(0).getString();
        assertTrue(forged.contains("Iron Fist"), forged);
        assertFalse(untrained.equals(forged));
    }

    @Test
    void changedConfigValuesAreSeenOnceTheConfigReloads() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        assertEquals(BlackBladeData.MeitoGrade.NONE, BlackBladeData.getConfiguredMeitoGrade(sword));
        assertFalse(BlackBladesClientConfig.isItemExcluded(ResourceLocation.withDefaultNamespace("iron_sword")));
        // Both lists are written, but the client exclusion still reads false until reloadConfigs
        // runs. After the reload the sword is a GREAT meito and excluded.
        BlackBladesConfig.COMMON.meitoGreatOverrides.set(List.of("minecraft:iron_sword"));
        BlackBladesClientConfig.CLIENT.excludedItems.set(List.of("minecraft:iron_sword"));
        assertFalse(BlackBladesClientConfig.isItemExcluded(ResourceLocation.withDefaultNamespace("iron_sword")));
        reloadConfigs();
        assertEquals(BlackBladeData.MeitoGrade.GREAT, BlackBladeData.getConfiguredMeitoGrade(sword));
        assertTrue(BlackBladesClientConfig.isItemExcluded(ResourceLocation.withDefaultNamespace("iron_sword")));
    }

    @Test
    void forgeCurseIsOfferedOrAppliedByConfigAndNeverReplacesOne() {
        // At chance 1.0 with curse choice on by default, the rolled curse is left pending and not
        // applied.
        BlackBladesConfig.COMMON.cursedBladeChance.set(1.0);
        ItemStack offered = new ItemStack(Items.IRON_SWORD);
        BlackBladeData.setBlackBlade(offered, true);
        BlackBladeData.BlackBladeCurse rolled = BlackBladeData.rollForgeCurse(offered, RandomSource.create(1));
        assertEquals(BlackBladeData.getPendingCurse(offered), rolled);
        assertEquals(BlackBladeData.BlackBladeCurse.NONE, BlackBladeData.getCurse(offered));

        // With choice off, the roll is applied directly. A second roll on the same blade returns
        // the curse already there instead of replacing it.
        BlackBladesConfig.COMMON.offerCurseChoice.set(false);
        ItemStack cursed = new ItemStack(Items.IRON_SWORD);
        BlackBladeData.setBlackBlade(cursed, true);
        rolled = BlackBladeData.rollForgeCurse(cursed, RandomSource.create(2));
        assertEquals(rolled, BlackBladeData.getCurse(cursed));
        assertEquals(rolled, BlackBladeData.rollForgeCurse(cursed, RandomSource.create(3)));

        // At chance 0.0 the roll always returns NONE and leaves the blade clean.
        BlackBladesConfig.COMMON.cursedBladeChance.set(0.0);
        ItemStack clean = new ItemStack(Items.IRON_SWORD);
        BlackBladeData.setBlackBlade(clean, true);
        assertEquals(BlackBladeData.BlackBladeCurse.NONE, BlackBladeData.rollForgeCurse(clean, RandomSource.create(4)));
    }

    @Test
    void meitoPotentialFollowsAttackDamageWithNonDecreasingThresholds() {
        // The potential grade follows attack damage: iron gets NONE and diamond gets GRADE.
        // Lowering only the supreme minimum to 1.0 still leaves netherite at SKILLFUL.
        assertEquals(BlackBladeData.MeitoGrade.NONE, BlackBladeData.getPotentialMeitoGrade(new ItemStack(Items.IRON_SWORD)));
        assertEquals(BlackBladeData.MeitoGrade.GRADE, BlackBladeData.getPotentialMeitoGrade(new ItemStack(Items.DIAMOND_SWORD)));
        BlackBladesConfig.COMMON.supremeGradeAttackMin.set(1.0);
        assertEquals(BlackBladeData.MeitoGrade.SKILLFUL, BlackBladeData.getPotentialMeitoGrade(new ItemStack(Items.NETHERITE_SWORD)));
    }

    @Test
    void withoutQuietFeedbackAMomentIsOneChatLine() {
        // With quiet feedback off, a moment sends no packet and instead adds one chat line that
        // joins title and text with a space.
        BlackBladesConfig.COMMON.quietPersonalFeedback.set(false);
        ServerPlayer zoro = swordsman();
        Feedback.moment(zoro, Component.literal("Wado"), Component.literal("forged"));
        assertTrue(zoro.connection.sent().isEmpty());
        assertEquals("Wado forged", zoro.messages().get(0).getString());
    }
}
