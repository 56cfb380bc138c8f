/*
 * Client request that names one curse sub-action as a string. BlackBladesNetwork decodes it on the
 * server and passes the name to ProgressCommands.curse, then reopens the menu.
 */
package com.velvavia.blackblades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Il client chiede una delle sottoazioni maledette.
 * @param action nome dell'azione richiesta */
public record CCurseActionPacket(String action) implements CustomPacketPayload {
    public static final Type<CCurseActionPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("blackblades", "curse_action"));

    /**
     * Encoded as a UTF-8 string with a maximum length of 32, so longer action names are rejected
     * by the codec.
     */
    public static final StreamCodec<ByteBuf, CCurseActionPacket> STREAM_CODEC =
            ByteBufCodecs.stringUtf8(32).map(CCurseActionPacket::new, CCurseActionPacket::action);

    /**
     * A null action is normalized to an empty string, so the codec and the handlers never see
     * null.
     */
    public CCurseActionPacket {
        if (action == null) action = "";
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
