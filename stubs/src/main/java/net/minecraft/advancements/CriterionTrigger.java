package net.minecraft.advancements;

public class CriterionTrigger {
}
