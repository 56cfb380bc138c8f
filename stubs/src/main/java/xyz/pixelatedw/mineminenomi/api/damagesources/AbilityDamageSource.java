// Stand-in for the Mine Mine no Mi ability mod (not served here): damage dealt by an ability.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Answers source-type and logia-bypass questions through an inner Handler, whose flag bypassLogia
 * sets before returning this source for chaining; the damage type is always player attack.
 */
public class AbilityDamageSource extends DamageSource implements IDamageSourceHandler {
    private final AbilityCore<?> core;
    private final Handler handler;

    public AbilityDamageSource(Entity attacker, AbilityCore<?> core, Set<SourceType> types) {
        super(DamageTypes.PLAYER_ATTACK, attacker, attacker);
        this.core = core;
        this.handler = new Handler(types);
    }

    public AbilityCore<?> getAbilityCore() {
        return core;
    }

    @Override
    public boolean hasType(SourceType type) {
        return handler.hasType(type);
    }

    @Override
    public IDamageSourceHandler bypassLogia() {
        handler.bypassLogia();
        return this;
    }

    @Override
    public boolean isBypassingLogia() {
        return handler.isBypassingLogia();
    }

    static final class Handler implements IDamageSourceHandler {
        private final Set<SourceType> types;
        private boolean bypassLogia;

        Handler(Set<SourceType> types) {
            this.types = types;
        }

        @Override
        public boolean hasType(SourceType type) {
            return types.contains(type);
        }

        @Override
        public IDamageSourceHandler bypassLogia() {
            bypassLogia = true;
            return this;
        }

        @Override
        public boolean isBypassingLogia() {
            return bypassLogia;
        }
    }
}
