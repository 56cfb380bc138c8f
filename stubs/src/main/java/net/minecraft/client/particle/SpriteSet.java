package net.minecraft.client.particle;

public class SpriteSet {
}
