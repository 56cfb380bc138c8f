/*
 * Accumulates wield and haki ticks in memory for each player and blade instance. The ticks are
 * added to the blade's stored totals only when flushToNBT is called. Each blade gets an identity
 * UUID through BlackBladeData, and the map key joins the player UUID with that blade UUID. As a
 * result, one player's two blades, or two players on the same blade, accumulate separately. All
 * state lives in one static map shared by every caller.
 */
package com.velvavia.blackblades.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Buffers wield time and haki usage per item instance in memory, flushing to NBT on request.
 * 
 * <p>Data is buffered per player and blade UUID so separate blades are tracked separately.</p>
 */
public class BlackBladeProgressBuffer {

	/**
	 * Holds buffered progress for a specific item instance.
	 */
	public static class BufferedProgress {

		public long bufferedWieldTime = 0;
		public long bufferedHakiTime = 0;
		
		public void reset() {
			bufferedWieldTime = 0;
			bufferedHakiTime = 0;
		}
		
		/**
		 * Only positive totals count as pending, so a flush skips buffers with nothing to write.
		 */
		public boolean hasBufferedData() {
			return bufferedWieldTime > 0 || bufferedHakiTime > 0;
		}
	}

	/** Map of playerUUID:bladeUUID -> BufferedProgress for this item instance */
	private static final Map<String, BufferedProgress> buffers = new HashMap<>();
	
	public static final int SYNC_INTERVAL = 100;

	/**
	 * Gets the item key for buffering based on player UUID and blade UUID.
	 * 
	 * @param playerUUID The player's UUID
	 * @param stack The ItemStack to get the blade UUID from
	 * @return The buffer key (playerUUID:bladeUUID), or null if no blade UUID
	 */
	private static String getItemKey(UUID playerUUID, ItemStack stack) {
		// Empty stacks and stacks with no blade UUID have no key; this method does not create a
		// UUID.
		if (stack.isEmpty()) {
			return null;
		}
		UUID bladeUUID = BlackBladeData.getBladeUUID(stack);
		if (bladeUUID == null) {
			return null;
		}
		// UUID strings contain no colon, so the text before the colon identifies the player, which
		// is what clearBuffer matches on.
		return playerUUID + ":" + bladeUUID;
	}

	/**
	 * Gets or creates a buffer for the given item instance.
	 */
	public static BufferedProgress getBuffer(UUID playerUUID, ItemStack stack) {
		String key = getItemKey(playerUUID, stack);
		if (key == null) {
			// With no key, the caller gets a fresh object that is not stored in the map, so
			// anything added to it is not kept.
			return new BufferedProgress();
		}
		return buffers.computeIfAbsent(key, k -> new BufferedProgress());
	}

	/**
	 * Adds wield time to the buffer (does not write to NBT immediately).
	 * Automatically ensures the item has a blade UUID.
	 * 
	 * @param playerUUID The player's UUID who is holding the item
	 * @param stack The ItemStack being held (will get UUID if missing)
	 * @param ticks Number of ticks to add
	 */
	public static void addWieldTime(UUID playerUUID, ItemStack stack, long ticks) {
		//ensure item has UUID for per-instance tracking
		if (!stack.isEmpty()) {
			// The blade UUID is created first so the key lookup below can find one on a blade that
			// has never been tracked.
			BlackBladeData.getOrCreateBladeUUID(stack);
		}
		
		String key = getItemKey(playerUUID, stack);
		if (key == null) {
			return;
		}
		
		BufferedProgress buffer = buffers.computeIfAbsent(key, k -> new BufferedProgress());
		// Ticks accumulate until a flush: five calls with 20 ticks leave 100 buffered.
		buffer.bufferedWieldTime += ticks;
	}

	/**
	 * Adds haki usage to the buffer (does not write to NBT immediately).
	 * Automatically ensures the item has a blade UUID.
	 * 
	 * @param playerUUID The player's UUID who is using haki
	 * @param stack The ItemStack used (will get UUID if missing)
	 * @param ticks Number of ticks to add
	 */
	public static void addHakiTime(UUID playerUUID, ItemStack stack, long ticks) {
		//ensure item has UUID for per-instance tracking
		if (!stack.isEmpty()) {
			BlackBladeData.getOrCreateBladeUUID(stack);
		}
		
		String key = getItemKey(playerUUID, stack);
		if (key == null) {
			return;
		}
		
		BufferedProgress buffer = buffers.computeIfAbsent(key, k -> new BufferedProgress());
		buffer.bufferedHakiTime += ticks;
	}

	/**
	 * Flushes buffered progress to the item's NBT.
	 * 
	 * @param player The player
	 * @param stack The ItemStack to save progress to
	 */
	public static void flushToNBT(Player player, ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		
		String key = getItemKey(player.getUUID(), stack);
		if (key == null) {
			return;
		}
		
		// Uses get rather than computeIfAbsent, so flushing a blade that never buffered anything
		// adds no map entry.
		BufferedProgress buffer = buffers.get(key);
		if (buffer == null || !buffer.hasBufferedData()) {
			return;
		}
		
		//save to NBT using BlackBladeData methods
		if (buffer.bufferedWieldTime > 0) {
			// Each total reaches BlackBladeData in one call, so 100 buffered ticks become a single
			// addWieldTime(stack, 100).
			BlackBladeData.addWieldTime(stack, buffer.bufferedWieldTime);
		}
		
		// After both writes the buffer is zeroed but left in the map, so the next flush writes
		// only ticks added since this one.
		if (buffer.bufferedHakiTime > 0) {
			BlackBladeData.addHakiImbueTime(stack, buffer.bufferedHakiTime);
		}
		
		//reset buffer
		buffer.reset();
	}

	/**
	 * Clears all buffered progress for a player's items.
	 */
	public static void clearBuffer(UUID playerUUID) {
		String prefix = playerUUID.toString() + ":";
		// Removes every buffer keyed to this player across all blades, and any unflushed ticks in
		// them are discarded.
		buffers.entrySet().removeIf(entry -> entry.getKey().startsWith(prefix));
	}

	/**
	 * Gets the amount of buffered wield time (not yet saved to NBT).
	 */
	public static long getBufferedWieldTime(UUID playerUUID, ItemStack stack) {
		// Neither getter creates a blade UUID or a buffer. Both report 0 for unknown stacks, and
		// the value covers only ticks added since the last flush, not the stored total.
		String key = getItemKey(playerUUID, stack);
		if (key == null) {
			return 0;
		}
		
		BufferedProgress buffer = buffers.get(key);
		return buffer != null ? buffer.bufferedWieldTime : 0;
	}

	/**
	 * Gets the amount of buffered haki time (not yet saved to NBT).
	 */
	public static long getBufferedHakiTime(UUID playerUUID, ItemStack stack) {
		String key = getItemKey(playerUUID, stack);
		if (key == null) {
			return 0;
		}
		
		BufferedProgress buffer = buffers.get(key);
		return buffer != null ? buffer.bufferedHakiTime : 0;
	}
}
