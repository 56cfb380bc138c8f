/*
 * Stateless number rules for mastery, armor, bonuses, durability and thresholds. Each method
 * clamps or guards its own inputs, so callers can pass raw game values.
 */
package com.velvavia.blackblades.gameplay;

import java.util.function.DoubleSupplier;

public final class BalanceRules {
    private BalanceRules() {
    }

    private static final float[] RANK_CRIT_BONUS = new float[]{0F, 0F, 0.05F, 0.15F, 0.30F};

    /**
     * A boss is always worth 5 points. Otherwise the result is the whole multiple of threshold,
     * kept between 1 and 5. For example, with a threshold of 1000, doriki 2500 gives 2 and doriki
     * 9000 gives 5. Doriki below the threshold, NaN or infinite gives 0.
     */
    public static int masteryPoints(double doriki, double threshold, boolean isBoss) {
        if (isBoss) return 5;
        if (Double.isNaN(doriki) || Double.isInfinite(doriki) || doriki < threshold) return 0;
        if (threshold <= 0) return 1;
        return Math.min(5, Math.max(1, (int) Math.floor(doriki / threshold)));
    }

    /**
     * Raises the armor value toward the incoming value by the clamped percent. For example,
     * incoming 10, armor 4 and percent 0.5 give 4 + 6 × 0.5 = 7. When armor is already at or above
     * incoming, it is returned unchanged.
     */
    public static float penetrate(float incoming, float armor, float percent) {
        if (incoming <= 0 || armor >= incoming) return armor;
        float clamped = Math.max(0F, Math.min(1F, percent));
        return armor + (incoming - armor) * clamped;
    }

    /**
     * Removes the clamped percent of a positive reduction, so 0.4 with percent 0.25 becomes 0.3.
     */
    public static float remainingReduction(float reduction, float percent) {
        if (reduction <= 0) return reduction;
        float clamped = Math.max(0F, Math.min(1F, percent));
        return reduction * (1F - clamped);
    }

    /**
     * A negative lastCombatTick means no combat has been recorded. A current tick earlier than the
     * last tick is rejected, and the grace boundary is inclusive.
     */
    public static boolean practiceActive(long currentTick, long lastCombatTick, int graceTicks) {
        return lastCombatTick >= 0L && currentTick >= lastCombatTick && currentTick - lastCombatTick <= graceTicks;
    }

    public static float cappedBonus(float value, float cap) {
        return Math.max(0F, Math.min(value, cap));
    }

    /**
     * The sum is done in long so it cannot wrap, then held within 0 and Integer.MAX_VALUE.
     */
    public static int saturatedAdd(int current, int delta) {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, (long) current + delta));
    }

    /**
     * Each tier adds its own amount on top of the lower ones, so rank level 3 yields base +
     * awakened + mastered.
     */
    public static float cumulativeRankBonus(int rankLevel, float base, float awakened, float mastered, float legendary) {
        float total = base;
        if (rankLevel >= 2) total += awakened;
        if (rankLevel >= 3) total += mastered;
        if (rankLevel >= 4) total += legendary;
        return total;
    }

    /**
     * Rank levels above the table's last index use its final entry, and negative levels get
     * nothing.
     */
    public static float rankCritBonus(int rankLevel) {
        if (rankLevel < 0) return 0F;
        return RANK_CRIT_BONUS[Math.min(RANK_CRIT_BONUS.length - 1, rankLevel)];
    }

    /**
     * Level n saves a point with chance 1 − 1/(n+1), so level 3 gives 0.75.
     */
    public static float unbreakingSaveChance(int level) {
        if (level <= 0) return 0F;
        return 1F - (1F / (level + 1));
    }

    /**
     * Each point of damage is rolled on its own and is kept when the roll is not below the save
     * chance, so the random source is expected to give values in [0, 1).
     */
    public static int reduceDurabilityDamage(int damage, int level, DoubleSupplier random) {
        if (damage <= 0 || level <= 0) return damage;
        float saveChance = unbreakingSaveChance(level);
        int remaining = 0;
        for (int i = 0; i < damage; i++) {
            if (random.getAsDouble() >= saveChance) remaining++;
        }
        return remaining;
    }

    /**
     * Returns the highest milestone passed by moving from old to current, or −1 when none is
     * passed; the array does not need to be sorted.
     */
    public static int crossedMilestone(int old, int current, int[] milestones) {
        int crossed = -1;
        for (int mark : milestones) {
            if (old < mark && current >= mark) crossed = Math.max(crossed, mark);
        }
        return crossed;
    }

    /**
     * Compares progress fractions in quarter brackets. Going from 0.49 to 0.76 moves from bracket
     * 1 to bracket 3 and returns 75. A drop or no change returns 0, and reaching full progress
     * returns 100.
     */
    public static int crossedQuarter(float oldProgress, float newProgress) {
        int oldBracket = (int) Math.floor(clamp01(oldProgress) * 4F);
        int newBracket = (int) Math.floor(clamp01(newProgress) * 4F);
        return newBracket > oldBracket ? newBracket * 25 : 0;
    }

    public static float clamp01(float value) {
        if (Float.isNaN(value)) return 0F;
        return Math.max(0F, Math.min(1F, value));
    }
}
