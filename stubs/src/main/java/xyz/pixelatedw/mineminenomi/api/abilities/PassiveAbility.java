// Stand-in for the Mine Mine no Mi ability mod (not served here): a passive ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class PassiveAbility implements IAbility {
    private final AbilityCore<? extends PassiveAbility> core;

    public PassiveAbility(AbilityCore<? extends PassiveAbility> core) {
        this.core = core;
    }

    @Override
    public AbilityCore<? extends PassiveAbility> getCore() {
        return core;
    }
}
