/*
 * Unit tests that pin the arithmetic of BalanceRules with fixed inputs, calling its static methods
 * directly and touching no game state. The random roll for durability saving is passed in as a
 * supplier, so the outcome is fixed by the test. The other cases cover mastery thresholds and
 * their cap, the window of a practice fight and which quarter of progress has been crossed.
 */
package com.velvavia.blackblades;

import com.velvavia.blackblades.gameplay.BalanceRules;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BalanceRulesTest {
    @Test
    void unbreakingSavesDamageByTheRollItIsGiven() {
        // Level 3 saves a point when the roll is below 0.75.
        double[] rolls = {0.1, 0.8, 0.74, 0.75};
        // A one-element array lets the lambda advance through the rolls: 0.1 and 0.74 save a
        // point, 0.8 and 0.75 do not, so 4 points of damage become 2.
        int[] i = {0};
        assertEquals(2, BalanceRules.reduceDurabilityDamage(4, 3, () -> rolls[i[0]++]));
        assertEquals(4, BalanceRules.reduceDurabilityDamage(4, 0, () -> 0.0));
        assertEquals(0, BalanceRules.reduceDurabilityDamage(0, 3, () -> 0.9));
    }

    @Test
    void masteryPointsAreWholeThresholdsCappedAtFiveAndBossesAreWorthFive() {
        // 2500 over a threshold of 1000 gives two whole thresholds and 999 gives none; 9000 would
        // give nine but is capped at five; NaN yields zero, and a boss gives five even with no
        // score.
        assertEquals(2, BalanceRules.masteryPoints(2500, 1000, false));
        assertEquals(5, BalanceRules.masteryPoints(9000, 1000, false));
        assertEquals(0, BalanceRules.masteryPoints(999, 1000, false));
        assertEquals(0, BalanceRules.masteryPoints(Double.NaN, 1000, false));
        assertEquals(5, BalanceRules.masteryPoints(0, 1000, true));
    }

    @Test
    void practiceNeedsARecordedFightAndItsGraceEndIsInclusive() {
        // With a fight recorded at tick 100 and a grace of 40, tick 140 is still active and 141 is
        // not, 99 falls before the fight, and -1 stands for no recorded fight.
        assertTrue(BalanceRules.practiceActive(140, 100, 40));
        assertFalse(BalanceRules.practiceActive(141, 100, 40));
        assertFalse(BalanceRules.practiceActive(10, -1, 40));
        assertFalse(BalanceRules.practiceActive(99, 100, 40));
    }

    @Test
    void progressPulsesOnlyWhenAQuarterIsCrossedUpward() {
        // Going from 0.49 to 0.76 passes both the 50 and the 75 marks and returns 75; reaching
        // exactly 1 returns 100; a fall in progress, or a rise from 0.26 to 0.49 that passes no
        // mark, returns 0.
        assertEquals(75, BalanceRules.crossedQuarter(0.49F, 0.76F));
        assertEquals(100, BalanceRules.crossedQuarter(0.99F, 1F));
        assertEquals(0, BalanceRules.crossedQuarter(0.76F, 0.49F));
        assertEquals(0, BalanceRules.crossedQuarter(0.26F, 0.49F));
    }
}
