// Stand-in for the Mine Mine no Mi ability mod (not served here): an entity's stats: fighting style, combat mode and doriki, kept per entity.
package xyz.pixelatedw.mineminenomi.data.entity;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class EntityStatsData {
    /**
     * Stats live only in this in-memory map and are lost on restart, unlike the mod, which saves
     * them with the entity.
     */
    private static final Map<LivingEntity, EntityStatsData> DATA = new WeakHashMap<>();

    private FightingStyle fightingStyle;
    private boolean combatMode;
    private double doriki;

    public static Optional<EntityStatsData> get(LivingEntity entity) {
        return Optional.ofNullable(entity).map(e -> DATA.computeIfAbsent(e, k -> new EntityStatsData()));
    }

    public Optional<FightingStyle> getFightingStyle() {
        return Optional.ofNullable(fightingStyle);
    }

    public void setFightingStyle(FightingStyle style) {
        this.fightingStyle = style;
    }

    public boolean isBrawler() {
        return fightingStyle == FightingStyle.BRAWLER;
    }

    public boolean isBlackLeg() {
        return fightingStyle == FightingStyle.BLACK_LEG;
    }

    public boolean isInCombatMode() {
        return combatMode;
    }

    public void setCombatMode(boolean combatMode) {
        this.combatMode = combatMode;
    }

    public double getDoriki() {
        return doriki;
    }

    public void setDoriki(double doriki) {
        this.doriki = doriki;
    }

    public enum FightingStyle { SWORDSMAN, BRAWLER, BLACK_LEG, SNIPER, DOCTOR }
}
