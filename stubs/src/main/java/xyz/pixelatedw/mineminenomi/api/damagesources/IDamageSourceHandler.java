// Stand-in for the Mine Mine no Mi ability mod (not served here): what an ability damage source carries: its types and whether it bypasses logia.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;

public interface IDamageSourceHandler {
    boolean hasType(SourceType type);

    IDamageSourceHandler bypassLogia();

    boolean isBypassingLogia();

    /** An ability source's own handler; any other source gets a fresh one with no types. */
    static IDamageSourceHandler getHandler(DamageSource source) {
        return source instanceof AbilityDamageSource ability ? ability : new AbilityDamageSource.Handler(EnumSet.noneOf(SourceType.class));
    }

    static Set<SourceType> types(SourceType... types) {
        return types.length == 0 ? EnumSet.noneOf(SourceType.class) : EnumSet.of(types[0], types);
    }
}
