// Stand-in for Minecraft (not served here): groups of equipment slots that a modifier applies in.
package net.minecraft.world.entity;

import java.util.Set;

public enum EquipmentSlotGroup {
    ANY(Set.of(EquipmentSlot.values())), MAINHAND(Set.of(EquipmentSlot.MAINHAND)), OFFHAND(Set.of(EquipmentSlot.OFFHAND)),
    FEET(Set.of(EquipmentSlot.FEET)), LEGS(Set.of(EquipmentSlot.LEGS)), CHEST(Set.of(EquipmentSlot.CHEST)), HEAD(Set.of(EquipmentSlot.HEAD));

    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(Set<EquipmentSlot> slots) {
        this.slots = slots;
    }

    public boolean test(EquipmentSlot slot) {
        return slots.contains(slot);
    }
}
