// Stand-in for the Mine Mine no Mi ability mod (not served here): ability categories.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory { DEVIL_FRUITS, RACIAL, HAKI, STYLE, FACTION, EQUIPMENT, ALL }
