package net.minecraft.client;

public class KeyMapping {
}
