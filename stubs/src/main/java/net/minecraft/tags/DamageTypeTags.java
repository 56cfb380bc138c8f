package net.minecraft.tags;

public class DamageTypeTags {
}
