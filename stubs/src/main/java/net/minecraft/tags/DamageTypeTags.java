// Stand-in for Minecraft (not served here): damage type tags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_ARMOR = new TagKey<>("bypasses_armor");

    private DamageTypeTags() {
    }
}
