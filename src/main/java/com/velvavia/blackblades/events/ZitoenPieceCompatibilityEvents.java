/*
 * Keeps black blades in step with the ZitoenPiece compatibility layer through two Forge handlers
 * on the "blackblades" event bus. The tick handler periodically passes every inventory stack to
 * ZitoenPieceCompat.migrateItem. The right-click handler clears a cursed black blade's curse when
 * ZitoenPieceCompat.canUseVoiceOfAllThings allows it, then gives feedback and consumes the click.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.compat.ZitoenPieceCompat;
import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "blackblades")
public final class ZitoenPieceCompatibilityEvents {
    /**
     * Only static handlers exist, so instances are never needed.
     */
    private ZitoenPieceCompatibilityEvents() {
    }

    @SubscribeEvent
    public static void migrateInventory(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so each tick runs once; the modulo check lets through ticks
        // like 0, 100 and 200 but not 150.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.func_201670_d()
                || event.player.field_70173_aa % 100 != 0
                || !ZitoenPieceCompat.shouldUseBlackBladesSystems()) {
            return;
        }

        PlayerEntity player = event.player;
        // Empty slots are passed too, so migrateItem must cope with empty stacks.
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ZitoenPieceCompat.migrateItem(player.field_71071_by.func_70301_a(slot), player);
        }
    }

    @SubscribeEvent
    public static void cleanseCurseWithVoice(PlayerInteractEvent.RightClickItem event) {
        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getItemStack();
        if (player.field_70170_p.func_201670_d()
                || !player.func_213453_ef()
                || stack.func_190926_b()
                || !BlackBladeData.isBlackBlade(stack)
                || !BlackBladeData.hasCurse(stack)
                || !ZitoenPieceCompat.canUseVoiceOfAllThings(player)) {
            // Returning without cancelling lets the normal item use go ahead.
            return;
        }

        BlackBladeData.setCurse(stack, BlackBladeData.BlackBladeCurse.NONE);
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187802_ec,
                SoundCategory.PLAYERS, 0.8F, 1.4F);
        player.func_146105_b(new TranslationTextComponent("blackblades.compat.zitoen.voice_cleansed")
                .func_240699_a_(TextFormatting.AQUA), false);
        // Both calls are needed: cancelling stops further handling, and SUCCESS reports the click
        // as used.
        event.setCancellationResult(ActionResultType.SUCCESS);
        event.setCanceled(true);
    }
}
