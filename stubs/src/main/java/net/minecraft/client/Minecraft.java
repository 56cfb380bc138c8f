package net.minecraft.client;

public class Minecraft {
}
