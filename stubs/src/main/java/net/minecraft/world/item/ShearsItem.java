// Stand-in for Minecraft (not served here): a kind of item.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ShearsItem extends Item {
    public ShearsItem(ItemAttributeModifiers attributeModifiers) {
        super(attributeModifiers);
    }
}
