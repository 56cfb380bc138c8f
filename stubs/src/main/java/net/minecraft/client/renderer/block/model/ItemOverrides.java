package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
}
