// Stand-in for Minecraft (not served here): an item kind, with its default attribute modifiers and its durability
// (0 for an item that takes no wear).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class Item {
    private final ItemAttributeModifiers attributeModifiers;
    private final int maxDamage;

    public Item(ItemAttributeModifiers attributeModifiers) {
        this(attributeModifiers, 0);
    }

    public Item(ItemAttributeModifiers attributeModifiers, int maxDamage) {
        this.attributeModifiers = attributeModifiers;
        this.maxDamage = maxDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        return attributeModifiers;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unknown" : "item." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
