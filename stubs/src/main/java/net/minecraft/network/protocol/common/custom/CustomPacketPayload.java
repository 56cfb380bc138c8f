package net.minecraft.network.protocol.common.custom;

public class CustomPacketPayload {
}
