// Stand-in for Minecraft (not served here): the places an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND }
