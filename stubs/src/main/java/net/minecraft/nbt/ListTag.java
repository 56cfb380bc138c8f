package net.minecraft.nbt;

public class ListTag {
}
