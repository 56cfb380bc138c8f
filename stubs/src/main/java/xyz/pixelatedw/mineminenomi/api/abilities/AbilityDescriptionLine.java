// Stand-in for the Mine Mine no Mi ability mod (not served here): a line of an ability's description.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class AbilityDescriptionLine {
    private AbilityDescriptionLine() {
    }

    @FunctionalInterface
    public interface IDescriptionLine {
        Component create(LivingEntity entity, IAbility ability);
    }
}
