// Stand-in for the Mine Mine no Mi ability mod (not served here): the ability mod's registry keys.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public final class WyRegistry {
    private WyRegistry() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AbilityCore<? extends IAbility>>> ABILITIES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("mineminenomi", "abilities"));

        private Keys() {
        }
    }
}
