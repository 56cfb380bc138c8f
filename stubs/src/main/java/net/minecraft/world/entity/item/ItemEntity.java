// Stand-in for Minecraft (not served here): a dropped item in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, ItemStack stack) {
        super(EntityType.ITEM, level, "Item");
        this.stack = stack;
    }

    public ItemStack getItem() {
        return stack;
    }
}
