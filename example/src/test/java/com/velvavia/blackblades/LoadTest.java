/*
 * Checks that the mod loads into the example server and that its mixins change what happens in
 * play. The first test counts registered configs and payloads, checks the event subscribers, and
 * checks the command roots and the subcommands under /blackblade. The second test runs a nested
 * Runnable that is loaded through MixinLauncher.loader(). That Runnable drives the game with typed
 * command lines such as "kill 0", "blackblade forge", "tick" and "drop". It then checks the output
 * lines that type returns, along with the MeitoLedger slot counts.
 */
package com.velvavia.blackblades;

import java.util.List;
import java.util.Locale;

import com.velvavia.blackblades.client.BladeTints;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.MeitoLedger;
import com.velvavia.blackblades.example.ExampleServer;
import com.velvavia.blackblades.example.launch.MixinLauncher;
import com.velvavia.blackblades.network.SBlackFistSyncPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoadTest {
    /**
     * This server comes from the test class's own loader, so its classes are not the woven ones;
     * InWovenGame fetches its own.
     */
    private final ExampleServer game = ExampleServer.get();

    @Test
    void modLoadsWithConfigsPayloadsSubscribersAndCommands() {
        assertEquals(2, game.container.getConfigs().size());
        assertTrue(BlackBladesConfig.COMMON.wieldTimeRequired.get() > 0);
        assertTrue(PayloadRegistrar.REGISTERED.containsKey(SBlackFistSyncPacket.TYPE.id()));
        // An exact count, so adding or dropping a payload without updating this test fails here.
        assertEquals(4, PayloadRegistrar.REGISTERED.size());
        // On failure the message lists the subscribers that were found.
        assertTrue(game.subscribers.size() >= 10, game.subscribers.toString());
        for (String root : List.of("blackblade", "blackfist")) {
            assertTrue(game.dispatcher.getRoot().getChild(root) != null, root);
        }
        // BlackBladeCommand, BalancePresetCommand and ProgressCommands each add under /blackblade.
        for (String sub : List.of("status", "preset", "menu")) {
            assertTrue(game.dispatcher.getRoot().getChild("blackblade").getChild(sub) != null, sub);
        }
    }

    /**
     * Loading and initialising the nested class through the woven loader makes every game class it
     * names resolve there. The cast to Runnable works because both loaders share that java.lang
     * interface.
     */
    @Test
    void theWovenExampleAppliesTheMixinsToGameActions() throws Exception {
        // Started as main starts it: the game's classes come from the loader that weaves the mixins in.
        Class<?> woven = Class.forName(LoadTest.class.getName() + "$InWovenGame", true, MixinLauncher.loader());
        ((Runnable) woven.getDeclaredConstructor().newInstance()).run();
    }

    /** Runs in the woven game: every game class named here is the woven one. */
    public static class InWovenGame implements Runnable {
        @Override
        public void run() {
            ExampleServer game = ExampleServer.get();
            // A baseline hit before any blade is forged, against the same armour 15.
            assertTrue(game.type("kill 0").contains("[hit] Zombie (armour 15) took 16.0 damage"));
            game.type("blackblade forge");
            BlackBladeData.clearPendingCurse(game.player.getMainHandItem());
            // 20 and the forged blade's 5 come through 15 armour as 22.0; the armour mixin's 20% penetration leaves 2.4 of the 3
            // absorbed, and the pierce modifier on the ARMOR reduction takes another 20% off that: 25 - 1.92.
            List<String> forged = game.type("kill 0");
            // The 23.08 worked out above is printed to one decimal, so it reads 23.1.
            assertTrue(forged.contains("[hit] Zombie (armour 15) took 23.1 damage"), forged.toString());

            // A plain diamond sword put in slot 0, which the following commands then act on.
            ItemStack shusui = new ItemStack(Items.DIAMOND_SWORD);
            game.player.getInventory().setItem(0, shusui);
            game.type("blackblade name Shusui");
            // Setting each counter to exactly what the trial requires meets the trial's
            // thresholds.
            BlackBladeData.setWieldTime(shusui, BlackBladeData.getMeitoTrialWieldTimeRequired(shusui));
            BlackBladeData.setHakiImbueTime(shusui, BlackBladeData.getMeitoTrialHakiTimeRequired(shusui));
            BlackBladeData.setMeitoStrongKills(shusui, BlackBladeData.getMeitoTrialStrongKillsRequired(shusui));
            MeitoLedger ledger = MeitoLedger.get(game.server.overworld());
            // This count is taken before ticking, so the assertion below can check for one more
            // GRADE slot.
            int used = ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE);
            game.type("tick 100");
            assertEquals(used + 1, ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE));

            game.type("blackblade forge");
            // The expected tint comes from the blade's rank. Locale.ROOT keeps a dot decimal
            // separator, which the two-decimal output line needs to match.
            float[] tint = BladeTints.item(BlackBladeData.getRank(shusui));
            List<String> drawn = game.type("tick 1");
            assertTrue(drawn.contains(String.format(Locale.ROOT, "[hand] Shusui drawn: cutout %.2f %.2f %.2f", tint[0], tint[1], tint[2])),
                    drawn.toString());

            // Dropping the blade lets it burn in lava; the ledger should then free its slot,
            // bringing the count back to the earlier value.
            game.type("drop");
            assertTrue(game.type("tick 20").contains("[item] Shusui burnt away in the lava"));
            assertEquals(used, ledger.getUsedSlots(BlackBladeData.MeitoGrade.GRADE));
        }
    }
}
