/*
 * Registers four payloads under one versioned registrar. Two are client-to-server requests routed
 * into ProgressCommands, and two are server-to-client messages routed into ClientPacketHandler.
 * The class also offers thin send helpers over PacketDistributor. Server handlers act only when
 * the sending context's player is a ServerPlayer.
 */
package com.velvavia.blackblades.network;

import com.velvavia.blackblades.client.ClientPacketHandler;
import com.velvavia.blackblades.commands.ProgressCommands;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class BlackBladesNetwork {
    /**
     * Client and server must register the same version string for these payloads to be accepted
     * together.
     */
    private static final String VERSION = "2";

    private BlackBladesNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar(VERSION);
        r.playToServer(COpenMenuPacket.TYPE, COpenMenuPacket.STREAM_CODEC, (msg, ctx) -> {
            // The fists flag from the client picks which menu ProgressCommands opens.
            if (ctx.player() instanceof ServerPlayer player) ProgressCommands.openMenu(player, msg.fists());
        });
        r.playToServer(CCurseActionPacket.TYPE, CCurseActionPacket.STREAM_CODEC, (msg, ctx) -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // The action runs before the menu is reopened, so the reopened non-fists menu
                // reflects its result.
                ProgressCommands.curse(player, msg.action());
                ProgressCommands.openMenu(player, false);
            }
        });
        // Client handlers only unpack the record fields and delegate to ClientPacketHandler.
        r.playToClient(SOpenMenuPacket.TYPE, SOpenMenuPacket.STREAM_CODEC, (msg, ctx) ->
                ClientPacketHandler.openMenu(msg.fists(), msg.practiceTicksLeft()));
        r.playToClient(SBlackFistSyncPacket.TYPE, SBlackFistSyncPacket.STREAM_CODEC, (msg, ctx) ->
                ClientPacketHandler.syncBlackFist(msg.data()));
    }

    public static void sendToPlayer(CustomPacketPayload message, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, message);
    }

    public static void sendToServer(CustomPacketPayload message) {
        PacketDistributor.sendToServer(message);
    }
}
