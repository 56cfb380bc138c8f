/*
 * Wraps NeoForge's reequip check inside ItemInHandRenderer.tick. When smoothProgressSync is on, a
 * held stack that differs only in its BlackBladeData custom entry no longer restarts the equip
 * animation. A remembered slot index lets a real hotbar switch still animate. A different item, a
 * different count, an empty stack, or any other component difference keeps the original answer of
 * true.
 */
package com.velvavia.blackblades.mixin;

import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.client.ClientHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Le sincronizzazioni dei dati della Black Blade cambiano il tag custom interno della
 * stessa lama. Il default NeoForge considera quel cambio un nuovo item in mano e riparte
 * l'animazione equip. Qui si ignora solo quel caso; cambi di slot e di item reali
 * continuano ad animare.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class HeldItemReequipMixin {
    /**
     * Last slot index passed to the hook. It is per renderer instance and starts at -1, so the
     * first real slot always counts as a change.
     */
    @Unique private int blackblades$lastSelected = -1;

    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/ClientHooks;shouldCauseReequipAnimation(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;I)Z"))
    private boolean blackblades_ignoreProgressSync(ItemStack from, ItemStack to, int slot) {
        boolean original = ClientHooks.shouldCauseReequipAnimation(from, to, slot);
        // Only an original true is reconsidered. This redirect can suppress an animation but never
        // adds one.
        if (!original || !BlackBladesClientConfig.smoothProgressSync()) return original;
        // Example: the last slot is -1 and the call has slot 2, so it returns true and stores 2.
        // The next call with slot 2 falls through to the stack comparison. A slot of -1 skips
        // tracking entirely.
        if (slot != -1) {
            boolean selectedChanged = slot != blackblades$lastSelected;
            blackblades$lastSelected = slot;
            if (selectedChanged) return true; // swap esplicito di slot hotbar
        }

        // Cambiamenti protocollari solo sul CUSTOM_DATA: cosmetici e invisibili all'utente.
        if (from.isEmpty() || to.isEmpty() || from.getCount() != to.getCount()
                || from.getItem() != to.getItem()) return true;
        // If neither stack has custom data, the difference must lie elsewhere, so the animation
        // stays.
        if (!from.has(DataComponents.CUSTOM_DATA)
                && !to.has(DataComponents.CUSTOM_DATA)) return true;
        // Returns false only when the copies, with the BlackBladeData key removed, match in item
        // and all components.
        return !ItemStack.isSameItemSameComponents(stripped(from), stripped(to));
    }

    @Unique
    private static ItemStack stripped(ItemStack stack) {
        // Edits a copy so the stacks the renderer actually holds keep their data.
        ItemStack copy = stack.copy();
        CustomData.update(DataComponents.CUSTOM_DATA, copy,
                tag -> tag.remove(BlackBladeData.TAG_ROOT));
        return copy;
    }
}
