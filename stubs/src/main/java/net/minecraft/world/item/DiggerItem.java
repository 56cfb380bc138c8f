// Stand-in for Minecraft (not served here): a kind of item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class DiggerItem extends Item {
    public DiggerItem(ItemAttributeModifiers attributeModifiers) {
        super(attributeModifiers);
    }
}
