/*
 * Keeps a world-wide list of Black Blade forging records as Minecraft SavedData, stored under one
 * name in the overworld's data storage. addEntry appends a record stamped with wall-clock time and
 * marks the data dirty, so the game writes it on its next save. save and load turn the list into
 * and back from an Entries list of compound tags. Query methods never hand out the internal list;
 * they build new lists or maps, sorted by time or by count as each one needs.
 */
package com.velvavia.blackblades.data;

import com.velvavia.blackblades.BlackBlades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A persistent leaderboard that tracks players who forged Black Blades.
 * 
 * <p>Each entry records the player's name and the Black Blade they forged,
 * allowing players to see who holds the most Black Blades.</p>
 */
public class BlackBladeLeaderboard extends SavedData {

    /**
     * Storage name passed by get to the data storage; renaming it leaves records saved under the
     * old name unread.
     */
    private static final String DATA_NAME = "blackblades_leaderboard";

    /**
     * Entry representing a single Black Blade forging event.
     */
    public static class BlackBladeEntry {
        /** The UUID of the player who forged the blade */
        public final UUID forgerUUID;
        /** The name of the player who forged the blade */
        public final String forgerName;
        /** The name/type of the Black Blade */
        public final String bladeName;
        /** The registry name of the item */
        public final String itemType;
        /** Timestamp when the blade was forged */
        public final long forgeTime;

        public BlackBladeEntry(UUID forgerUUID, String forgerName, String bladeName, String itemType, long forgeTime) {
            this.forgerUUID = forgerUUID;
            this.forgerName = forgerName;
            this.bladeName = bladeName;
            this.itemType = itemType;
            this.forgeTime = forgeTime;
        }

        /**
         * Writes the five fields under fixed keys that fromNBT reads back, so the key names must
         * match in both methods.
         */
        public CompoundTag toNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.putUUID("ForgerUUID", forgerUUID);
            nbt.putString("ForgerName", forgerName);
            nbt.putString("BladeName", bladeName);
            nbt.putString("ItemType", itemType);
            nbt.putLong("ForgeTime", forgeTime);
            return nbt;
        }

