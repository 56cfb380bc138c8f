/*
 * Keeps a forged blade's progress inside one compound under TAG_ROOT in the stack's custom data
 * component, and works out the rules that depend on it. Getters read through getTag and fall back
 * to zero, null or NONE when the compound or key is absent. Most setters copy the compound with
 * getOrCreateTag, change the copy and hand it to saveTag, which writes only when the content
 * differs. Above the raw storage sit derived values: forge and rank requirements scaled by the
 * meito grade, cumulative rank thresholds, a meito grade taken from config, two fixed item ids or
 * main-hand attack damage, trial requirements for the next grade, and curse rolling into an active
 * or pending slot.
 */
package com.velvavia.blackblades.data;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.gameplay.BalanceRules;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * NBT Data storage for Black Blades
 * Stores wield time, Haki imbue time, strong kills, and owner information
 */
public class BlackBladeData {
    
    /**
     * Every key below lives inside this one nested compound, so clearData can drop all blade state
     * by removing this single key.
     */
    public static final String TAG_ROOT = "BlackBladeData";
    
    // NBT keys
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";
    public static final String TAG_WIELD_TIME = "WieldTime";
    public static final String TAG_HAKI_IMBUE_TIME = "HakiImbueTime";
    public static final String TAG_STRONG_KILLS = "StrongKills";
    public static final String TAG_IS_BLACK_BLADE = "IsBlackBlade";
    public static final String TAG_RANK = "Rank";
    public static final String TAG_POST_FORGE_KILLS = "PostForgeKills";
    public static final String TAG_TOTAL_KILLS = "TotalKills";
    public static final String TAG_BOSS_KILLS = "BossKills";
    public static final String TAG_TOTAL_DAMAGE = "TotalDamage";
    public static final String TAG_CRITICAL_HITS = "CriticalHits";
    public static final String TAG_BATTLES_WON = "BattlesWon";
    /**
     * Filled by setBlackBlade with wall-clock milliseconds, not game ticks.
     */
    public static final String TAG_FORGE_TIME = "ForgeTime";
    public static final String TAG_CURSE = "Curse";
    public static final String TAG_CURSE_FEED_TIME = "CurseFeedTime";
    public static final String TAG_BLADE_UUID = "BladeUUID";
    /**
     * Holds MeitoGrade.getId(), not the tier; the two differ for GRADE.
     */
    public static final String TAG_MEITO_GRADE = "MeitoGrade";
    public static final String TAG_MEITO_SOURCE = "MeitoSource";
    public static final String TAG_MEITO_POOL_NOTICE = "MeitoPoolNotice";
    public static final String TAG_GRADE_ROLL_STATE = "GradeRollState";
    public static final String TAG_PRIDE_STACKS = "PrideStacks";
    public static final String TAG_LAST_PRIDE_HIT = "LastPrideHit";
    /**
     * Kept apart from TAG_CURSE: hasCurse and getCurse never read this slot, so a pending curse
     * has no effect until it is moved to the active slot.
     */
    public static final String TAG_PENDING_CURSE = "PendingCurse";
    /**
     * Separate counter for meito trials; while absent, getMeitoStrongKills reads TAG_STRONG_KILLS
     * in its place.
     */
    public static final String TAG_MEITO_STRONG_KILLS = "MeitoStrongKills";
    /**
     * Items with either of these two ids get GREAT through getCanonicalMeitoGradeOverride, ahead
     * of the attack-damage grading.
     */
    private static final ResourceLocation WADO_ICHIMONJI_ID = ResourceLocation.fromNamespaceAndPath("mineminenomi", "wado_ichimonji");
    private static final ResourceLocation NIDAI_KITETSU_ID = ResourceLocation.fromNamespaceAndPath("mineminenomi", "nidai_kitetsu");
    /**
     * Values stored under TAG_GRADE_ROLL_STATE. GRADE_ROLL_NONE is never written;
     * setGradeRollState removes the key for it, so an absent key and NONE read the same.
     */
    private static final int GRADE_ROLL_NONE = 0;
    private static final int GRADE_ROLL_WON = 1;
    private static final int GRADE_ROLL_LOST = 2;

    // Black Blade ranks
    public enum BlackBladeRank {
        /**
         * The level is what gets persisted under TAG_RANK and what updateRank compares to order
         * the ranks.
         */
        NONE(0, "Not Forged"),
        FORGED(1, "Black Blade"),
        AWAKENED(2, "Awakened"),
        MASTERED(3, "Mastered"),
        LEGENDARY(4, "Legendary");
        
        private final int level;
        private final String displayName;
        
        BlackBladeRank(int level, String displayName) {
            this.level = level;
            this.displayName = displayName;
        }
        
        public int getLevel() { return level; }
        public String getDisplayName() { return displayName; }
        /**
         * Derived from the constant name, e.g. LEGENDARY gives "blackblades.rank.legendary";
         * renaming a constant changes its key.
         */
        public String getTranslationKey() {
            return "blackblades.rank." + this.name().toLowerCase();
        }
        
        public net.minecraft.ChatFormatting getTextFormatting() {
            return switch(this) {
                case NONE -> net.minecraft.ChatFormatting.WHITE;
                case FORGED -> net.minecraft.ChatFormatting.GRAY;
                case AWAKENED -> net.minecraft.ChatFormatting.DARK_PURPLE;
                case MASTERED -> net.minecraft.ChatFormatting.LIGHT_PURPLE;
                case LEGENDARY -> net.minecraft.ChatFormatting.DARK_RED;
            };
        }
        
        /**
         * Linear scan over the five constants; any unknown level, stored or passed, becomes NONE
         * instead of throwing.
         */
        public static BlackBladeRank fromLevel(int level) {
            for (BlackBladeRank rank : values()) {
                if (rank.level == level) return rank;
            }
            return NONE;
        }
    }

    /**
     * Possible curses a Black Blade can carry
     */
    public enum BlackBladeCurse {
        /**
         * Id 0 doubles as "no curse", which also matches the 0 that getInt returns for a missing
         * key.
         */
        NONE(0, "None", "No curse has awakened in this blade."),
        ENMAS_HUNGER(1, "Enma's Hunger", "Drains weak wielders but rewards controlled Ryuo with deadlier slashes."),
        DEATH_OMEN(2, "Death Omen", "Smothers the wielder in bad luck and makes nearby enemies more lethal."),
        BLOODTHIRST(3, "Bloodthirst", "Demands constant battle, punishing peace and feasting after kills."),
        SOVEREIGNS_PRIDE(4, "Sovereign's Pride", "Demands supreme resolve; rewards high-health domination and punishes near-death panic.");

        private final int id;
        private final String displayName;
        private final String summary;

        BlackBladeCurse(int id, String displayName, String summary) {
            this.id = id;
            this.displayName = displayName;
            this.summary = summary;
        }

        public int getId() { return id; }
        public String getDisplayName() { return displayName; }
        public String getSummary() { return summary; }
        public String getTranslationKey() {
            return "blackblades.curse." + this.name().toLowerCase();
        }
        /**
         * Appends ".summary" to the curse key, e.g. DEATH_OMEN gives
         * "blackblades.curse.death_omen.summary".
         */
        public String getSummaryTranslationKey() {
            return getTranslationKey() + ".summary";
        }

        /**
         * Unknown ids fall back to NONE, so a damaged stored value reads as an uncursed blade.
         */
        public static BlackBladeCurse fromId(int id) {
            for (BlackBladeCurse curse : values()) {
                if (curse.id == id) return curse;
            }
            return NONE;
        }
    }

    /**
     * Each grade carries two numbers: id is what is stored in NBT, tier is the order used for
     * comparisons and upgrades. They don't line up, so storage must go through id and ordering
     * through tier.
     */
    public enum MeitoGrade {
        NONE(0, 0, "Not Meito"),
        /**
         * Stored id 4 but lowest real tier 1; renumbering any id would change how grades already
         * saved on stacks decode.
         */
        GRADE(4, 1, "Grade"),
        SKILLFUL(1, 2, "Skillful Grade"),
        GREAT(2, 3, "Great Grade"),
        SUPREME(3, 4, "Supreme Grade");

