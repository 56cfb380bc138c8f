// Stand-in for Minecraft (not served here): a living entity: health and held and worn items; status effects are taken but
// have no effect here. A hit runs as NeoForge runs it, with one DamageContainer: LivingIncomingDamageEvent, the armour step
// (getDamageAfterArmorAbsorb, vanilla's formula without toughness, as the ARMOR reduction), LivingDamageEvent.Pre, then
// health loses what Pre leaves.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth;
    private float health;
    private float lastHurt;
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

    public boolean hurt(DamageSource source, float amount) {
        if (amount <= 0F || !isAlive()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        float damage = container.getNewDamage();
        container.setReduction(DamageContainer.Reduction.ARMOR, damage - getDamageAfterArmorAbsorb(source, damage));
        lastHurt = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container)).getNewDamage();
        setHealth(health - lastHurt);
        return true;
    }

    /** The damage the last hit took from health: what LivingDamageEvent.Pre left. */
    public float getLastHurt() {
        return lastHurt;
    }

    /** The armour points of the worn equipment: the ARMOR modifiers of each item in its slot. */
    public int getArmorValue() {
        double armor = 0;
        for (Map.Entry<EquipmentSlot, ItemStack> worn : equipment.entrySet()) {
            for (var entry : worn.getValue().getAttributeModifiers().modifiers()) {
                if (entry.attribute().is(Attributes.ARMOR) && entry.slot().test(worn.getKey())) armor += entry.modifier().amount();
            }
        }
        return (int) armor;
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return damage;
        float armor = getArmorValue();
        float absorbed = Mth.clamp(armor - damage / 2F, armor * 0.2F, 20F);
        return damage * (1F - absorbed / 25F);
    }

    public boolean addEffect(MobEffectInstance effect) {
        return true;
    }
}
