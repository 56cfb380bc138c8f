/*
 * Writes buffered blade progress into the blades a player carries. The wield and haki ticks that
 * BlackBladeProgressBuffer holds for each carried blade are added to that blade's stored data
 * through flushToNBT; stacks with nothing buffered are left as they are.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.data.BlackBladeProgressBuffer;

import net.minecraft.world.entity.player.Player;

public final class ProgressPersistenceEvents {

    private ProgressPersistenceEvents() {}

    /** Flushes the buffered progress of every inventory slot and the offhand. */
    public static void flushInventory(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            BlackBladeProgressBuffer.flushToNBT(player, player.getInventory().getItem(i));
        }
        BlackBladeProgressBuffer.flushToNBT(player, player.getOffhandItem());
    }
}
