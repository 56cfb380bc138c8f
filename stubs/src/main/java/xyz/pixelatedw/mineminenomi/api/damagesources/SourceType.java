// Stand-in for the Mine Mine no Mi ability mod (not served here): kinds of ability damage.
package xyz.pixelatedw.mineminenomi.api.damagesources;

public enum SourceType { FIST, SLASH, BLUNT, BULLET, FIRE, PROJECTILE }
