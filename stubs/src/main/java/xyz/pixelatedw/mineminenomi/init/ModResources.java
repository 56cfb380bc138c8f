// Stand-in for the Mine Mine no Mi ability mod (not served here): the ability mod's textures.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.resources.ResourceLocation;

public final class ModResources {
    public static final ResourceLocation PERK_ICON =
            ResourceLocation.fromNamespaceAndPath("mineminenomi", "textures/abilities/perk.png");

    private ModResources() {
    }
}
