// Stand-in for the Mine Mine no Mi ability mod (not served here): ability types.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType { ACTION, PASSIVE }
