package net.minecraft.network.protocol.game;

public class ClientboundSetTitleTextPacket {
}
