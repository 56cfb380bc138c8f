package com.velvavia.blackblades;

import com.velvavia.blackblades.gameplay.BalanceRules;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BalanceRulesTest {
    @Test
    void unbreakingSavesDamageByTheRollItIsGiven() {
        // Level 3 saves a point when the roll is below 0.75.
        double[] rolls = {0.1, 0.8, 0.74, 0.75};
        int[] i = {0};
        assertEquals(2, BalanceRules.reduceDurabilityDamage(4, 3, () -> rolls[i[0]++]));
        assertEquals(4, BalanceRules.reduceDurabilityDamage(4, 0, () -> 0.0));
        assertEquals(0, BalanceRules.reduceDurabilityDamage(0, 3, () -> 0.9));
    }
}
