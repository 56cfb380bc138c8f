// Stand-in for Minecraft (not served here): a named tag of registered values.
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
