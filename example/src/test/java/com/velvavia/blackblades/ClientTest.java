/*
 * Drives the mod's client side inside the single process that ExampleServer.get() builds, so every
 * test shares one Steve, one Luffy, one open screen and the same buses. Commands go through
 * game.run, screens are driven with press and describe, and events are posted straight onto
 * NeoForge.EVENT_BUS or the mod bus as the host would post them. Tests may run in any order, so
 * each one sets up what it relies on: it clears the screen, sets the blade's fields directly or
 * swaps Minecraft's player and restores it in finally.
 */
package com.velvavia.blackblades;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import com.velvavia.blackblades.client.BlackBladeBakedModel;
import com.velvavia.blackblades.client.BlackBladeKeyHandler;
import com.velvavia.blackblades.client.BlackBladeMenuScreen;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.example.ExampleServer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The client side of the one process: payloads both ways and the menu screen. */
class ClientTest {
    /**
     * Every test gets the same instance, so changes one test makes to Steve's sword or to the
     * screen are still there in the next.
     */
    private final ExampleServer game = ExampleServer.get();

    @Test
    void curseButtonOnTheMenuReachesTheServer() {
        ItemStack blade = game.player.getMainHandItem();
        // Forges the held sword so the menu has a black blade to work on; the curse fields are
        // then set directly, so the test starts from no curse and a pending death omen.
        game.run(game.player, "blackblade forge");
        BlackBladeData.setCurse(blade, BlackBladeCurse.NONE);
        BlackBladeData.setPendingCurse(blade, BlackBladeCurse.DEATH_OMEN);
        // Clears any screen an earlier test left open, so the assertion sees the screen that the
        // menu command opens.
        Minecraft.getInstance().setScreen(null);
        game.run(game.player, "blackblade menu");
        assertTrue(Minecraft.getInstance().screen instanceof BlackBladeMenuScreen);
        // Curses opens a second screen whose buttons include Accept; pressing Accept must move the
        // pending curse into the active curse and clear the pending one.
        assertTrue(game.press("Curses"));
        assertTrue(ExampleServer.describe(Minecraft.getInstance().screen).contains("[Accept]"));
        assertTrue(game.press("Accept"));
        assertEquals(BlackBladeCurse.DEATH_OMEN, BlackBladeData.getCurse(blade));
        assertEquals(BlackBladeCurse.NONE, BlackBladeData.getPendingCurse(blade));
    }

    @Test
    void fistSyncReachesTheClientsCopyOfThePlayer() {
        // Holds the client's current player, which is Steve unless changed; it is put back in
        // finally so later tests see Steve again.
        Player server = Minecraft.getInstance().player;
        ServerPlayer client = game.newPlayer("Luffy", 4);
        // The client's copy shares the brawler's UUID, which lets the sync payload find it, yet it
        // is a separate object from game.brawler.
        client.setUUID(game.brawler.getUUID());
        Minecraft.getInstance().player = client;
        try {
            game.run(game.brawler, "blackfist setkills 7");
            assertEquals(7, BlackFistData.getStrongKills(client));
            ServerPlayer garp = game.newPlayer("Garp", 4);
            EntityStatsData.get(garp).ifPresent(s -> s.setFightingStyle(EntityStatsData.FightingStyle.BRAWLER));
            // Garp has his own UUID, so his payload must leave the client copy's count at 7.
            game.run(garp, "blackfist setkills 2");
            assertEquals(2, BlackFistData.getStrongKills(garp));
            assertEquals(7, BlackFistData.getStrongKills(client), "a payload for Garp is not Luffy's");
        } finally {
            Minecraft.getInstance().player = server;
        }
    }

    @Test
    void menuKeyOpensTheMenuOnlyWithNoScreenOpen() {
        Minecraft.getInstance().setScreen(null);
        // A press takes effect on the next client tick; the second press, made while the menu is
        // open, must keep the same screen and leave no click queued.
        BlackBladeKeyHandler.MENU_KEY.press();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertTrue(Minecraft.getInstance().screen instanceof BlackBladeMenuScreen);
        var open = Minecraft.getInstance().screen;
        BlackBladeKeyHandler.MENU_KEY.press();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertSame(open, Minecraft.getInstance().screen);
        assertFalse(BlackBladeKeyHandler.MENU_KEY.consumeClick());
    }

    @Test
    void tooltipOfABlackBladeShowsRankAndKeyHint() {
        ItemStack blade = game.player.getMainHandItem();
        game.run(game.player, "blackblade forge");
        List<Component> lines = new ArrayList<>(List.of(blade.getHoverName()));
        // The lines start with the hover name only; the handler is expected to put the rank at
        // index 1 and the key hint on the last line.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(blade, game.player, lines));
        List<String> text = lines.stream().map(Component::getString).toList();
        assertTrue(text.get(1).startsWith("Black Blade"), text.toString());
        assertTrue(text.get(text.size() - 1).contains("SHIFT"), text.toString());

        List<Component> plain = new ArrayList<>(List.of(Component.literal("Iron Ingot")));
        // A plain item must come back with its single line untouched.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.IRON_INGOT), game.player, plain));
        assertEquals(1, plain.size());
    }

    @Test
    void bladeWithArtGetsTheRetexturedModelOnlyOnceForged() {
        // A proxy BakedModel that answers only getOverrides (empty), an identity hashCode and
        // equals; every other method returns null, which is all the wrapper under test needs.
        BakedModel original = (BakedModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BakedModel.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getOverrides" -> ItemOverrides.EMPTY;
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> null;
                });
        ModelResourceLocation sword = ModelResourceLocation.inventory(ResourceLocation.withDefaultNamespace("iron_sword"));
        ModelResourceLocation stick = ModelResourceLocation.inventory(ResourceLocation.withDefaultNamespace("diamond_sword"));
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>(Map.of(sword, original, stick, original));
        // Posted on the mod bus, as the loader posts it: only the iron_sword entry should be
        // replaced, while the diamond_sword entry keeps the same original object.
        game.modBus.post(new ModelEvent.ModifyBakingResult(models));
        assertSame(original, models.get(stick));
        BakedModel wrapped = models.get(sword);
        assertTrue(wrapped instanceof BlackBladeBakedModel);

        ItemStack blade = new ItemStack(Items.IRON_SWORD);
        // A plain iron sword resolves to the original model; once it is marked as a black blade at
        // rank FORGED, the overrides must resolve to a different model.
        assertSame(original, wrapped.getOverrides().resolve(wrapped, blade, null, null, 0));
        BlackBladeData.setBlackBlade(blade, true);
        BlackBladeData.setRank(blade, BlackBladeData.BlackBladeRank.FORGED);
        assertNotSame(original, wrapped.getOverrides().resolve(wrapped, blade, null, null, 0));
    }
}
