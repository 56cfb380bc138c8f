/*
 * Client request to open a menu, carrying one flag that BlackBladesNetwork passes to
 * ProgressCommands.openMenu to choose which menu.
 */
package com.velvavia.blackblades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Il client chiede al server di (ri)aprire il menu.
 * @param fists quale menu aprire */
public record COpenMenuPacket(boolean fists) implements CustomPacketPayload {
    /**
     * This id differs from the server's open_menu payload, so the two directions register as
     * separate types.
     */
    public static final Type<COpenMenuPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("blackblades", "open_menu_request"));

    /**
     * Encoded as a single boolean, mapped through the record constructor and its accessor.
     */
    public static final StreamCodec<ByteBuf, COpenMenuPacket> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(COpenMenuPacket::new, COpenMenuPacket::fists);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
