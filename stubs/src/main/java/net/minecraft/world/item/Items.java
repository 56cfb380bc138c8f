// Stand-in for Minecraft (not served here): the items the mod names, a few swords and tools and the iron armour, registered by id.
// Swords and tools carry the vanilla attack damage bonus as a main-hand modifier, swords their durability, armour its points.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class Items {
    public static final Item AIR = register("air", new Item(ItemAttributeModifiers.EMPTY));
    /**
     * Only attack damage is given here, while Minecraft's swords also carry an attack speed
     * modifier for the main hand.
     */
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(attack(5), 250));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(attack(6), 1561));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new SwordItem(attack(7), 2031));
    /**
     * Armour here is a plain Item with no durability, unlike Minecraft's iron armour, which wears
     * out.
     */
    public static final Item IRON_HELMET = register("iron_helmet", new Item(armor(2, EquipmentSlotGroup.HEAD)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(armor(6, EquipmentSlotGroup.CHEST)));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(armor(5, EquipmentSlotGroup.LEGS)));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(armor(2, EquipmentSlotGroup.FEET)));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(ItemAttributeModifiers.EMPTY));
    public static final Item NETHER_STAR = register("nether_star", new Item(ItemAttributeModifiers.EMPTY));
    public static final Item WITHER_ROSE = register("wither_rose", new Item(ItemAttributeModifiers.EMPTY));
    public static final Item WRITABLE_BOOK = register("writable_book", new Item(ItemAttributeModifiers.EMPTY));

    private Items() {
    }

    private static ItemAttributeModifiers attack(double bonus) {
        return new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"), bonus,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)));
    }

    private static ItemAttributeModifiers armor(double points, EquipmentSlotGroup slot) {
        return new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(Attributes.ARMOR,
                new AttributeModifier(ResourceLocation.withDefaultNamespace("armor"), points,
                        AttributeModifier.Operation.ADD_VALUE), slot)));
    }

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), item);
    }
}
