// Stand-in for Minecraft's NBT tag (not served here): the common type of the tags below.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_BYTE = 1;

    byte getId();

    Tag copy();

    String getAsString();
}
