// Stand-in for NeoForge (not served here): posted when a player's item breaks.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerDestroyItemEvent extends PlayerEvent {
    private final ItemStack original;

    public PlayerDestroyItemEvent(Player player, ItemStack original) {
        super(player);
        this.original = original;
    }

    public ItemStack getOriginal() {
        return original;
    }
}
