/*
 * Raises the enchanting level offered for any item that shows a meito grade. The grade's bonus is
 * added first, and then the result may be doubled.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;

@EventBusSubscriber(modid = "blackblades")
public class MeitoEnchantEvents {

    /**
     * Raises the enchantment level of meito items by their enchantability bonus,
     * with a chance to double it (capped at 30).
     */
    @SubscribeEvent
    public static void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
        ItemStack stack = event.getItem();
        if (stack.isEmpty()) return;
        if (BlackBladeData.getDisplayedMeitoGrade(stack) == BlackBladeData.MeitoGrade.NONE) return;

        int base = event.getEnchantLevel();
        // A level of 0 or less is left untouched.
        if (base <= 0) return;

        // Example: 12 + 3 = 15, doubled to 30; any result is clamped to the range 0–30.
        base += BlackBladeData.getMeitoEnchantabilityBonus(stack);
        if (event.getLevel().getRandom().nextFloat() < BlackBladeData.getMeitoDoubleLevelChance(stack)) {
            base *= 2;
        }
        event.setEnchantLevel(Math.min(30, Math.max(0, base)));
    }

}
