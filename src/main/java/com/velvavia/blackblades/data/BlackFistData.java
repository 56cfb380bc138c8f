/*
 * Keeps each player's black fist state in one compound tag under the player's persistent data:
 * whether they are a black fist, their rank and mining level, training and haki time, and kill,
 * damage, hit and mining counters. Each setter and counter reads the tag through getOrCreateTag,
 * changes one key and writes the tag back with saveTag. Progress, rank and bonus methods combine
 * these values with thresholds and bonuses from BlackBladesConfig and BalanceRules. Rank promotion
 * happens only when checkAndUpdateRank is called, and none of the writers send anything to the
 * client, so callers must call syncToClient after a change; applyClientTag installs the received
 * tag on the client side.
 */
package com.velvavia.blackblades.data;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.gameplay.BalanceRules;
import com.velvavia.blackblades.network.BlackBladesNetwork;
import com.velvavia.blackblades.network.SBlackFistSyncPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * 黑拳資料管理
 * 處理黑拳的等級、訓練進度、擊殺統計
 */
public class BlackFistData {
    
    /**
     * Key of the sub-tag holding all other keys below; clearData, copyData and applyClientTag act
     * on this whole sub-tag at once.
     */
    public static final String TAG_ROOT = "BlackFistData";
    public static final String TAG_IS_BLACK_FIST = "IsBlackFist";
    public static final String TAG_RANK = "Rank";
    public static final String TAG_TRAINING_TIME = "TrainingTime";
    public static final String TAG_HAKI_TIME = "HakiImbueTime";
    public static final String TAG_STRONG_KILLS = "StrongKills";
    public static final String TAG_FORGE_TIME = "ForgeTime";
    public static final String TAG_POST_FORGE_KILLS = "PostForgeKills";
    public static final String TAG_TOTAL_KILLS = "TotalKills";
    public static final String TAG_BOSS_KILLS = "BossKills";
    public static final String TAG_TOTAL_DAMAGE = "TotalDamage";
    public static final String TAG_CRITICAL_HITS = "CriticalHits";
    public static final String TAG_BLOCKS_MINED = "BlocksMined";
    public static final String TAG_ORES_MINED = "OresMined";
    public static final String TAG_MINING_LEVEL = "MiningLevel";
    
    // 黑拳等級枚舉
    public enum BlackFistRank {
        NONE(0, "Untrained", ChatFormatting.WHITE),
        FORGED(1, "Iron Fist", ChatFormatting.GRAY),
        AWAKENED(2, "Steel Fist", ChatFormatting.DARK_RED),
        MASTERED(3, "Tekkai Fist", ChatFormatting.RED),
        LEGENDARY(4, "Supreme Fist", ChatFormatting.GOLD);
        
        /**
         * Number stored under TAG_RANK and used in every rank comparison below, so the enum's
         * level order is the promotion order.
         */
        private final int level;
        private final String displayName;
        private final ChatFormatting chatFormatting;
        
        BlackFistRank(int level, String displayName, ChatFormatting chatFormatting) {
            this.level = level;
            this.displayName = displayName;
            this.chatFormatting = chatFormatting;
        }
        
        public int getLevel() { return level; }
        public String getDisplayName() { return displayName; }
        /**
         * Built from the constant name, e.g. AWAKENED gives "blackblades.blackfist.rank.awakened".
         */
        public String getTranslationKey() {
            return "blackblades.blackfist.rank." + name().toLowerCase();
        }
        public ChatFormatting getChatFormatting() { return chatFormatting; }
        
        /**
         * Turns a stored number back into a rank; any unmatched value, e.g. a stored 7, falls back
         * to NONE rather than failing.
         */
        public static BlackFistRank fromLevel(int level) {
            for (BlackFistRank rank : values()) {
                if (rank.level == level) {
                    return rank;
                }
            }
            return NONE;
        }
    }
    
    // 挖礦等级枚舉
    public enum MiningLevel {
        NONE(0, "None", 0),
        WOOD(1, "Wood", 0),
        STONE(2, "Stone", 1),
        IRON(3, "Iron", 2),
        DIAMOND(4, "Diamond", 3),
        NETHERITE(5, "Netherite", 4);
        
