// Stand-in for NeoForge (not served here): sends payloads. Client and server run in one process here: a payload is written through its
// registered codec, read back, and handed to the other side's handler at once. The client's
// player is Minecraft.getInstance().player; a payload for a player reaches the client only when that
// player is the client's player (the same UUID), since there is no other client here.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) deliver(payload, false, client);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration<T> reg =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toServer() != toServer) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.type().id());
        }
        ByteBuf buffer = Unpooled.buffer();
        reg.codec().encode(buffer, (T) payload);
        T received = reg.codec().decode(buffer);
        if (receiver != null) reg.handler().handle(received, () -> receiver);
    }
}
