// Stand-in for Minecraft (not served here): damage types.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;

/**
 * Plain values here; Minecraft holds registry keys.
 */
public final class DamageTypes {
    public static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    public static final DamageType LAVA = new DamageType("lava", Set.of());
    public static final DamageType MAGIC = new DamageType("magic", Set.of(DamageTypeTags.BYPASSES_ARMOR));

    private DamageTypes() {
    }
}
