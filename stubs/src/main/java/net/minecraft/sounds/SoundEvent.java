// Stand-in for Minecraft (not served here): a sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
