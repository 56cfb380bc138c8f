/*
 * Registers a B key for the Black Blade menu and, on each client tick, turns presses of that key
 * into a request to the server. The mod-bus inner class registers the mapping. The game-bus tick
 * handler drains the key's click queue and calls requestMenu. requestMenu chooses between the fist
 * and blade forms from the held items, then either shows a gray note or sends COpenMenuPacket.
 */
package com.velvavia.blackblades.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.velvavia.blackblades.events.BlackBladeEvents;
import com.velvavia.blackblades.events.BlackFistEvents;
import com.velvavia.blackblades.network.BlackBladesNetwork;
import com.velvavia.blackblades.network.COpenMenuPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Client side of the "open the Black Blade menu" key.
 *
 * <p>Pressing the key (default {@code B}) sends the open-menu request to the
 * server.
 */
@EventBusSubscriber(modid = "blackblades", value = Dist.CLIENT)
public final class BlackBladeKeyHandler {
    /**
     * The IN_GAME conflict context means this binding only clashes with other in-game bindings;
     * the category string groups it in the controls list.
     */
    public static final KeyMapping MENU_KEY = new KeyMapping(
            "key.blackblades.menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_B,
            "key.categories.blackblades"
    );

    private BlackBladeKeyHandler() {}

    /**
     * Key mappings are registered on the mod event bus, unlike the tick handler, so they need this
     * separate subscriber class.
     */
    @EventBusSubscriber(modid = "blackblades", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {}

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(MENU_KEY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Drain every queued press; only those made in-game with no screen open count.
        while (MENU_KEY.consumeClick()) {
            // Skipping still consumes the click, so a press made while a screen was open or before
            // the player existed is not replayed later.
            if (mc.player == null || mc.screen != null) continue;
            requestMenu(mc.player);
        }
    }

    /**
     * Ask the server to open the menu.
     *
     * <p>An empty main hand opens the fist menu for an unarmed fighter. Without
     * that and without a valid weapon in either hand, the player gets the
     * "no blade" note instead.
     */
    public static void requestMenu(Player player) {
        // The fist form needs both an empty main hand and the unarmed-fighter check, and it takes
        // priority. An unarmed fighter with a weapon only in the offhand still sends fists = true.
        boolean fists = player.getMainHandItem().isEmpty()
                && BlackFistEvents.isUnarmedFighter(player);
        boolean holdingAWeapon = BlackBladeEvents.isValidWeapon(player.getMainHandItem())
                || BlackBladeEvents.isValidWeapon(player.getOffhandItem());
        if (!fists && !holdingAWeapon) {
            player.displayClientMessage(Component.translatable("blackblades.menu.no_blade")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        BlackBladesNetwork.sendToServer(new COpenMenuPacket(fists));
    }
}
