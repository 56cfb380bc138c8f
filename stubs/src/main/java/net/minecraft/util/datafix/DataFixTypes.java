// Stand-in for Minecraft (not served here): data fixer kinds.
package net.minecraft.util.datafix;

public enum DataFixTypes { SAVED_DATA_COMMAND_STORAGE }
