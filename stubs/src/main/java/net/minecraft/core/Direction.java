// Stand-in for Minecraft (not served here): the six block faces.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
