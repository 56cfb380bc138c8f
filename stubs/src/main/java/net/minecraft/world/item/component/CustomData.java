package net.minecraft.world.item.component;

public class CustomData {
}
