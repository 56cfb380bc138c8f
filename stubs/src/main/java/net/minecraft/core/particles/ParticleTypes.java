// Stand-in for Minecraft (not served here): the particle kinds the mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions("large_smoke");
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");
    public static final ParticleOptions SQUID_INK = new ParticleOptions("squid_ink");

    private ParticleTypes() {
    }
}
