package net.minecraft.network.chat;

public class ClickEvent {
}
