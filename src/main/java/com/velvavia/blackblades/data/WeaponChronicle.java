/*
 * Keeps a per-weapon record of feats in a CompoundTag: the distinct entity types defeated, whether
 * any victory was elite, the last victim's name, where the blade was forged and a short list of
 * wielders. Blade records are read through BlackBladeData.view and written only inside
 * BlackBladeData.edit callbacks, while the fist record lives in the player's persistent data.
 * allowsRank reads the same victory list and elite flag that victory writes, so the kills recorded
 * here decide whether a rank-up is allowed when the config demands feats.
 */
package com.velvavia.blackblades.data;

import com.velvavia.blackblades.config.BlackBladesConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WeaponChronicle {

    public static final String VICTORY_TYPES = "VictoryTypes";
    public static final String ELITE_VICTORY = "EliteVictory";
    public static final String LAST_VICTORY = "LastVictory";
    public static final String FORGE_LOCATION = "ForgeLocation";
    public static final String WIELDERS = "Wielders";

    /**
     * Once 32 distinct types are stored, further new types are silently ignored.
     */
    private static final int MAX_TYPES = 32;
    /**
     * addWielder drops the oldest entry to keep the list at this size.
     */
    private static final int MAX_WIELDERS = 8;

    private WeaponChronicle() {
    }

    public static CompoundTag blade(ItemStack stack) {
        return BlackBladeData.view(stack);
    }

    public static CompoundTag fist(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        // Creates the compound on first use; getCompound returns the stored tag itself, so
        // callers' writes land in the player's persistent data.
        if (!persistentData.contains(BlackFistData.TAG_ROOT, Tag.TAG_COMPOUND)) {
            persistentData.put(BlackFistData.TAG_ROOT, new CompoundTag());
        }
        return persistentData.getCompound(BlackFistData.TAG_ROOT);
    }

    public static void bladeVictory(ItemStack stack, LivingEntity target, int dorikiPoints) {
        if (dorikiPoints <= 0 || stack.isEmpty()) {
            return;
        }

        BlackBladeData.edit(stack, data -> victory(data, target, dorikiPoints));
    }

    public static void victory(CompoundTag data, LivingEntity target, int dorikiPoints) {
        if (dorikiPoints <= 0) {
            return;
        }

        String targetType = String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()));
        ListTag victories = data.getList(VICTORY_TYPES, Tag.TAG_STRING);

        // Each type is stored only once, so variety counts distinct types.
        if (!victories.contains(StringTag.valueOf(targetType)) && victories.size() < MAX_TYPES) {
            victories.add(StringTag.valueOf(targetType));
        }
        // getList gives a fresh detached list when the key is absent, so this put is what stores
        // the first entry.
        data.put(VICTORY_TYPES, victories);

        // The flag is never cleared here, so one elite kill satisfies the rank-4 gate for good.
        if (dorikiPoints >= 2) {
            data.putBoolean(ELITE_VICTORY, true);
        }

        data.putString(LAST_VICTORY, target.getName().getString());
    }

    public static int variety(CompoundTag data) {
        return data.getList(VICTORY_TYPES, Tag.TAG_STRING).size();
    }

    public static boolean hasEliteVictory(CompoundTag data) {
        return data.getBoolean(ELITE_VICTORY);
    }

    public static boolean allowsRank(CompoundTag data, int nextRank) {
        if (!BlackBladesConfig.isRankSystemEnabled() || !BlackBladesConfig.requireRankFeats()) {
            return true;
        }

        // Needs nextRank - 1 distinct victim types, plus an elite victory from rank 4 up: nextRank
        // 3 needs 2 types, nextRank 5 needs 4 types and the flag.
        return variety(data) >= Math.max(0, nextRank - 1)
                && (nextRank < 4 || hasEliteVictory(data));
    }

    public static void forged(ItemStack stack, Player player) {
        BlackBladeData.edit(stack, data -> {
            data.putString(FORGE_LOCATION,
                    String.valueOf(player.level().dimension().location()) + " " + player.blockPosition().toShortString());
            addWielder(data, player);
        });
    }

    public static void rememberWielder(ItemStack stack, Player player) {
        // Checks a read-only view first, so a known wielder causes no edit of the stack.
        if (hasWielder(blade(stack), player)) {
            return;
        }

        BlackBladeData.edit(stack, data -> addWielder(data, player));
    }

    private static boolean hasWielder(CompoundTag data, Player player) {
        ListTag wielders = data.getList(WIELDERS, Tag.TAG_COMPOUND);
        for (int i = 0; i < wielders.size(); i++) {
            CompoundTag entry = wielders.getCompound(i);
            if (entry.hasUUID("Id") && entry.getUUID("Id").equals(player.getUUID())) {
                return true;
            }
        }

        return false;
    }

    private static void addWielder(CompoundTag data, Player player) {
        if (hasWielder(data, player)) {
            return;
        }

        ListTag wielders = data.getList(WIELDERS, Tag.TAG_COMPOUND);
        // Removes index 0, the earliest added, so with 8 stored the oldest leaves and the list
        // stays at 8.
        while (wielders.size() >= MAX_WIELDERS) {
            wielders.remove(0);
        }

        CompoundTag entry = new CompoundTag();
        entry.putUUID("Id", player.getUUID());
        entry.putString("Name", player.getName().getString());
        wielders.add(entry);
        data.put(WIELDERS, wielders);
    }

    public static ListTag wielders(CompoundTag data) {
        return data.getList(WIELDERS, Tag.TAG_COMPOUND);
    }
}
