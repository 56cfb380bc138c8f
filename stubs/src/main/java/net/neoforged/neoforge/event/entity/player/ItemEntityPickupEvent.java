// Stand-in for NeoForge (not served here): posted when a player picks up a dropped item.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Ties a player to a picked-up item entity, and Post also keeps the stack as it was before pickup.
 */
public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    /**
     * This field has no getter here, unlike NeoForge, which offers getItemEntity.
     */
    private final ItemEntity item;

    protected ItemEntityPickupEvent(Player player, ItemEntity item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public static class Post extends ItemEntityPickupEvent {
        private final ItemStack originalStack;

        public Post(Player player, ItemEntity item, ItemStack originalStack) {
            super(player, item);
            this.originalStack = originalStack;
        }

        public ItemStack getOriginalStack() {
            return originalStack;
        }
    }
}
