// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the items in the player's hands. Each client tick it asks
// NeoForge whether the main-hand item changed enough to replay the equip animation (the main hand is hotbar slot 0 here).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ClientHooks;

public class ItemInHandRenderer {
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private float mainHandHeight;

    public void tick() {
        ItemStack held = Minecraft.getInstance().player.getMainHandItem();
        // The equip animation starts over from the bottom; otherwise the hand stays raised.
        mainHandHeight = ClientHooks.shouldCauseReequipAnimation(mainHandItem, held, 0) ? 0F : 1F;
        mainHandItem = held.copy();
    }
}
