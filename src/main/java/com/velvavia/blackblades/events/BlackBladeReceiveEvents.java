/*
 * Fires the ModTriggers received trigger when a server player obtains a black blade owned by
 * another player. A pickup checks the picked-up stack, and closing any container scans the whole
 * inventory, stopping at the first match. A blade with no owner, or one owned by this player,
 * never fires the trigger.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.advancements.ModTriggers;
import com.velvavia.blackblades.data.BlackBladeData;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

@EventBusSubscriber(modid = "blackblades")
public class BlackBladeReceiveEvents {

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (event.getPlayer() instanceof ServerPlayer serverPlayer) {
            checkAndGrant(serverPlayer, event.getOriginalStack());
        }
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            for (int i = 0; i < serverPlayer.getInventory().getContainerSize(); i++) {
                if (checkAndGrant(serverPlayer, serverPlayer.getInventory().getItem(i))) {
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when the trigger fired, which lets the inventory scan stop early.
     */
    private static boolean checkAndGrant(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty() || !BlackBladeData.isBlackBlade(stack)) return false;

        UUID ownerUUID = BlackBladeData.getOwnerUUID(stack);
        if (ownerUUID != null && !ownerUUID.equals(player.getUUID())) {
            ModTriggers.received(player);
            return true;
        }
        return false;
    }
}