        private final int id;
        private final int tier;
        private final String displayName;

        MeitoGrade(int id, int tier, String displayName) {
            this.id = id;
            this.tier = tier;
            this.displayName = displayName;
        }

        public int getId() { return id; }
        public String getDisplayName() { return displayName; }
        public int getTier() { return tier; }
        public String getTranslationKey() {
            return "blackblades.meito." + this.name().toLowerCase();
        }

        public net.minecraft.ChatFormatting getTextFormatting() {
            return switch (this) {
                case NONE -> net.minecraft.ChatFormatting.GRAY;
                case GRADE -> net.minecraft.ChatFormatting.BLUE;
                case SKILLFUL -> net.minecraft.ChatFormatting.GREEN;
                case GREAT -> net.minecraft.ChatFormatting.GOLD;
                case SUPREME -> net.minecraft.ChatFormatting.DARK_RED;
            };
        }

        /**
         * Decodes a stored id; for example 4 gives GRADE and 1 gives SKILLFUL.
         */
        public static MeitoGrade fromId(int id) {
            for (MeitoGrade grade : values()) {
                if (grade.id == id) return grade;
            }
            return NONE;
        }

        /**
         * Decodes an ordering tier; a tier above 4 gives NONE, which is why getDisplayedMeitoGrade
         * caps the tier before calling this.
         */
        public static MeitoGrade fromTier(int tier) {
            for (MeitoGrade grade : values()) {
                if (grade.tier == tier) return grade;
            }
            return NONE;
        }
    }

    /**
     * Stored under TAG_MEITO_SOURCE. ADMIN keeps the stored grade in the no-trials display mode
     * and blocks trial progression.
     */
    public enum MeitoSource {
        NONE(0),
        NATURAL(1),
        ADMIN(2);

        private final int id;

        MeitoSource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unknown ids decode as NONE, as with the other enums.
         */
        public static MeitoSource fromId(int id) {
            for (MeitoSource source : values()) {
                if (source.id == id) {
                    return source;
                }
            }
            return NONE;
        }
    }

    // ========== Configurable requirements ==========

    public static long getWieldTimeRequired() {
        // These four pass the raw config values through; the scaled per-stack values come from the
        // getEffective... and trial methods further down.
        return BlackBladesConfig.getWieldTimeRequired();
    }

    public static long getHakiImbueTimeRequired() {
        return BlackBladesConfig.getHakiImbueTimeRequired();
    }

    public static int getStrongKillsRequired() {
        return BlackBladesConfig.getStrongKillsRequired();
    }

    public static double getDorikiThreshold() {
        return BlackBladesConfig.getDorikiThreshold();
    }

    // ========== NBT helpers ==========
    