        /**
         * Missing string keys read as empty strings and a missing time reads as 0, following
         * CompoundTag's defaults. load checks for ForgerUUID before calling this method.
         */
        public static BlackBladeEntry fromNBT(CompoundTag nbt) {
            return new BlackBladeEntry(
                    nbt.getUUID("ForgerUUID"),
                    nbt.getString("ForgerName"),
                    nbt.getString("BladeName"),
                    nbt.getString("ItemType"),
                    nbt.getLong("ForgeTime")
            );
        }
    }

    /** List of all forging entries */
    private final List<BlackBladeEntry> entries = new ArrayList<>();

    /**
     * Creates a new empty leaderboard.
     */
    public BlackBladeLeaderboard() {
    }

    /**
     * Records a Black Blade forging event in the leaderboard.
     * 
     * @param forgerUUID The UUID of the player who forged the blade
     * @param forgerName The name of the player who forged the blade
     * @param bladeName The custom name of the Black Blade (if any)
     * @param itemType The registry name of the item
     */
    public void addEntry(UUID forgerUUID, String forgerName, String bladeName, String itemType) {
        // forgeTime comes from System.currentTimeMillis, so it is wall-clock milliseconds rather
        // than game ticks, and ordering follows real time.
        BlackBladeEntry entry = new BlackBladeEntry(
                forgerUUID,
                forgerName,
                bladeName,
                itemType,
                System.currentTimeMillis()
        );
        entries.add(entry);
        // setDirty is what gets the new entry written when the world saves.
        setDirty();
    }

    /**
     * Gets all entries in the leaderboard, newest first.
     * 
     * @return List of all Black Blade entries
     */
    public List<BlackBladeEntry> getEntries() {
        // Sorting a copy leaves the stored list in insertion order; times 100, 300 and 200 come
        // back as 300, 200, 100.
        List<BlackBladeEntry> result = new ArrayList<>(entries);
        result.sort((a, b) -> Long.compare(b.forgeTime, a.forgeTime));
        return result;
    }

    /**
     * Gets entries for a specific player.
     * 
     * @param playerUUID The UUID of the player
     * @return List of entries for this player
     */
    public List<BlackBladeEntry> getEntriesForPlayer(UUID playerUUID) {
        // Matches come back in insertion order, oldest first, unlike getEntries. An unknown UUID
        // gives an empty list.
        List<BlackBladeEntry> result = new ArrayList<>();
        for (BlackBladeEntry entry : entries) {
            if (entry.forgerUUID.equals(playerUUID)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Gets a map of forger name to count of Black Blades they've forged.
     * 
     * @return Map of player name -> count of forged blades
     */
    public Map<String, Integer> getLeaderboardCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Counting is by UUID, and the name kept is the last one recorded for that UUID, so a
        // renamed player's entries are counted together.
        Map<UUID, String> uuidToName = new HashMap<>();
        Map<UUID, Integer> uuidCounts = new HashMap<>();
        
        for (BlackBladeEntry entry : entries) {
            uuidToName.put(entry.forgerUUID, entry.forgerName);
            uuidCounts.merge(entry.forgerUUID, 1, Integer::sum);
        }
        
        List<Map.Entry<UUID, Integer>> sortedEntries = new ArrayList<>(uuidCounts.entrySet());
        // Sorted by count, highest first. The sort is stable, so equal counts keep the HashMap's
        // iteration order, which is unspecified.
        sortedEntries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        
        // The LinkedHashMap keeps the sorted order: entries for A, B, A give A=2 followed by B=1.
        for (Map.Entry<UUID, Integer> entry : sortedEntries) {
            String name = uuidToName.get(entry.getKey());
            counts.put(name, entry.getValue());
        }
        
        return counts;
    }

    /**
     * Gets the total number of Black Blades forged.
     * 
     * @return Total count of Black Blade entries
     */
    public int getTotalCount() {
        return entries.size();
    }

    /**
     * Loads the leaderboard from NBT data.
     * 
     * @param nbt The NBT compound containing saved data
     * @param registries Registry access
     * @return A new BlackBladeLeaderboard loaded from the saved data
     */
    public static BlackBladeLeaderboard load(CompoundTag nbt, HolderLookup.Provider registries) {
        BlackBladeLeaderboard leaderboard = new BlackBladeLeaderboard();
        
        // Only compound elements are read. A missing
        // Entries key yields an empty list and an empty leaderboard.
        ListTag entryList = nbt.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < entryList.size(); i++) {
            CompoundTag entryNBT = entryList.getCompound(i);
            // Elements with no ForgerUUID are dropped rather than loaded.
            if (entryNBT.hasUUID("ForgerUUID")) {
                leaderboard.entries.add(BlackBladeEntry.fromNBT(entryNBT));
            }
        }
        
        BlackBlades.LOGGER.info("Loaded {} black blade entries from leaderboard", leaderboard.entries.size());
        return leaderboard;
    }

    /**
     * Saves the leaderboard to NBT data.
     * 
     * @param nbt The NBT compound to save data to
     * @param registries Registry access
     * @return The NBT compound with saved data
     */
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        // Every entry is written on each save, so the stored list mirrors the in-memory one in
        // insertion order.
        ListTag entryList = new ListTag();
        for (BlackBladeEntry entry : entries) {
            entryList.add(entry.toNBT());
        }
        nbt.put("Entries", entryList);
        return nbt;
    }

    /**
     * Gets or creates the Black Blade leaderboard, stored in the overworld's
     * data storage as "blackblades_leaderboard".
     * 
     * @param world The ServerLevel to get the data from
     * @return The BlackBladeLeaderboard instance
     */
    public static BlackBladeLeaderboard get(ServerLevel world) {
        // Always goes through the server's overworld, so calls from any dimension share one
        // instance. The factory makes an empty board when nothing is saved, otherwise it loads the
        // saved one, with no data-fix type.
        return world.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        BlackBladeLeaderboard::new,
                        BlackBladeLeaderboard::load,
                        null
                ),
                DATA_NAME
        );
    }
}
