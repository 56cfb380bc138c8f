// Stand-in for Minecraft (not served here): the damage sources an entity hands out.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource lava() {
        return new DamageSource(DamageTypes.LAVA, null, null);
    }

    public DamageSource magic() {
        return new DamageSource(DamageTypes.MAGIC, null, null);
    }
}
