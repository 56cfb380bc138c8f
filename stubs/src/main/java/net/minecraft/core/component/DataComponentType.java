// Stand-in for Minecraft (not served here): the type of one piece of item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
