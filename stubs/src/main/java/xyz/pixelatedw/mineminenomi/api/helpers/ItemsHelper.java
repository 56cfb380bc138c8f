// Stand-in for the Mine Mine no Mi ability mod (not served here): item checks.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public final class ItemsHelper {
    private ItemsHelper() {
    }

    public static boolean isSword(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof SwordItem;
    }

    /** Items haki can be imbued into: swords here. */
    public static boolean isImbuable(ItemStack stack) {
        return isSword(stack);
    }
}
