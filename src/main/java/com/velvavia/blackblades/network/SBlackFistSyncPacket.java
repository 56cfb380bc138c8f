/*
 * Server message carrying a copy of a player's Black Fist data. BlackBladesNetwork hands the tag
 * to ClientPacketHandler.syncBlackFist.
 */
package com.velvavia.blackblades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** @param data the player's Black Fist tag */
public record SBlackFistSyncPacket(CompoundTag data) implements CustomPacketPayload {
    public static final Type<SBlackFistSyncPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("blackblades", "black_fist_sync"));

    public static final StreamCodec<ByteBuf, SBlackFistSyncPacket> STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(SBlackFistSyncPacket::new, SBlackFistSyncPacket::data);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
