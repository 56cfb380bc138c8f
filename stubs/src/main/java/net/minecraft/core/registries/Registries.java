// Stand-in for Minecraft (not served here): registry keys.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceKey<Registry<CriterionTrigger<?>>> TRIGGER_TYPE =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("trigger_type"));

    private Registries() {
    }
}