    private static CompoundTag getTag(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null) return null;
        // getUnsafe hands back the component's own tag rather than a copy; only reads are done on
        // it here.
        CompoundTag root = customData.getUnsafe();
        // The type check treats a TAG_ROOT value that isn't a compound as absent instead of
        // failing on it.
        return root.contains(TAG_ROOT, Tag.TAG_COMPOUND) ? root.getCompound(TAG_ROOT) : null;
    }
    
    /**
     * Always returns a detached compound: a copy of the stored one or a new empty one. Changes to
     * it persist only after being passed to saveTag.
     */
    private static CompoundTag getOrCreateTag(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag == null ? new CompoundTag() : tag.copy();
    }

    /**
     * Does nothing for an empty stack, so setters on an empty stack are silently dropped.
     */
    private static void saveTag(ItemStack stack, CompoundTag blackBladeTag) {
        if (stack.isEmpty()) return;
        CompoundTag current = getTag(stack);
        // Skips rewriting the component when the new compound equals the stored one; equals(null)
        // is false, so the first write on a fresh stack always goes through, even for an empty
        // compound.
        if (blackBladeTag.equals(current)) return;
        // CustomData.update builds the new component from the current root with TAG_ROOT replaced,
        // leaving other custom data keys as they were.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> root.put(TAG_ROOT, blackBladeTag));
    }

    /**
     * Returns either the live stored compound or a new empty one; neither is saved, so changes
     * must go through edit, which copies, applies and saves.
     */
    public static CompoundTag view(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag == null ? new CompoundTag() : tag;
    }

    /**
     * The editor works on a copy; if it leaves the copy equal to the stored compound, saveTag
     * writes nothing.
     */
    public static void edit(ItemStack stack, Consumer<CompoundTag> editor) {
        if (stack.isEmpty()) return;
        CompoundTag tag = getOrCreateTag(stack);
        editor.accept(tag);
        saveTag(stack, tag);
    }
    
    // ========== Owner ==========

    public static UUID getOwnerUUID(ItemStack stack) {
        // Null when the stack has no blade compound or no UUID stored under the key.
        CompoundTag tag = getTag(stack);
        if (tag == null) return null;
        if (tag.hasUUID(TAG_OWNER_UUID)) return tag.getUUID(TAG_OWNER_UUID);
        return null;
    }
    
    public static void setOwnerUUID(ItemStack stack, UUID uuid) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putUUID(TAG_OWNER_UUID, uuid);
        saveTag(stack, tag);
    }
    
    public static boolean hasOwner(ItemStack stack) {
        return getOwnerUUID(stack) != null;
    }

    /**
     * Null when absent, as opposed to the empty string.
     */
    public static String getOwnerName(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        if (tag == null) return null;
        if (tag.contains(TAG_OWNER_NAME)) return tag.getString(TAG_OWNER_NAME);
        return null;
    }
    
    public static void setOwnerName(ItemStack stack, String name) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putString(TAG_OWNER_NAME, name);
        saveTag(stack, tag);
    }
    
    // ========== Wield Time ==========
    
    public static long getWieldTime(ItemStack stack) {
        // Zero when nothing is stored; the time unit is whatever callers pass to addWieldTime.
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getLong(TAG_WIELD_TIME) : 0L;
    }
    
    public static void setWieldTime(ItemStack stack, long time) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putLong(TAG_WIELD_TIME, time);
        saveTag(stack, tag);
    }
    
    /**
     * Read then write through two separate tag accesses; the sum is a plain long addition.
     */
    public static void addWieldTime(ItemStack stack, long time) {
        setWieldTime(stack, getWieldTime(stack) + time);
    }
    
    // ========== Haki Imbue Time ==========
    
    public static long getHakiImbueTime(ItemStack stack) {
        // Zero when nothing is stored; the same counter feeds both forge progress and meito trial
        // progress.
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getLong(TAG_HAKI_IMBUE_TIME) : 0L;
    }
    
    public static void setHakiImbueTime(ItemStack stack, long time) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putLong(TAG_HAKI_IMBUE_TIME, time);
        saveTag(stack, tag);
    }
    
    public static void addHakiImbueTime(ItemStack stack, long time) {
        setHakiImbueTime(stack, getHakiImbueTime(stack) + time);
    }
    
    // ========== Strong Kills ==========
    
    public static int getStrongKills(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // The forge requirement counter; meito trials read their own counter through
        // getMeitoStrongKills.
        return tag != null ? tag.getInt(TAG_STRONG_KILLS) : 0;
    }
    
    public static void setStrongKills(ItemStack stack, int kills) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_STRONG_KILLS, kills);
        saveTag(stack, tag);
    }
    
    public static void addStrongKill(ItemStack stack) {
        setStrongKills(stack, getStrongKills(stack) + 1);
    }

    public static int getMeitoStrongKills(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Falls back to the general strong kill count until the meito key exists. With 7 strong
        // kills and no meito key it returns 7; after addMeitoStrongKill writes 8, the two counters
        // move apart.
        return tag != null && tag.contains(TAG_MEITO_STRONG_KILLS) ? tag.getInt(TAG_MEITO_STRONG_KILLS) : getStrongKills(stack);
    }

    public static void addMeitoStrongKill(ItemStack stack) {
        // The increment goes through BalanceRules.saturatedAdd instead of a plain +1, and the
        // first call turns the inherited fallback value into a stored one.
        setMeitoStrongKills(stack, BalanceRules.saturatedAdd(getMeitoStrongKills(stack), 1));
    }

    public static void setMeitoStrongKills(ItemStack stack, int kills) {
        CompoundTag tag = getOrCreateTag(stack);
        // Negative input is stored as 0.
        tag.putInt(TAG_MEITO_STRONG_KILLS, Math.max(0, kills));
        saveTag(stack, tag);
    }

    public static BlackBladeCurse getPendingCurse(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Unlike getCurse, this does not require the blade flag; it decodes whatever id is in the
        // pending slot.
        return BlackBladeCurse.fromId(tag == null ? 0 : tag.getInt(TAG_PENDING_CURSE));
    }

    public static void clearPendingCurse(ItemStack stack) {
        setPendingCurse(stack, BlackBladeCurse.NONE);
    }

    public static BlackBladeCurse rollForgeCurse(ItemStack stack, RandomSource random) {
        // Returns the existing active curse unchanged if the blade already has one, so repeated
        // calls never re-roll it. Non-blades and a disabled curse system give NONE with no write.
        if (!isBlackBlade(stack) || !BlackBladesConfig.areCursedBladesEnabled() || hasCurse(stack)) {
            // hasCurse reads only the active slot, so a blade holding just a pending curse passes
            // this check and can roll again, overwriting its pending slot.
            return hasCurse(stack) ? getCurse(stack) : BlackBladeCurse.NONE;
        }
        if (random == null) {
            // A null random source is replaced with a new one, so callers may pass null.
            random = RandomSource.create();
        }
        // nextDouble lies in [0, 1): a chance of 0.25 curses only rolls below 0.25, a chance of 1
        // or more always curses, and 0 or less never does.
        if (random.nextDouble() >= BlackBladesConfig.getCursedBladeChance()) {
            return BlackBladeCurse.NONE;
        }

        // Uniform pick among the four pool entries, each with a one-in-four share.
        BlackBladeCurse rolled = CURSE_POOL[random.nextInt(CURSE_POOL.length)];

        // When a curse choice is offered, defer the grant by stamping the
        // curse in a pending slot; the blade stays curseless until the player
        // commits. Otherwise apply it immediately.
        if (BlackBladesConfig.offerCurseChoice()) {
            setPendingCurse(stack, rolled);
        } else {
            setCurse(stack, rolled);
        }
        return rolled;
    }

    /**
     * The four curses the forge roll may pick. Excludes NONE. A curse never
     * stacks with another already on the blade, because a single slot is
     * overwritten and rollForgeCurse skips any blade that already has one.
     */
    private static final BlackBladeCurse[] CURSE_POOL = {
        BlackBladeCurse.ENMAS_HUNGER,
        BlackBladeCurse.DEATH_OMEN,
        BlackBladeCurse.BLOODTHIRST,
        BlackBladeCurse.SOVEREIGNS_PRIDE,
    };
    
    // ========== Is Black Blade ==========
    
    public static boolean isBlackBlade(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // getBoolean reads false for a missing key, so only an explicitly set flag counts; rank,
        // curse and rank bonuses all gate on it.
        return tag != null && tag.getBoolean(TAG_IS_BLACK_BLADE);
    }
    
    public static void setBlackBlade(ItemStack stack, boolean value) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putBoolean(TAG_IS_BLACK_BLADE, value);
        // Rank and forge time are set only on the first forging; unforging keeps TAG_RANK, so
        // forging the same stack again keeps its earlier rank and original forge time.
        if (value && !tag.contains(TAG_RANK)) {
            tag.putInt(TAG_RANK, BlackBladeRank.FORGED.getLevel());
            tag.putLong(TAG_FORGE_TIME, System.currentTimeMillis());
        } else if (!value) {
            // Clear curse state when the blade is unforged
            tag.remove(TAG_CURSE);
            tag.remove(TAG_CURSE_FEED_TIME);
            tag.remove(TAG_PENDING_CURSE);
            tag.remove(TAG_PRIDE_STACKS);
            tag.remove(TAG_LAST_PRIDE_HIT);
        }
        saveTag(stack, tag);
    }
    
    // ========== Rank ==========
    
    public static BlackBladeRank getRank(ItemStack stack) {
        // Non-blades always read NONE, whatever rank is stored.
        if (!isBlackBlade(stack)) return BlackBladeRank.NONE;
        CompoundTag tag = getTag(stack);
        int level = tag != null ? tag.getInt(TAG_RANK) : 0;
        // A forged blade with a missing or zero rank reads as FORGED; a stored level above 4 has
        // no match in fromLevel and reads as NONE.
        return BlackBladeRank.fromLevel(Math.max(1, level));
    }
    
    /**
     * Writes the level without checking the blade flag; getRank ignores it until the stack is a
     * black blade.
     */
    public static void setRank(ItemStack stack, BlackBladeRank rank) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_RANK, rank.getLevel());
        saveTag(stack, tag);
    }
    
    // ========== Post-Forge Kills (For Rank Progression) ==========
    
    public static int getPostForgeKills(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_POST_FORGE_KILLS) : 0;
    }
    
    public static void setPostForgeKills(ItemStack stack, int kills) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_POST_FORGE_KILLS, kills);
        saveTag(stack, tag);
    }
    
    /**
     * Counts the kill first and then re-checks rank, so a rank-up lands on the kill that crosses a
     * threshold; updateRank's result is dropped here.
     */
    public static void addPostForgeKill(ItemStack stack) {
        setPostForgeKills(stack, getPostForgeKills(stack) + 1);
        updateRank(stack);
    }
    
    /**
     * Check and update rank based on kills
     */
    public static boolean updateRank(ItemStack stack) {
        // Rank changes only when the blade is forged and the rank system is on; otherwise it
        // returns false without writing.
        if (!isBlackBlade(stack) || !BlackBladesConfig.isRankSystemEnabled()) return false;
        
        int kills = getPostForgeKills(stack);
        BlackBladeRank currentRank = getRank(stack);
        BlackBladeRank newRank = currentRank;
        
        // The per-tier requirements stack: with scaled values 10, 25 and 50 the thresholds are 10,
        // 35 and 85 kills, so 40 kills reaches MASTERED.
        int awakenedThreshold = getEffectiveKillsForAwakened(stack);
        int masteredThreshold = awakenedThreshold + getEffectiveKillsForMastered(stack);
        int legendaryThreshold = masteredThreshold + getEffectiveKillsForLegendary(stack);

        // Highest threshold is checked first, and each branch only raises the rank, so a rank set
        // above what the kills support is never lowered.
        if (kills >= legendaryThreshold) {
            if (currentRank.getLevel() < BlackBladeRank.LEGENDARY.getLevel()) {
                newRank = BlackBladeRank.LEGENDARY;
            }
        } else if (kills >= masteredThreshold) {
            if (currentRank.getLevel() < BlackBladeRank.MASTERED.getLevel()) {
                newRank = BlackBladeRank.MASTERED;
            }
        } else if (kills >= awakenedThreshold) {
            if (currentRank.getLevel() < BlackBladeRank.AWAKENED.getLevel()) {
                newRank = BlackBladeRank.AWAKENED;
            }
        }
        
        if (newRank != currentRank) {
            // WeaponChronicle may refuse the new rank; then nothing is written and false is
            // returned, and the next kill tries again.
            CompoundTag chronicleData = WeaponChronicle.blade(stack);
            if (!WeaponChronicle.allowsRank(chronicleData, newRank.getLevel())) {
                return false;
            }
            setRank(stack, newRank);
            return true; // Rank up occurred
        }
        
        return false;
    }
    
    /**
     * Get kills required for next rank
     */
    public static int getKillsForNextRank(ItemStack stack) {
        // Counts kills left to the next cumulative threshold: FORGED with 4 kills and an awakened
        // threshold of 10 gives 6. Clamped at 0 when the kills are already past it.
        BlackBladeRank rank = getRank(stack);
        int kills = getPostForgeKills(stack);
        
        int awakenedThreshold = getEffectiveKillsForAwakened(stack);
        int masteredThreshold = awakenedThreshold + getEffectiveKillsForMastered(stack);
        int legendaryThreshold = masteredThreshold + getEffectiveKillsForLegendary(stack);

        return switch (rank) {
            case FORGED -> Math.max(0, awakenedThreshold - kills);
            case AWAKENED -> Math.max(0, masteredThreshold - kills);
            case MASTERED -> Math.max(0, legendaryThreshold - kills);
            // No further rank exists for LEGENDARY, and NONE means the stack isn't forged, so both
            // report 0.
            case LEGENDARY, NONE -> 0;
        };
    }
    
    // ========== Curse ==========
    
    public static BlackBladeCurse getCurse(ItemStack stack) {
        // A stored curse id on a stack that isn't flagged as a black blade reads as NONE.
        if (!isBlackBlade(stack)) return BlackBladeCurse.NONE;
        CompoundTag tag = getTag(stack);
        return BlackBladeCurse.fromId(tag != null ? tag.getInt(TAG_CURSE) : 0);
    }
    
    public static boolean hasCurse(ItemStack stack) {
        return getCurse(stack) != BlackBladeCurse.NONE;
    }
    
    public static void setCurse(ItemStack stack, BlackBladeCurse curse) {
        CompoundTag tag = getOrCreateTag(stack);
        // Clearing the curse also drops its feed time and pride state; it leaves the pending slot
        // alone.
        if (curse == null || curse == BlackBladeCurse.NONE) {
            tag.remove(TAG_CURSE);
            tag.remove(TAG_CURSE_FEED_TIME);
            tag.remove(TAG_PRIDE_STACKS);
            tag.remove(TAG_LAST_PRIDE_HIT);
        } else {
            tag.putInt(TAG_CURSE, curse.getId());
            // Only Sovereign's Pride keeps pride stacks and last-hit time; any other curse wipes
            // them so leftovers don't carry over. Feed time is kept when switching between two
            // curses.
            if (curse != BlackBladeCurse.SOVEREIGNS_PRIDE) {
                tag.remove(TAG_PRIDE_STACKS);
                tag.remove(TAG_LAST_PRIDE_HIT);
            }
        }
        saveTag(stack, tag);
    }

    // ========== Sovereign's Pride state ==========

    public static int getPrideStacks(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_PRIDE_STACKS) : 0;
    }

    public static void setPrideStacks(ItemStack stack, int stacks) {
        CompoundTag tag = getOrCreateTag(stack);
        // Clamped to 0..5: 7 is stored as 5; 0 or below removes the key, which getPrideStacks
        // reads back as 0.
        int clamped = Math.max(0, Math.min(stacks, 5));
        if (clamped == 0) {
            tag.remove(TAG_PRIDE_STACKS);
        } else {
            tag.putInt(TAG_PRIDE_STACKS, clamped);
        }
        saveTag(stack, tag);
    }

    public static void addPrideStack(ItemStack stack) {
        // At 5 stacks this writes 5 again, which saveTag then skips as unchanged.
        setPrideStacks(stack, getPrideStacks(stack) + 1);
    }

    public static void clearPrideStacks(ItemStack stack) {
        setPrideStacks(stack, 0);
    }

    public static long getLastPrideHit(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Zero when nothing is stored; the time unit is whatever callers pass to setLastPrideHit.
        return tag != null ? tag.getLong(TAG_LAST_PRIDE_HIT) : 0L;
    }

    public static void setLastPrideHit(ItemStack stack, long time) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putLong(TAG_LAST_PRIDE_HIT, time);
        saveTag(stack, tag);
    }

    /**
     * Stamps a rolled-but-unclaimed curse on the blade without applying it.
     * Used when the curse is deferred to a player choice. NONE (or null)
     * clears the pending slot.
     */
    public static void setPendingCurse(ItemStack stack, BlackBladeCurse curse) {
        CompoundTag tag = getOrCreateTag(stack);
        if (curse == null || curse == BlackBladeCurse.NONE) {
            tag.remove(TAG_PENDING_CURSE);
        } else {
            tag.putInt(TAG_PENDING_CURSE, curse.getId());
        }
        saveTag(stack, tag);
    }

    public static long getCurseFeedTime(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Zero when never set; setCurseFeedTime takes a game time value.
        return tag != null ? tag.getLong(TAG_CURSE_FEED_TIME) : 0L;
    }
    
    public static UUID getBladeUUID(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Null until an id is assigned by getOrCreateBladeUUID, setBladeUUID or setMeitoGrade.
        if (tag != null && tag.hasUUID(TAG_BLADE_UUID)) {
            return tag.getUUID(TAG_BLADE_UUID);
        }
        return null;
    }

    public static UUID getOrCreateBladeUUID(ItemStack stack) {
        UUID uuid = getBladeUUID(stack);
        if (uuid != null) return uuid;
        // The random id is assigned once and returned unchanged on later calls; on an empty stack
        // saveTag drops the write, so every call there returns a new unsaved id.
        uuid = UUID.randomUUID();
        CompoundTag tag = getOrCreateTag(stack);
        tag.putUUID(TAG_BLADE_UUID, uuid);
        saveTag(stack, tag);
        return uuid;
    }

    public static void setBladeUUID(ItemStack stack, UUID uuid) {
        CompoundTag tag = getOrCreateTag(stack);
        // Null removes the id; the next getOrCreateBladeUUID call then draws a new one.
        if (uuid == null) {
            tag.remove(TAG_BLADE_UUID);
        } else {
            tag.putUUID(TAG_BLADE_UUID, uuid);
        }
        saveTag(stack, tag);
    }

    public static MeitoGrade getMeitoGrade(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Raw stored grade; the value shown to players comes from getDisplayedMeitoGrade, which
        // can differ.
        return MeitoGrade.fromId(tag != null ? tag.getInt(TAG_MEITO_GRADE) : 0);
    }

    public static MeitoSource getMeitoSource(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return MeitoSource.fromId(tag != null ? tag.getInt(TAG_MEITO_SOURCE) : 0);
    }

    public static void setMeitoGrade(ItemStack stack, MeitoGrade grade, MeitoSource source) {
        CompoundTag tag = getOrCreateTag(stack);
        // Setting NONE removes the grade, source, pool notice and grade roll state together.
        if (grade == null || grade == MeitoGrade.NONE) {
            tag.remove(TAG_MEITO_GRADE);
            tag.remove(TAG_MEITO_SOURCE);
            tag.remove(TAG_MEITO_POOL_NOTICE);
            tag.remove(TAG_GRADE_ROLL_STATE);
        } else {
            tag.putInt(TAG_MEITO_GRADE, grade.getId());
            // A null source is stored as NONE's id, 0.
            tag.putInt(TAG_MEITO_SOURCE, source == null ? MeitoSource.NONE.getId() : source.getId());
            // A new grade clears any pending pool notice but keeps the grade roll state.
            tag.remove(TAG_MEITO_POOL_NOTICE);
            // Every graded blade gets a blade id; an existing one is never replaced.
            if (!tag.hasUUID(TAG_BLADE_UUID)) {
                tag.putUUID(TAG_BLADE_UUID, UUID.randomUUID());
            }
        }
        saveTag(stack, tag);
    }

    public static void clearMeitoData(ItemStack stack) {
        // Unlike setMeitoGrade with NONE, this returns early without writing when the stack has no
        // blade compound.
        CompoundTag tag = getTag(stack);
        if (tag == null) return;
        // Edit a copy so the stored component is replaced rather than mutated in place
        tag = tag.copy();
        tag.remove(TAG_MEITO_GRADE);
        tag.remove(TAG_MEITO_SOURCE);
        tag.remove(TAG_MEITO_POOL_NOTICE);
        tag.remove(TAG_GRADE_ROLL_STATE);
        saveTag(stack, tag);
    }

    public static boolean hasMeitoGrade(ItemStack stack) {
        // Based on the base displayed grade, so in no-trials mode a stack can count as graded with
        // nothing stored.
        return getBaseDisplayedMeitoGrade(stack) != MeitoGrade.NONE;
    }

    public static boolean isNaturalMeito(ItemStack stack) {
        // Reads only the stored grade and source, never the config-derived grade.
        return getMeitoGrade(stack) != MeitoGrade.NONE && getMeitoSource(stack) == MeitoSource.NATURAL;
    }

    public static MeitoGrade getBaseDisplayedMeitoGrade(ItemStack stack) {
        // In no-trials mode with the meito system on, non-admin stacks show the config-derived
        // grade and ignore the stored one. With the meito system off this falls through to the
        // stored grade, not NONE.
        if (BlackBladesConfig.useHighestGradeWithoutTrials()
            && BlackBladesConfig.isMeitoSystemEnabled()
            && getMeitoSource(stack) != MeitoSource.ADMIN) {
            return getConfiguredMeitoGrade(stack);
        }

        return getMeitoGrade(stack);
    }

    public static MeitoGrade getDisplayedMeitoGrade(ItemStack stack) {
        MeitoGrade baseGrade = getBaseDisplayedMeitoGrade(stack);
        if (baseGrade == MeitoGrade.NONE) {
            return MeitoGrade.NONE;
        }

        // Only the blade flag earns the one-tier bump; ungraded stacks stay NONE even when forged.
        if (!isBlackBlade(stack)) {
            return baseGrade;
        }

        // Forging raises the grade one tier, capped at SUPREME: GREAT (tier 3) shows as SUPREME
        // (tier 4), and SUPREME stays SUPREME.
        return MeitoGrade.fromTier(Math.min(MeitoGrade.SUPREME.getTier(), baseGrade.getTier() + 1));
    }

    public static MeitoGrade getConfiguredMeitoOverride(ItemStack stack) {
        // Null for an empty stack; any non-null result is taken as a per-item override by
        // getConfiguredMeitoGrade.
        if (stack.isEmpty()) {
            return null;
        }

        return BlackBladesConfig.getMeitoOverrideForItem(stack.getItem());
    }

    /**
     * Order of precedence: meito system off gives NONE, then a per-item config override, then the
     * two fixed item ids, then tool exclusion and the minimum attack check, then attack damage
     * tiers.
     */
    public static MeitoGrade getConfiguredMeitoGrade(ItemStack stack) {
        if (!BlackBladesConfig.isMeitoSystemEnabled()) {
            return MeitoGrade.NONE;
        }

        MeitoGrade override = getConfiguredMeitoOverride(stack);
        if (override != null) {
            return override;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        MeitoGrade canonOverride = getCanonicalMeitoGradeOverride(itemId);
        if (canonOverride != MeitoGrade.NONE) {
            return canonOverride;
        }

        if (!isEligibleAttackBasedMeitoWeapon(stack)) {
            return MeitoGrade.NONE;
        }

        double gradeMin = BlackBladesConfig.getGradeAttackMin();
        // The max chain forces the thresholds to be non-decreasing. With config 6, 5, 9, 8 the
        // mins become 6, 6, 9, 9, and a damage of 9 is SUPREME because the highest tier is tested
        // first.
        double skillfulMin = Math.max(gradeMin, BlackBladesConfig.getSkillfulGradeAttackMin());
        double greatMin = Math.max(skillfulMin, BlackBladesConfig.getGreatGradeAttackMin());
        double supremeMin = Math.max(greatMin, BlackBladesConfig.getSupremeGradeAttackMin());
        double attackDamage = getDisplayedMainHandAttackDamage(stack);

        if (attackDamage >= supremeMin) {
            return MeitoGrade.SUPREME;
        }
        if (attackDamage >= greatMin) {
            return MeitoGrade.GREAT;
        }
        if (attackDamage >= skillfulMin) {
            return MeitoGrade.SKILLFUL;
        }
        if (attackDamage >= gradeMin) {
            return MeitoGrade.GRADE;
        }

        return MeitoGrade.NONE;
    }

    public static MeitoGrade getPotentialMeitoGrade(ItemStack stack) {
        // In no-trials mode grades are applied straight away, so no trial target exists.
        if (BlackBladesConfig.useHighestGradeWithoutTrials()) {
            return MeitoGrade.NONE;
        }

        return getConfiguredMeitoGrade(stack);
    }

    public static boolean isAtMeitoPotential(ItemStack stack) {
        // Compares the displayed grade, forge bump included, to the potential: a forged blade with
        // stored SKILLFUL shows GREAT and counts as at potential GREAT. In no-trials mode the
        // potential is NONE, so this is always false.
        MeitoGrade displayedGrade = getDisplayedMeitoGrade(stack);
        MeitoGrade potentialGrade = getPotentialMeitoGrade(stack);
        return displayedGrade != MeitoGrade.NONE && displayedGrade == potentialGrade;
    }

    public static MeitoGrade getNextMeitoTrialGrade(ItemStack stack) {
        // No trials with the meito system off, in no-trials mode, or for admin-graded stacks.
        if (!BlackBladesConfig.isMeitoSystemEnabled()
            || BlackBladesConfig.useHighestGradeWithoutTrials()
            || getMeitoSource(stack) == MeitoSource.ADMIN) {
            return MeitoGrade.NONE;
        }

        MeitoGrade potentialGrade = getPotentialMeitoGrade(stack);
        if (potentialGrade == MeitoGrade.NONE) {
            return MeitoGrade.NONE;
        }

        // Uses the stored grade without the forge bump. Stored NONE with potential GREAT gives
        // GRADE next; stored SKILLFUL with potential SKILLFUL gives NONE.
        MeitoGrade currentGrade = getMeitoGrade(stack);
        if (currentGrade.getTier() >= potentialGrade.getTier()) {
            return MeitoGrade.NONE;
        }

        return MeitoGrade.fromTier(currentGrade.getTier() + 1);
    }

    public static long getMeitoTrialWieldTimeRequired(ItemStack stack) {
        return getMeitoTrialWieldTimeRequired(getNextMeitoTrialGrade(stack));
    }

    public static long getMeitoTrialHakiTimeRequired(ItemStack stack) {
        return getMeitoTrialHakiTimeRequired(getNextMeitoTrialGrade(stack));
    }

    public static boolean hasMeitoTrialHakiRequirement(ItemStack stack) {
        // Only GREAT and SUPREME trials ask for haki time, so this is false before the blade
        // reaches those targets.
        return getMeitoTrialHakiTimeRequired(stack) > 0L;
    }

    public static int getMeitoTrialStrongKillsRequired(ItemStack stack) {
        return getMeitoTrialStrongKillsRequired(getNextMeitoTrialGrade(stack));
    }

    public static float getMeitoTrialWieldProgress(ItemStack stack) {
        // Shares the forge wield counter, so time spent wielding counts toward forging and trials
        // at once.
        long required = getMeitoTrialWieldTimeRequired(stack);
        // A zero requirement counts as complete; otherwise the ratio is capped at 1.
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getWieldTime(stack) / required);
    }

    public static float getMeitoTrialHakiProgress(ItemStack stack) {
        long required = getMeitoTrialHakiTimeRequired(stack);
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getHakiImbueTime(stack) / required);
    }

    public static float getMeitoTrialStrongKillsProgress(ItemStack stack) {
        int required = getMeitoTrialStrongKillsRequired(stack);
        // Measured against the meito counter, which may still be mirroring the general strong kill
        // count.
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getMeitoStrongKills(stack) / required);
    }

    public static float getMeitoTrialProgress(ItemStack stack) {
        MeitoGrade nextGrade = getNextMeitoTrialGrade(stack);
        // With no next trial, progress reads as full, while meetsNextMeitoTrialRequirements
        // returns false for the same case.
        if (nextGrade == MeitoGrade.NONE) {
            return 1.0f;
        }

        // Equal-weight average of the active parts: wield 1.0 and kills 0.5 without haki give
        // 0.75; adding a haki part at 0.0 gives 0.5.
        float totalProgress = getMeitoTrialWieldProgress(stack) + getMeitoTrialStrongKillsProgress(stack);
        int activeRequirements = 2;

        if (hasMeitoTrialHakiRequirement(stack)) {
            totalProgress += getMeitoTrialHakiProgress(stack);
            activeRequirements++;
        }

        return totalProgress / activeRequirements;
    }

    public static boolean meetsNextMeitoTrialRequirements(ItemStack stack) {
        MeitoGrade nextGrade = getNextMeitoTrialGrade(stack);
        if (nextGrade == MeitoGrade.NONE) {
            return false;
        }

        // Uses the grade-based overloads directly, so the next grade is computed once; haki is
        // checked only for GREAT and SUPREME targets.
        return getWieldTime(stack) >= getMeitoTrialWieldTimeRequired(nextGrade)
            && (!hasMeitoTrialHakiRequirement(nextGrade) || getHakiImbueTime(stack) >= getMeitoTrialHakiTimeRequired(nextGrade))
            && getMeitoStrongKills(stack) >= getMeitoTrialStrongKillsRequired(nextGrade);
    }

    public static MeitoGrade getMeitoPoolNotice(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Stores a grade id; 0 or missing reads as NONE.
        return MeitoGrade.fromId(tag != null ? tag.getInt(TAG_MEITO_POOL_NOTICE) : 0);
    }

    public static void setMeitoPoolNotice(ItemStack stack, MeitoGrade grade) {
        CompoundTag tag = getOrCreateTag(stack);
        if (grade == null || grade == MeitoGrade.NONE) {
            tag.remove(TAG_MEITO_POOL_NOTICE);
        } else {
            tag.putInt(TAG_MEITO_POOL_NOTICE, grade.getId());
        }
        saveTag(stack, tag);
    }

    public static void clearMeitoPoolNotice(ItemStack stack) {
        setMeitoPoolNotice(stack, MeitoGrade.NONE);
    }

    /**
     * The shown setters only write WON or LOST, so once set the state is cleared only by
     * setMeitoGrade with NONE, clearMeitoData or clearData.
     */
    public static boolean hasResolvedGradeRoll(ItemStack stack) {
        return getGradeRollState(stack) != GRADE_ROLL_NONE;
    }

    public static boolean hasWonGradeRoll(ItemStack stack) {
        return getGradeRollState(stack) == GRADE_ROLL_WON;
    }

    public static boolean hasLostGradeRoll(ItemStack stack) {
        return getGradeRollState(stack) == GRADE_ROLL_LOST;
    }

    public static void setGradeRollWon(ItemStack stack) {
        setGradeRollState(stack, GRADE_ROLL_WON);
    }

    public static void setGradeRollLost(ItemStack stack) {
        setGradeRollState(stack, GRADE_ROLL_LOST);
    }

    public static boolean isEligibleForGradeRoll(ItemStack stack) {
        return getConfiguredMeitoGrade(stack) != MeitoGrade.NONE;
    }

    public static double getGradeRollChance(ItemStack stack) {
        // All-or-nothing: any stack with a config-derived grade gets 1.0, all others 0.0.
        return isEligibleForGradeRoll(stack) ? 1.0D : 0.0D;
    }

    public static long getEffectiveWieldTimeRequired(ItemStack stack) {
        // Base requirement times the grade's forge multiplier: 10 kills at 0.6 become 6; a base of
        // 0 stays 0 whatever the multiplier.
        return scaleLongRequirement(getWieldTimeRequired(), getForgeRequirementMultiplier(stack));
    }

    public static long getEffectiveHakiImbueTimeRequired(ItemStack stack) {
        return scaleLongRequirement(getHakiImbueTimeRequired(), getForgeRequirementMultiplier(stack));
    }

    public static int getEffectiveStrongKillsRequired(ItemStack stack) {
        return scaleIntRequirement(getStrongKillsRequired(), getForgeRequirementMultiplier(stack));
    }

    public static int getEffectiveKillsForAwakened(ItemStack stack) {
        // These are per-tier amounts, not cumulative thresholds; updateRank and getRankProgress
        // add them up.
        return scaleIntRequirement(BlackBladesConfig.getKillsForAwakened(), getRankRequirementMultiplier(stack));
    }

    public static int getEffectiveKillsForMastered(ItemStack stack) {
        return scaleIntRequirement(BlackBladesConfig.getKillsForMastered(), getRankRequirementMultiplier(stack));
    }

    public static int getEffectiveKillsForLegendary(ItemStack stack) {
        return scaleIntRequirement(BlackBladesConfig.getKillsForLegendary(), getRankRequirementMultiplier(stack));
    }

    public static int getMeitoForgeReductionPercent(ItemStack stack) {
        // Shows the multiplier as a percent cut: 0.75 gives 25; multipliers above 1 give 0, not a
        // negative value.
        return getReductionPercent(getForgeRequirementMultiplier(stack));
    }

    public static int getMeitoRankReductionPercent(ItemStack stack) {
        return getReductionPercent(getRankRequirementMultiplier(stack));
    }
    
    public static void setCurseFeedTime(ItemStack stack, long gameTime) {
        CompoundTag tag = getOrCreateTag(stack);
        // Overwrites the previous time rather than adding to it.
        tag.putLong(TAG_CURSE_FEED_TIME, gameTime);
        saveTag(stack, tag);
    }
    
    // ========== Kill Statistics ==========
    
    public static int getTotalKills(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_TOTAL_KILLS) : 0;
    }
    
    public static void addTotalKill(ItemStack stack) {
        // Reads the count from the working copy so a single compound read and write covers the
        // increment; no blade flag check, so any stack can gather statistics.
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_TOTAL_KILLS, tag.getInt(TAG_TOTAL_KILLS) + 1);
        saveTag(stack, tag);
    }
    
    public static int getBossKills(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_BOSS_KILLS) : 0;
    }
    
    public static void addBossKill(ItemStack stack) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_BOSS_KILLS, tag.getInt(TAG_BOSS_KILLS) + 1);
        saveTag(stack, tag);
    }
    
    // ========== Combat Statistics ==========
    
    public static double getTotalDamage(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getDouble(TAG_TOTAL_DAMAGE) : 0.0;
    }
    
    public static void addTotalDamage(ItemStack stack, double damage) {
        CompoundTag tag = getOrCreateTag(stack);
        // Damage adds up as a double, so fractional hits aren't rounded away.
        tag.putDouble(TAG_TOTAL_DAMAGE, tag.getDouble(TAG_TOTAL_DAMAGE) + damage);
        saveTag(stack, tag);
    }
    
    public static int getCriticalHits(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_CRITICAL_HITS) : 0;
    }
    
    public static void addCriticalHit(ItemStack stack) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_CRITICAL_HITS, tag.getInt(TAG_CRITICAL_HITS) + 1);
        saveTag(stack, tag);
    }
    
    public static int getBattlesWon(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        return tag != null ? tag.getInt(TAG_BATTLES_WON) : 0;
    }
    
    public static void addBattleWon(ItemStack stack) {
        CompoundTag tag = getOrCreateTag(stack);
        tag.putInt(TAG_BATTLES_WON, tag.getInt(TAG_BATTLES_WON) + 1);
        saveTag(stack, tag);
    }
    
    // ========== Forge Info ==========
    
    public static long getForgeTime(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Zero for stacks that were never forged, as setBlackBlade is the only writer shown.
        return tag != null ? tag.getLong(TAG_FORGE_TIME) : 0L;
    }
    
    // ========== Bonuses based on rank ==========

    /**
     * Returns total damage bonus based on forge + current rank.
     * Damage scales cumulatively by rank: each tier adds to lower ranks.
     */
    public static float getTotalDamageBonus(ItemStack stack) {
        if (!isBlackBlade(stack)) return 0f;
        // With the rank system off, every forged blade is treated as FORGED, so only the base
        // forge bonus applies.
        int level = BlackBladesConfig.isRankSystemEnabled()
            ? getRank(stack).getLevel()
            : BlackBladeRank.FORGED.getLevel();
        return BalanceRules.cumulativeRankBonus(
            level,
            BlackBladesConfig.getBlackBladeDamageBonus(),
            BlackBladesConfig.getAwakenedBonusDamage(),
            BlackBladesConfig.getMasteredBonusDamage(),
            BlackBladesConfig.getLegendaryBonusDamage()
        );
    }
    
    /**
     * Returns total armor penetration based on current rank.
     * Armor penetration also scales cumulatively by rank: each tier adds to lower ranks.
     */
    public static float getTotalArmorPenetration(ItemStack stack) {
        if (!isBlackBlade(stack)) return 0f;
        int level = BlackBladesConfig.isRankSystemEnabled()
            ? getRank(stack).getLevel()
            : BlackBladeRank.FORGED.getLevel();
        // The cumulative sum is capped at 1, the full penetration value.
        return Math.min(1f, BalanceRules.cumulativeRankBonus(
            level,
            BlackBladesConfig.getArmorPenetration(),
            BlackBladesConfig.getAwakenedArmorPen(),
            BlackBladesConfig.getMasteredArmorPen(),
            BlackBladesConfig.getLegendaryArmorPen()
        ));
    }
    
    /**
     * Returns total critical bonus based on rank.
     */
    public static float getTotalCritBonus(ItemStack stack) {
        if (!isBlackBlade(stack)) return 0f;
        // The base crit bonus applies to every forged blade; the rank part is added only when the
        // rank system is on.
        float bonus = BlackBladesConfig.getCriticalHitBonus();

        // Rank crit bonus scales with rank
        if (BlackBladesConfig.isRankSystemEnabled()) {
            bonus += BalanceRules.rankCritBonus(getRank(stack).getLevel());
        }
        
        return bonus;
    }

    public static float getMeitoFinalDamageBonus(ItemStack stack) {
        // Keyed on the displayed grade, so a forged blade gets the next tier's value: stored GRADE
        // on a black blade shows SKILLFUL and gives 0.08.
        return switch (getDisplayedMeitoGrade(stack)) {
            case NONE -> 0.0f;
            case GRADE -> 0.04f;
            case SKILLFUL -> 0.08f;
            case GREAT -> 0.14f;
            case SUPREME -> 0.22f;
        };
    }

    public static float getMeitoArmorPenetrationBonus(ItemStack stack) {
        return 0.0f;
    }

    public static float getMeitoHakiDamageBonus(ItemStack stack) {
        return switch (getDisplayedMeitoGrade(stack)) {
            case NONE -> 0.0f;
            case GRADE -> 0.03f;
            case SKILLFUL -> 0.08f;
            case GREAT -> 0.15f;
            case SUPREME -> 0.25f;
        };
    }

    public static float getMeitoHakiEfficiencyBonus(ItemStack stack) {
        return switch (getDisplayedMeitoGrade(stack)) {
            case NONE -> 0.0f;
            case GRADE -> 0.05f;
            case SKILLFUL -> 0.10f;
            case GREAT -> 0.18f;
            case SUPREME -> 0.30f;
        };
    }

    public static int getMeitoHakiRefundPerSecond(ItemStack stack) {
        // Twenty times the efficiency, rounded: GRADE 0.05 gives 1, SKILLFUL 2, GREAT 3.6 rounds
        // to 4, SUPREME 6.
        return Math.round(20.0f * getMeitoHakiEfficiencyBonus(stack));
    }

    public static int getMeitoEnchantabilityBonus(ItemStack stack) {
        return switch (getDisplayedMeitoGrade(stack)) {
            case NONE -> 0;
            case GRADE -> 4;
            case SKILLFUL -> 8;
            case GREAT -> 14;
            case SUPREME -> 22;
        };
    }

    public static float getMeitoDoubleLevelChance(ItemStack stack) {
        return switch (getDisplayedMeitoGrade(stack)) {
            case NONE -> 0.0f;
            case GRADE -> 0.05f;
            case SKILLFUL -> 0.12f;
            case GREAT -> 0.25f;
            case SUPREME -> 0.40f;
        };
    }
    
    // ========== Checks ==========
    
    public static boolean isNamed(ItemStack stack) {
        // Checks only that a custom name component is present, not what the name is.
        return stack.has(DataComponents.CUSTOM_NAME);
    }
    
    public static boolean meetsAllRequirements(ItemStack stack) {
        // A custom name is required before any counter is checked.
        if (!isNamed(stack)) return false;
        // Compares against the grade-scaled requirements; neither the blade flag, the owner nor
        // the doriki threshold is checked here.
        if (getWieldTime(stack) < getEffectiveWieldTimeRequired(stack)) return false;
        if (getHakiImbueTime(stack) < getEffectiveHakiImbueTimeRequired(stack)) return false;
        if (getStrongKills(stack) < getEffectiveStrongKillsRequired(stack)) return false;
        return true;
    }
    
    // ========== Progress ==========
    
    public static float getWieldTimeProgress(ItemStack stack) {
        long required = getEffectiveWieldTimeRequired(stack);
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getWieldTime(stack) / required);
    }
    
    public static float getHakiImbueTimeProgress(ItemStack stack) {
        long required = getEffectiveHakiImbueTimeRequired(stack);
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getHakiImbueTime(stack) / required);
    }
    
    public static float getStrongKillsProgress(ItemStack stack) {
        int required = getEffectiveStrongKillsRequired(stack);
        return required <= 0 ? 1.0f : Math.min(1.0f, (float) getStrongKills(stack) / required);
    }
    
    public static float getTotalProgress(ItemStack stack) {
        // An unnamed stack reads 0 even when every counter is full; otherwise each of the three
        // parts is capped at 1 and weighted equally.
        if (!isNamed(stack)) return 0.0f;
        return (getWieldTimeProgress(stack) + getHakiImbueTimeProgress(stack) + getStrongKillsProgress(stack)) / 3.0f;
    }
    
    public static float getRankProgress(ItemStack stack) {
        if (!isBlackBlade(stack)) return 0.0f;
        BlackBladeRank rank = getRank(stack);
        int kills = getPostForgeKills(stack);
        int awakenedRequirement = getEffectiveKillsForAwakened(stack);
        int masteredRequirement = getEffectiveKillsForMastered(stack);
        int legendaryRequirement = getEffectiveKillsForLegendary(stack);
        // Cumulative start of each tier, so progress is measured within the current tier only.
        int awakenedThreshold = awakenedRequirement;
        int masteredThreshold = awakenedThreshold + masteredRequirement;

        return switch (rank) {
            case NONE -> 0.0f;
            // Unlike the forge progress methods, a zero requirement here reads 0 rather than 1.
            case FORGED -> awakenedRequirement <= 0 ? 0.0f : Math.min(1.0f, (float) kills / awakenedRequirement);
            // Fraction within the tier: AWAKENED with 20 kills, an awakened threshold of 10 and a
            // mastered requirement of 25 gives (20 - 10) / 25 = 0.4. A rank held back by the
            // chronicle shows as capped at 1, and one set below its tier's start as 0.
            case AWAKENED -> masteredRequirement <= 0 ? 0.0f : Math.max(0.0f, Math.min(1.0f, (float)(kills - awakenedThreshold) / masteredRequirement));
            case MASTERED -> legendaryRequirement <= 0 ? 0.0f : Math.max(0.0f, Math.min(1.0f, (float)(kills - masteredThreshold) / legendaryRequirement));
            case LEGENDARY -> 1.0f;
        };
    }

    /**
     * Uses the base displayed grade without the forge bump, since forging has not happened yet
     * when these requirements apply.
     */
    private static double getForgeRequirementMultiplier(ItemStack stack) {
        if (!BlackBladesConfig.isMeitoSystemEnabled()) {
            return 1.0D;
        }

        return switch (getBaseDisplayedMeitoGrade(stack)) {
            case NONE -> 1.0D;
            case GRADE -> BlackBladesConfig.getGradeForgeRequirementMultiplier();
            case SKILLFUL -> BlackBladesConfig.getSkillfulForgeRequirementMultiplier();
            case GREAT -> BlackBladesConfig.getGreatForgeRequirementMultiplier();
            case SUPREME -> BlackBladesConfig.getSupremeForgeRequirementMultiplier();
        };
    }

    /**
     * Also uses the base grade, so a forged blade's bumped display does not reduce its own rank
     * requirements further.
     */
    private static double getRankRequirementMultiplier(ItemStack stack) {
        if (!BlackBladesConfig.isMeitoSystemEnabled()) {
            return 1.0D;
        }

        return switch (getBaseDisplayedMeitoGrade(stack)) {
            case NONE -> 1.0D;
            case GRADE -> BlackBladesConfig.getGradeRankRequirementMultiplier();
            case SKILLFUL -> BlackBladesConfig.getSkillfulRankRequirementMultiplier();
            case GREAT -> BlackBladesConfig.getGreatRankRequirementMultiplier();
            case SUPREME -> BlackBladesConfig.getSupremeRankRequirementMultiplier();
        };
    }

    private static int getGradeRollState(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // A missing key gives 0, the same as GRADE_ROLL_NONE.
        return tag != null ? tag.getInt(TAG_GRADE_ROLL_STATE) : GRADE_ROLL_NONE;
    }

    private static void setGradeRollState(ItemStack stack, int state) {
        CompoundTag tag = getOrCreateTag(stack);
        if (state == GRADE_ROLL_NONE) {
            tag.remove(TAG_GRADE_ROLL_STATE);
        } else {
            tag.putInt(TAG_GRADE_ROLL_STATE, state);
        }
        saveTag(stack, tag);
    }

    public static double getDisplayedMainHandAttackDamage(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0.0D;
        }

        // Starts at 1.0, the unarmed attack damage a player has, so the result matches the
        // main-hand damage shown in the item tooltip.
        boolean found = false;
        double value = 1.0D;
        double multiplyBase = 0.0D;
        double multiplyTotal = 1.0D;

        ItemAttributeModifiers modifiers = stack.getAttributeModifiers();
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            // Counts modifiers for attack damage whose slot group includes the main hand; other
            // attributes and slots are skipped.
            if (!entry.attribute().is(Attributes.ATTACK_DAMAGE) || !entry.slot().test(EquipmentSlot.MAINHAND)) {
                continue;
            }

            found = true;
            AttributeModifier modifier = entry.modifier();
            switch (modifier.operation()) {
                // Same order as vanilla attribute maths: additions first, then the summed base
                // multipliers once, then each total multiplier in turn.
                case ADD_VALUE -> value += modifier.amount();
                case ADD_MULTIPLIED_BASE -> multiplyBase += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> multiplyTotal *= (1.0D + modifier.amount());
            }
        }

        // Items with no main-hand attack modifier return 0 rather than the 1.0 start, so they fail
        // every attack threshold.
        if (!found) {
            return 0.0D;
        }

        // Example: +6 add gives 7; a +0.5 base multiplier gives 7 + 3.5 = 10.5; a +0.1 total
        // multiplier gives 10.5 * 1.1 = 11.55.
        value += value * multiplyBase;
        value *= multiplyTotal;
        return value;
    }

    private static boolean isEligibleAttackBasedMeitoWeapon(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        Item item = stack.getItem();
        // When the config option is on, DiggerItem subclasses and shears never get an attack-based
        // grade, though a config override or the fixed item ids can still grade them.
        if (BlackBladesConfig.excludeToolItemsFromAutomaticMeito()
            && (item instanceof DiggerItem || item instanceof ShearsItem)) {
            return false;
        }

        // The same minimum as the GRADE tier, so a weapon that passes this check always reaches
        // GRADE or higher.
        return getDisplayedMainHandAttackDamage(stack) >= BlackBladesConfig.getGradeAttackMin();
    }

    private static MeitoGrade getCanonicalMeitoGradeOverride(ResourceLocation itemId) {
        if (itemId == null) {
            return MeitoGrade.NONE;
        }

        // Both fixed ids give GREAT, whatever their attack damage.
        if (WADO_ICHIMONJI_ID.equals(itemId) || NIDAI_KITETSU_ID.equals(itemId)) {
            return MeitoGrade.GREAT;
        }

        return MeitoGrade.NONE;
    }

    private static long scaleLongRequirement(long baseValue, double multiplier) {
        // Zero or negative bases mean no requirement and stay 0; otherwise the result is at least
        // 1, so a tiny multiplier can't remove it. 200 at 0.25 gives 50; 1 at 0.1 rounds to 0 and
        // is raised to 1.
        if (baseValue <= 0L) {
            return 0L;
        }
        return Math.max(1L, Math.round(baseValue * multiplier));
    }

    private static int scaleIntRequirement(int baseValue, double multiplier) {
        if (baseValue <= 0) {
            return 0;
        }
        // Math.round on a double gives a long, which is cast back to int after scaling.
        return Math.max(1, (int) Math.round(baseValue * multiplier));
    }

    private static int getReductionPercent(double multiplier) {
        // (1 - 0.6) * 100 gives 40; a multiplier of 1.2 gives -20, clamped to 0.
        return Math.max(0, (int) Math.round((1.0D - multiplier) * 100.0D));
    }

    private static long getMeitoTrialWieldTimeRequired(MeitoGrade grade) {
        if (grade == null || grade == MeitoGrade.NONE) {
            return 0L;
        }
        // Trials scale the raw config base, not the forge-scaled value: a base of 1000 for a
        // SKILLFUL trial needs 500.
        return scaleLongRequirement(getWieldTimeRequired(), getMeitoTrialRequirementMultiplier(grade));
    }

    private static long getMeitoTrialHakiTimeRequired(MeitoGrade grade) {
        // Lower-grade trials skip haki completely and return 0, which the progress methods read as
        // complete.
        if (grade == null || grade == MeitoGrade.NONE || !hasMeitoTrialHakiRequirement(grade)) {
            return 0L;
        }
        return scaleLongRequirement(getHakiImbueTimeRequired(), getMeitoTrialRequirementMultiplier(grade));
    }

    private static boolean hasMeitoTrialHakiRequirement(MeitoGrade grade) {
        return grade == MeitoGrade.GREAT || grade == MeitoGrade.SUPREME;
    }

    private static int getMeitoTrialStrongKillsRequired(MeitoGrade grade) {
        if (grade == null || grade == MeitoGrade.NONE) {
            return 0;
        }
        // Scaled the same way as wield time; a base of 20 kills for a GRADE trial needs 5.
        return scaleIntRequirement(getStrongKillsRequired(), getMeitoTrialRequirementMultiplier(grade));
    }

    private static double getMeitoTrialRequirementMultiplier(MeitoGrade grade) {
        // A quarter of the base forge requirement per tier; NONE is guarded earlier by each
        // caller, so its 0.0 is never used for scaling.
        return switch (grade) {
            case NONE -> 0.0D;
            case GRADE -> 0.25D;
            case SKILLFUL -> 0.50D;
            case GREAT -> 0.75D;
            case SUPREME -> 1.0D;
        };
    }
    
    // ========== Clear data ==========
    
    public static void clearData(ItemStack stack) {
        if (stack.has(DataComponents.CUSTOM_DATA)) {
            // Removes only the blade compound, leaving other custom data keys; a stack with no
            // custom data is not changed.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> root.remove(TAG_ROOT));
        }
    }
}
