/*
 * Keeps a world-wide ledger of naturally graded meito blades, one entry per blade UUID, holding
 * item id, display name, base grade and assignment time. It is saved data reached through get,
 * which always uses the overworld's storage so every dimension shares one ledger, and load and
 * save convert it to and from an "Entries" list. tryRegisterNaturalBlade enforces per-grade slot
 * limits from BlackBladesConfig when they are enabled, restoreNaturalBlade updates an entry
 * without a limit check, and releaseBlade frees a slot. Every change calls setDirty so it is
 * written out.
 */
package com.velvavia.blackblades.data;

import com.velvavia.blackblades.config.BlackBladesConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class MeitoLedger extends SavedData {
    private static final String DATA_NAME = "blackblades_meito_ledger";
    /**
     * Keyed by blade UUID, so a blade holds at most one slot; slot use is counted by scanning
     * these values.
     */
    private final Map<UUID, MeitoEntry> entries = new HashMap<>();

    public static class MeitoEntry {
        public final UUID bladeUUID;
        public final String itemType;
        public final String bladeName;
        public final BlackBladeData.MeitoGrade baseGrade;
        public final long assignedTime;

        public MeitoEntry(UUID bladeUUID, String itemType, String bladeName, BlackBladeData.MeitoGrade baseGrade, long assignedTime) {
            this.bladeUUID = bladeUUID;
            this.itemType = itemType;
            this.bladeName = bladeName;
            this.baseGrade = baseGrade;
            this.assignedTime = assignedTime;
        }

        /**
         * The grade is stored by its id and read back through MeitoGrade.fromId.
         */
        public CompoundTag toNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.putUUID("BladeUUID", bladeUUID);
            nbt.putString("ItemType", itemType);
            nbt.putString("BladeName", bladeName);
            nbt.putInt("BaseGrade", baseGrade.getId());
            nbt.putLong("AssignedTime", assignedTime);
            return nbt;
        }

        public static MeitoEntry fromNBT(CompoundTag nbt) {
            return new MeitoEntry(
                nbt.getUUID("BladeUUID"),
                nbt.getString("ItemType"),
                nbt.getString("BladeName"),
                BlackBladeData.MeitoGrade.fromId(nbt.getInt("BaseGrade")),
                nbt.getLong("AssignedTime")
            );
        }
    }

    public static MeitoLedger load(CompoundTag nbt, HolderLookup.Provider registries) {
        MeitoLedger ledger = new MeitoLedger();
        // Only compound elements are read; entries with no BladeUUID are skipped, and a later
        // duplicate UUID replaces the earlier one.
        ListTag list = nbt.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            if (list.getCompound(i).hasUUID("BladeUUID")) {
                MeitoEntry entry = MeitoEntry.fromNBT(list.getCompound(i));
                ledger.entries.put(entry.bladeUUID, entry);
            }
        }
        return ledger;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (MeitoEntry entry : entries.values()) {
            list.add(entry.toNBT());
        }
        nbt.put("Entries", list);
        return nbt;
    }

    public static MeitoLedger get(ServerLevel level) {
        // Any level resolves to the overworld's data storage, and a fresh empty ledger is created
        // the first time.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(MeitoLedger::new, MeitoLedger::load, null),
            DATA_NAME
        );
    }

    public boolean tryRegisterNaturalBlade(UUID bladeUUID, BlackBladeData.MeitoGrade grade, ItemStack stack) {
        if (bladeUUID == null || grade == null || grade == BlackBladeData.MeitoGrade.NONE) {
            return false;
        }

        MeitoEntry existing = entries.get(bladeUUID);
        // A blade already registered at the same grade keeps its slot without a limit check; only
        // its name and item id are refreshed.
        if (existing != null && existing.baseGrade == grade) {
            restoreNaturalBlade(bladeUUID, grade, stack);
            return true;
        }

        // New blades, and known blades changing grade, need a free slot in the target grade; a
        // changing blade still counts under its old grade, so it is not in the count being
        // checked.
        if (BlackBladesConfig.enableNaturalMeitoLimits() && getUsedSlots(grade) >= getSlotLimit(grade)) {
            return false;
        }

        // Re-registration keeps the original assignment time.
        long assigned = existing == null ? System.currentTimeMillis() : existing.assignedTime;
        entries.put(bladeUUID, createEntry(bladeUUID, grade, stack, assigned));
        setDirty();
        return true;
    }

    /**
     * Inserts or updates an entry without checking slot limits.
     */
    public void restoreNaturalBlade(UUID bladeUUID, BlackBladeData.MeitoGrade grade, ItemStack stack) {
        if (bladeUUID == null || grade == null || grade == BlackBladeData.MeitoGrade.NONE) {
            return;
        }

        MeitoEntry existing = entries.get(bladeUUID);
        MeitoEntry updated = createEntry(bladeUUID, grade, stack, existing == null ? System.currentTimeMillis() : existing.assignedTime);
        // Marks the ledger dirty only when something actually changed, so repeated restores of the
        // same blade do not force a save.
        if (!sameEntry(existing, updated)) {
            entries.put(bladeUUID, updated);
            setDirty();
        }
    }

    public void releaseBlade(UUID bladeUUID) {
        if (bladeUUID == null) {
            return;
        }
        if (entries.remove(bladeUUID) != null) {
            setDirty();
        }
    }

    public int getUsedSlots(BlackBladeData.MeitoGrade grade) {
        int used = 0;
        for (MeitoEntry entry : entries.values()) {
            if (entry.baseGrade == grade) {
                used++;
            }
        }
        return used;
    }

    /**
     * With limits off this reports unlimited slots; otherwise it never goes below 0, e.g. a limit
     * of 3 with 5 used gives 0.
     */
    public int getRemainingSlots(BlackBladeData.MeitoGrade grade) {
        if (!BlackBladesConfig.enableNaturalMeitoLimits()) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, getSlotLimit(grade) - getUsedSlots(grade));
    }

    /**
     * Returns the map's live value view, not a snapshot.
     */
    public Collection<MeitoEntry> getEntries() {
        return entries.values();
    }

    private static MeitoEntry createEntry(UUID bladeUUID, BlackBladeData.MeitoGrade grade, ItemStack stack, long assignedTime) {
        // Falls back to a fixed id string when the registry has no key for the item.
        String itemType = BuiltInRegistries.ITEM.getKey(stack.getItem()) == null
            ? "unknown:unknown"
            : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return new MeitoEntry(bladeUUID, itemType, stack.getHoverName().getString(), grade, assignedTime);
    }

    private static boolean sameEntry(MeitoEntry existing, MeitoEntry updated) {
        return existing != null
            && existing.baseGrade == updated.baseGrade
            && existing.assignedTime == updated.assignedTime
            && existing.itemType.equals(updated.itemType)
            && existing.bladeName.equals(updated.bladeName);
    }

    /**
     * Grades with no case here, NONE included, get 0 slots, so with limits on they can never be
     * newly registered.
     */
    private static int getSlotLimit(BlackBladeData.MeitoGrade grade) {
        return switch (grade) {
            case GRADE -> BlackBladesConfig.getGradeSlots();
            case SKILLFUL -> BlackBladesConfig.getSkillfulGradeSlots();
            case GREAT -> BlackBladesConfig.getGreatGradeSlots();
            case SUPREME -> BlackBladesConfig.getSupremeGradeSlots();
            default -> 0;
        };
    }
}
