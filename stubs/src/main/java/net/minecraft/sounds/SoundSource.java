// Stand-in for Minecraft (not served here): sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS, HOSTILE, NEUTRAL }
