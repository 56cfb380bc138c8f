/*
 * Server instruction telling the client which menu to open and how many practice ticks remain.
 * BlackBladesNetwork hands both fields to ClientPacketHandler.openMenu.
 */
package com.velvavia.blackblades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Il server fa aprire un menu al client e comunica cosa disegnare.
 * @param fists quale menu aprire
 * @param practiceTicksLeft tick rimasti alla prova */
public record SOpenMenuPacket(boolean fists, int practiceTicksLeft) implements CustomPacketPayload {
    public static final Type<SOpenMenuPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("blackblades", "open_menu"));

    /**
     * Fields are written and read in this order: fists, then practiceTicksLeft as a VarInt. For
     * example, 100 takes one byte, while any negative value takes five.
     */
    public static final StreamCodec<ByteBuf, SOpenMenuPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SOpenMenuPacket::fists,
            ByteBufCodecs.VAR_INT, SOpenMenuPacket::practiceTicksLeft,
            SOpenMenuPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
