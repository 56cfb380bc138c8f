// Stand-in for the Mine Mine no Mi ability mod (not served here): the ability lists that fighting styles offer.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public final class ModAbilities {
    public static final List<Supplier<? extends AbilityCore<?>>> BRAWLER_ABILITIES = new ArrayList<>();
    public static final List<Supplier<? extends AbilityCore<?>>> BLACK_LEG_ABILITIES = new ArrayList<>();

    private ModAbilities() {
    }
}
