package net.minecraft.network.protocol.game;

public class ClientboundSetSubtitleTextPacket {
}
