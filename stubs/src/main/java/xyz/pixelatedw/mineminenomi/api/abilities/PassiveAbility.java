// Stand-in for the Mine Mine no Mi ability mod (not served here): a passive ability of a core.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class PassiveAbility implements IAbility {
    public PassiveAbility(AbilityCore<? extends PassiveAbility> core) {
    }
}
