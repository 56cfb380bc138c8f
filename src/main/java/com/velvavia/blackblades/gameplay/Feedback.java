/*
 * Sends feedback to players on the server side; any Player that is not a ServerPlayer is ignored.
 * The quietPersonalFeedback setting moves moments to screen titles and notes to the action bar,
 * while pulse, chat and broadcast ignore it.
 */
package com.velvavia.blackblades.gameplay;

import com.velvavia.blackblades.config.BlackBladesConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Feedback {
    private Feedback() {
    }

    /**
     * In quiet mode, the timing packet (8 ticks fade-in, 50 ticks stay, 18 ticks fade-out) is sent
     * before the title and subtitle text. Otherwise title and subtitle are joined by a space into
     * one chat line.
     */
    public static void moment(Player player, Component title, Component subtitle) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (BlackBladesConfig.quietPersonalFeedback()) {
            serverPlayer.connection.send(new ClientboundSetTitlesAnimationPacket(8, 50, 18));
            serverPlayer.connection.send(new ClientboundSetTitleTextPacket(title));
            serverPlayer.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
        } else {
            serverPlayer.displayClientMessage(Component.empty().append(title)
                .append(Component.literal(" ")).append(subtitle), false);
        }
    }

    public static void note(Player player, Component message) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // The boolean chooses the action bar when true and chat when false.
        serverPlayer.displayClientMessage(message, BlackBladesConfig.quietPersonalFeedback());
    }

    /**
     * Always uses the action bar, unlike chat, which always uses the chat window.
     */
    public static void pulse(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.displayClientMessage(message, true);
    }

    public static void chat(Player player, Component message) {
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.displayClientMessage(message, false);
    }

    /**
     * Does nothing for a null server or a false condition; otherwise each online player gets the
     * message in chat.
     */
    public static void broadcast(MinecraftServer server, Component message, boolean condition) {
        if (server == null || !condition) return;
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            online.displayClientMessage(message, false);
        }
    }

    /**
     * Builds a bold, bracketed label that runs the given command when clicked and shows the hover
     * text.
     */
    public static MutableComponent button(Component label, String command, Component hover, ChatFormatting color) {
        return Component.literal("[").append(label).append("]")
            .withStyle(Style.EMPTY.withColor(color).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover)));
    }
}
