// Stand-in for the Mine Mine no Mi ability mod (not served here): an entity's haki: busoshoku experience, overuse and which haki is active, kept per entity.
package xyz.pixelatedw.mineminenomi.data.entity;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class HakiData {
    /**
     * Haki state lives only in this in-memory map and is lost on restart, unlike the mod, which
     * saves it with the entity.
     */
    private static final Map<LivingEntity, HakiData> DATA = new WeakHashMap<>();

    private float busoshokuHakiExp;
    private float maxHakiExp = 100F;
    private int hakiOveruse;
    private boolean imbuingActive;
    private boolean hardeningActive;

    public static Optional<HakiData> get(LivingEntity entity) {
        return Optional.ofNullable(entity).map(e -> DATA.computeIfAbsent(e, k -> new HakiData()));
    }

    public float getBusoshokuHakiExp() {
        return busoshokuHakiExp;
    }

    public float getMaxHakiExp() {
        return maxHakiExp;
    }

    public int getHakiOveruse() {
        return hakiOveruse;
    }

    public void alterHakiOveruse(int amount) {
        hakiOveruse = Math.max(0, hakiOveruse + amount);
    }

    public boolean isImbuingActive() {
        return imbuingActive;
    }

    public void setImbuingActive(boolean active) {
        this.imbuingActive = active;
    }

    public boolean isHardeningActive() {
        return hardeningActive;
    }

    public void setHardeningActive(boolean active) {
        this.hardeningActive = active;
    }
}
