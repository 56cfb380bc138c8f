// Stand-in for Minecraft (not served here): a status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
