// Stand-in for NeoForge (not served here): client hooks.
package net.neoforged.neoforge.client;

import net.minecraft.world.item.ItemStack;

public class ClientHooks {
    private static int lastSlot = -1;

    /**
     * Whether the held item's change should replay the equip animation: another selected slot
     * (-1 stands for the offhand, which has none), item, count or data.
     */
    public static boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, int slot) {
        boolean slotChanged = slot != -1 && slot != lastSlot;
        if (slot != -1) lastSlot = slot;
        return slotChanged || from.getCount() != to.getCount() || !ItemStack.isSameItemSameComponents(from, to);
    }
}
