// Stand-in for Minecraft (not served here): a particle kind.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
