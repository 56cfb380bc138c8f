// Stand-in for Minecraft (not served here): an advancement criterion trigger.
package net.minecraft.advancements;

public interface CriterionTrigger<T> {
}
