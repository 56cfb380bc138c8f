// Stand-in for Minecraft (not served here): the status effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Direct holders of bare names; Minecraft's are registered effects with behaviour.
 */
public final class MobEffects {
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness"));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> UNLUCK = Holder.direct(new MobEffect("unluck"));
    public static final Holder<MobEffect> HUNGER = Holder.direct(new MobEffect("hunger"));
    public static final Holder<MobEffect> DAMAGE_BOOST = Holder.direct(new MobEffect("strength"));
    public static final Holder<MobEffect> WITHER = Holder.direct(new MobEffect("wither"));

    private MobEffects() {
    }
}
