// Stand-in for Minecraft (not served here): a living entity: health, held items and status effects.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float maxHealth;
    private float health;
    public float yBodyRot;

    protected LivingEntity(EntityType<?> type, Level level, String name, float maxHealth) {
        super(type, level, name);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0F, Math.min(maxHealth, value));
        if (health <= 0F) discard();
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void heal(float amount) {
        if (health > 0F) setHealth(health + amount);
    }

    /** Takes the damage straight from health; events are the caller's part. */
    public boolean hurt(DamageSource source, float amount) {
        if (amount <= 0F || !isAlive()) return false;
        setHealth(health - amount);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }
}
