// Stand-in for Minecraft (not served here): a kind of item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends Item {
    public SwordItem(ItemAttributeModifiers attributeModifiers, int maxDamage) {
        super(attributeModifiers, maxDamage);
    }
}
