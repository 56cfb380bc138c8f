// Stand-in for Minecraft (not served here): the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attack_damage", 1.0));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("armor", 0.0));

    private Attributes() {
    }
}
