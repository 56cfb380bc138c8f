// Stand-in for the Mine Mine no Mi ability mod (not served here): an ability instance.
package xyz.pixelatedw.mineminenomi.api.abilities;

public interface IAbility {
}
