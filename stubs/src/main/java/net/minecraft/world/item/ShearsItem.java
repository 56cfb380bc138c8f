package net.minecraft.world.item;

public class ShearsItem {
}
