package net.neoforged.neoforge.event.enchanting;

public class EnchantmentLevelSetEvent {
}