        private final int level;
        private final String displayName;
        /**
         * Unlike level, this value repeats: NONE and WOOD both give 0.
         */
        private final int harvestLevel;
        
        MiningLevel(int level, String displayName, int harvestLevel) {
            this.level = level;
            this.displayName = displayName;
            this.harvestLevel = harvestLevel;
        }
        
        public int getLevel() { return level; }
        public String getDisplayName() { return displayName; }
        public int getHarvestLevel() { return harvestLevel; }
        
        /**
         * Same fallback as BlackFistRank.fromLevel: an unknown stored number reads as NONE.
         */
        public static MiningLevel fromLevel(int level) {
            for (MiningLevel miningLevel : values()) {
                if (miningLevel.level == level) {
                    return miningLevel;
                }
            }
            return NONE;
        }
    }
    
    // 取得NBT標籤
    private static CompoundTag getOrCreateTag(Player player) {
        // Creates the root on first access, so getters on a fresh player find an empty tag, and
        // CompoundTag returns 0, 0L, 0.0 or false for absent keys, making a new player an
        // untrained non-black-fist with zero counters.
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.contains(TAG_ROOT)) {
            persistentData.put(TAG_ROOT, new CompoundTag());
        }
        return persistentData.getCompound(TAG_ROOT);
    }

    private static void saveTag(Player player, CompoundTag blackFistTag) {
        player.getPersistentData().put(TAG_ROOT, blackFistTag);
    }

    /**
     * Client-side counterpart of syncToClient: replaces the entire root with the received tag, and
     * a null tag leaves the current data untouched.
     */
    public static void applyClientTag(Player player, CompoundTag blackFistTag) {
        if (blackFistTag == null) {
            return;
        }
        player.getPersistentData().put(TAG_ROOT, blackFistTag);
    }
    
    // 基本資料操作
    public static boolean isBlackFist(Player player) {
        return getOrCreateTag(player).getBoolean(TAG_IS_BLACK_FIST);
    }
    
    public static void setBlackFist(Player player, boolean value) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putBoolean(TAG_IS_BLACK_FIST, value);
        // Enabling promotes only a player still at rank NONE to FORGED and stamps the forge time
        // in wall-clock milliseconds; re-enabling keeps an existing higher rank, and disabling
        // keeps rank and forge time.
        if (value && tag.getInt(TAG_RANK) == BlackFistRank.NONE.getLevel()) {
            tag.putInt(TAG_RANK, BlackFistRank.FORGED.getLevel());
            tag.putLong(TAG_FORGE_TIME, System.currentTimeMillis());
        }
        saveTag(player, tag);
    }
    
    public static BlackFistRank getRank(Player player) {
        return BlackFistRank.fromLevel(getOrCreateTag(player).getInt(TAG_RANK));
    }
    
    public static void setRank(Player player, BlackFistRank rank) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_RANK, rank.getLevel());
        saveTag(player, tag);
    }
    
    public static MiningLevel getMiningLevel(Player player) {
        return MiningLevel.fromLevel(getOrCreateTag(player).getInt(TAG_MINING_LEVEL));
    }
    
    public static void setMiningLevel(Player player, MiningLevel level) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_MINING_LEVEL, level.getLevel());
        saveTag(player, tag);
    }
    
    // 訓練資料操作
    public static long getTrainingTime(Player player) {
        return getOrCreateTag(player).getLong(TAG_TRAINING_TIME);
    }
    
    public static void setTrainingTime(Player player, long time) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putLong(TAG_TRAINING_TIME, time);
        saveTag(player, tag);
    }
    
    /**
     * Read-modify-write through the getter and setter, so the time is stored as a running total; a
     * negative time lowers it.
     */
    public static void addTrainingTime(Player player, long time) {
        setTrainingTime(player, getTrainingTime(player) + time);
    }
    
    // 武裝色資料操作
    public static long getHakiImbueTime(Player player) {
        return getOrCreateTag(player).getLong(TAG_HAKI_TIME);
    }

    public static void setHakiImbueTime(Player player, long time) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putLong(TAG_HAKI_TIME, time);
        saveTag(player, tag);
    }

    public static void addHakiImbueTime(Player player, long time) {
        setHakiImbueTime(player, getHakiImbueTime(player) + time);
    }
    
    // 強者擊殺統計
    public static int getStrongKills(Player player) {
        return getOrCreateTag(player).getInt(TAG_STRONG_KILLS);
    }
    
    public static void setStrongKills(Player player, int kills) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_STRONG_KILLS, kills);
        saveTag(player, tag);
    }
    
    /**
     * Strong kills feed getStrongKillsProgress and so isReadyToForge, separate from the post-forge
     * kills that drive rank promotion.
     */
    public static void addStrongKill(Player player) {
        setStrongKills(player, getStrongKills(player) + 1);
    }
    
    // 總擊殺統計
    public static int getTotalKills(Player player) {
        return getOrCreateTag(player).getInt(TAG_TOTAL_KILLS);
    }
    
    public static void addTotalKill(Player player) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_TOTAL_KILLS, tag.getInt(TAG_TOTAL_KILLS) + 1);
        saveTag(player, tag);
    }
    
    // 鍛造後擊殺統計
    public static int getPostForgeKills(Player player) {
        return getOrCreateTag(player).getInt(TAG_POST_FORGE_KILLS);
    }
    
    public static void setPostForgeKills(Player player, int kills) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_POST_FORGE_KILLS, kills);
        saveTag(player, tag);
    }
    
    /**
     * Post-forge kills are the count checkAndUpdateRank and the rank progress methods compare
     * against the rank thresholds.
     */
    public static void addPostForgeKill(Player player) {
        setPostForgeKills(player, getPostForgeKills(player) + 1);
    }
    
    // Boss擊殺統計
    public static int getBossKills(Player player) {
        return getOrCreateTag(player).getInt(TAG_BOSS_KILLS);
    }
    
    public static void addBossKill(Player player) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_BOSS_KILLS, tag.getInt(TAG_BOSS_KILLS) + 1);
        saveTag(player, tag);
    }
    
    // 總傷害統計
    public static double getTotalDamage(Player player) {
        return getOrCreateTag(player).getDouble(TAG_TOTAL_DAMAGE);
    }
    
    public static void addTotalDamage(Player player, double damage) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putDouble(TAG_TOTAL_DAMAGE, tag.getDouble(TAG_TOTAL_DAMAGE) + damage);
        saveTag(player, tag);
    }
    
    // 致命一擊統計
    public static int getCriticalHits(Player player) {
        return getOrCreateTag(player).getInt(TAG_CRITICAL_HITS);
    }
    
    public static void addCriticalHit(Player player) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_CRITICAL_HITS, tag.getInt(TAG_CRITICAL_HITS) + 1);
        saveTag(player, tag);
    }
    
    // 挖礦統計
    public static int getBlocksMined(Player player) {
        return getOrCreateTag(player).getInt(TAG_BLOCKS_MINED);
    }
    
    public static void addBlockMined(Player player) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_BLOCKS_MINED, tag.getInt(TAG_BLOCKS_MINED) + 1);
        saveTag(player, tag);
    }
    
    public static int getOresMined(Player player) {
        return getOrCreateTag(player).getInt(TAG_ORES_MINED);
    }
    
    public static void addOreMined(Player player) {
        CompoundTag tag = getOrCreateTag(player);
        tag.putInt(TAG_ORES_MINED, tag.getInt(TAG_ORES_MINED) + 1);
        saveTag(player, tag);
    }
    
    // 取得鍛造時間
    public static long getForgeTime(Player player) {
        return getOrCreateTag(player).getLong(TAG_FORGE_TIME);
    }
    
    // 計算訓練進度 (0.0 - 1.0)
    public static float getTrainingProgress(Player player) {
        // Clamping the requirement to at least 1 avoids a division by zero when the config gives
        // 0; the ratio is capped at 1, e.g. 30 of 60 gives 0.5 and 90 of 60 gives 1.0.
        long required = Math.max(1L, BlackBladesConfig.getBlackFistTrainingTimeRequired());
        return Math.min(1.0f, (float)getTrainingTime(player) / required);
    }
    
    public static float getHakiProgress(Player player) {
        long required = Math.max(1L, BlackBladesConfig.getBlackFistHakiTimeRequired());
        return Math.min(1.0f, (float)getHakiImbueTime(player) / required);
    }
    
    public static float getStrongKillsProgress(Player player) {
        int required = Math.max(1, BlackBladesConfig.getBlackFistStrongKillsRequired());
        return Math.min(1.0f, (float)getStrongKills(player) / required);
    }
    
    // 取得總體訓練進度 (0.0 - 1.0)
    public static float getTotalProgress(Player player) {
        // The three parts come from the methods above, each already clamped to 0..1.
        float trainingProgress = getTrainingProgress(player);
        float hakiProgress = getHakiProgress(player);
        float killsProgress = getStrongKillsProgress(player);
        
        // Unweighted mean, e.g. training 1.0, haki 0.5 and kills 0.0 give 0.5.
        return (trainingProgress + hakiProgress + killsProgress) / 3.0f;
    }
    
    // 檢查是否可以鍛造
    public static boolean isReadyToForge(Player player) {
        // Requires every part to be complete on its own; a high total progress alone is not
        // enough.
        return getTrainingProgress(player) >= 1.0f &&
               getHakiProgress(player) >= 1.0f &&
               getStrongKillsProgress(player) >= 1.0f;
    }
    
    // 檢查並更新等級（基於擊殺數量）
    public static void checkAndUpdateRank(Player player) {
        // Non-black-fists and a disabled rank system leave the stored rank unchanged.
        if (!isBlackFist(player) || !BlackBladesConfig.isBlackFistRankSystemEnabled()) return;
        
        int postForgeKills = getPostForgeKills(player);
        BlackFistRank currentRank = getRank(player);
        BlackFistRank newRank = currentRank;
        
        // 等級晉升判定 - 優先檢查高等級
        if (postForgeKills >= BlackBladesConfig.getBlackFistKillsForLegendary() && 
            currentRank.getLevel() < BlackFistRank.LEGENDARY.getLevel()) {
            newRank = BlackFistRank.LEGENDARY;
        } else if (postForgeKills >= BlackBladesConfig.getBlackFistKillsForMastered() && 
                   currentRank.getLevel() < BlackFistRank.MASTERED.getLevel()) {
            newRank = BlackFistRank.MASTERED;
        } else if (postForgeKills >= BlackBladesConfig.getBlackFistKillsForAwakened() && 
                   currentRank.getLevel() < BlackFistRank.AWAKENED.getLevel()) {
            newRank = BlackFistRank.AWAKENED;
        }
        
        if (newRank != currentRank) {
            // The target rank must also pass WeaponChronicle.allowsRank; if it fails, nothing is
            // written, with no retry at a lower rank, e.g. a player over the legendary threshold
            // whose chronicle refuses level 4 keeps their current rank.
            CompoundTag chronicleData = WeaponChronicle.fist(player);
            if (!WeaponChronicle.allowsRank(chronicleData, newRank.getLevel())) {
                return;
            }
            // Writes only the tag; clients see the new rank after syncToClient.
            setRank(player, newRank);
        }
    }
    
    // 取得下一等級所需的擊殺數
    public static int getKillsForNextRank(Player player) {
        BlackFistRank rank = getRank(player);
        int postForgeKills = getPostForgeKills(player);
        
        // Remaining kills to the threshold of the next rank, floored at 0, e.g. awakened threshold
        // 50 with 30 kills gives 20; NONE and LEGENDARY have no next rank here and give 0.
        switch (rank) {
            case FORGED:
                return Math.max(0, BlackBladesConfig.getBlackFistKillsForAwakened() - postForgeKills);
            case AWAKENED:
                return Math.max(0, BlackBladesConfig.getBlackFistKillsForMastered() - postForgeKills);
            case MASTERED:
                return Math.max(0, BlackBladesConfig.getBlackFistKillsForLegendary() - postForgeKills);
            default:
                return 0;
        }
    }
    
    // 取得等級完成進度 (0.0 - 1.0)
    public static float getRankProgress(Player player) {
        BlackFistRank rank = getRank(player);
        int postForgeKills = getPostForgeKills(player);
        
        int startKills, endKills;
        // Each rank's band runs from its own threshold to the next rank's, with FORGED starting at
        // 0; NONE and LEGENDARY report a full bar.
        switch (rank) {
            case FORGED:
                startKills = 0;
                endKills = BlackBladesConfig.getBlackFistKillsForAwakened();
                break;
            case AWAKENED:
                startKills = BlackBladesConfig.getBlackFistKillsForAwakened();
                endKills = BlackBladesConfig.getBlackFistKillsForMastered();
                break;
            case MASTERED:
                startKills = BlackBladesConfig.getBlackFistKillsForMastered();
                endKills = BlackBladesConfig.getBlackFistKillsForLegendary();
                break;
            default:
                return 1.0f;
        }
        
        // Linear position in the band, e.g. FORGED with band 0..50 and 30 kills gives 0.6; a band
        // of zero width is widened to 1 to avoid division by zero, and the result is kept within 0..1.
        int killsInRank = postForgeKills - startKills;
        int killsNeeded = Math.max(1, endKills - startKills);
        return Math.max(0.0f, Math.min(1.0f, (float)killsInRank / killsNeeded));
    }
    
    // 計算總傷害加成（累加式）
    public static float getTotalDamageBonus(Player player) {
        if (!isBlackFist(player)) return 0.0f;

        // The rank level and the four configured per-rank bonuses go to BalanceRules, which does
        // the combining.
        return BalanceRules.cumulativeRankBonus(rankLevelForBonuses(player),
                (float) BlackBladesConfig.getBlackFistDamageBonus(),
                (float) BlackBladesConfig.getBlackFistAwakenedBonusDamage(),
                (float) BlackBladesConfig.getBlackFistMasteredBonusDamage(),
                (float) BlackBladesConfig.getBlackFistLegendaryBonusDamage());
    }

    /**
     * With the rank system off every black fist is treated as FORGED for bonuses, whatever rank is
     * stored.
     */
    private static int rankLevelForBonuses(Player player) {
        return BlackBladesConfig.isBlackFistRankSystemEnabled()
                ? getRank(player).getLevel()
                : BlackFistRank.FORGED.getLevel();
    }
    
    // 計算總暴擊加成
    public static float getTotalCritBonus(Player player) {
        if (!isBlackFist(player)) return 0.0f;

        // Base crit bonus applies to every black fist; the rank-based extra is added only while
        // the rank system is enabled.
        float bonus = (float) BlackBladesConfig.getBlackFistCriticalBonus();
        if (BlackBladesConfig.isBlackFistRankSystemEnabled()) {
            bonus += BalanceRules.rankCritBonus(getRank(player).getLevel());
        }
        return bonus;
    }
    
    // 計算總穿甲加成（累加式）
    public static float getTotalArmorPenetration(Player player) {
        if (!isBlackFist(player)) return 0.0f;
        
        // Config values are percentages and are divided by 100 into fractions, e.g. 25 becomes
        // 0.25, and the combined result is capped at 1.0 so penetration never exceeds full armor.
        return Math.min(1.0f, BalanceRules.cumulativeRankBonus(rankLevelForBonuses(player),
                (float) BlackBladesConfig.getBlackFistArmorPenetration() / 100.0f,
                (float) BlackBladesConfig.getBlackFistAwakenedArmorPen() / 100.0f,
                (float) BlackBladesConfig.getBlackFistMasteredArmorPen() / 100.0f,
                (float) BlackBladesConfig.getBlackFistLegendaryArmorPen() / 100.0f));
    }
    
    // 清除資料
    public static void clearData(Player player) {
        // Drops the whole root; the next access recreates it empty, so the player reads as
        // untrained again.
        player.getPersistentData().remove(TAG_ROOT);
    }
    
    // 複製資料
    public static void copyData(Player source, Player target) {
        if (source == null || target == null) return;
        
        CompoundTag sourceData = source.getPersistentData();
        // A source with no data leaves the target's own data as it is instead of clearing it.
        if (!sourceData.contains(TAG_ROOT)) return;
        
        // Stores a copy so later changes on one player do not show up on the other.
        target.getPersistentData().put(TAG_ROOT, sourceData.getCompound(TAG_ROOT).copy());
    }

    public static void syncToClient(Player player) {
        // Only server players are sent anything; on the client this call does nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            // The packet carries a copy of the root so later changes to the live tag do not alter
            // what is sent.
            CompoundTag tagCopy = getOrCreateTag(player).copy();
            BlackBladesNetwork.sendToPlayer(new SBlackFistSyncPacket(tagCopy), serverPlayer);
        }
    }
}
