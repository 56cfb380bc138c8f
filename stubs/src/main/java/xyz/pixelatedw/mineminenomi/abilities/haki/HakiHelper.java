// Stand-in for the Mine Mine no Mi ability mod (not served here): haki checks.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;

public final class HakiHelper {
    private HakiHelper() {
    }

    /** Busoshoku imbuing, the haki coat on a held weapon. */
    public static boolean hasImbuingActive(LivingEntity entity) {
        return HakiData.get(entity).map(HakiData::isImbuingActive).orElse(false);
    }

    /** Busoshoku hardening, the haki coat on the body. */
    public static boolean hasHardeningActive(LivingEntity entity) {
        return HakiData.get(entity).map(HakiData::isHardeningActive).orElse(false);
    }
}
