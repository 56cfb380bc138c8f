// Stand-in for Minecraft (not served here): a dropped item in the world. When its lifespan ends it posts NeoForge's
// ItemExpireEvent, then goes.
package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemExpireEvent;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, ItemStack stack) {
        super(EntityType.ITEM, level, "Item");
        this.stack = stack;
    }

    /** Ticks a dropped item stays before it despawns: five minutes. */
    private static final int LIFESPAN = 6000;
    private int age;
    private float health = 5.0F;

    public ItemStack getItem() {
        return stack;
    }

    public void tick() {
        if (isAlive() && ++age >= LIFESPAN) {
            NeoForge.EVENT_BUS.post(new ItemExpireEvent(this));
            discard();
        }
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || stack.isEmpty()) return false;
        health -= amount;
        if (health <= 0.0F) remove(RemovalReason.KILLED);
        return true;
    }
}
