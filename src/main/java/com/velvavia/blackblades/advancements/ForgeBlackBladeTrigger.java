/*
 * Declares the advancement criterion for forging a Black Blade, reached through the shared
 * INSTANCE under ID. Advancement JSON becomes a TriggerInstance that keeps only the player
 * predicate. trigger(ServerPlayer) hands the base class a test that accepts every instance, so the
 * player predicate is the only condition that can hold back a listening criterion.
 */
package com.velvavia.blackblades.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The advancement trigger that is fired when a player forges a Black Blade.
 */
public class ForgeBlackBladeTrigger extends SimpleCriterionTrigger<ForgeBlackBladeTrigger.TriggerInstance> {
   // Trigger ID
   public static final ResourceLocation ID = new ResourceLocation("blackblades", "forge_black_blade");
   
   // Singleton instance
   public static final ForgeBlackBladeTrigger INSTANCE = new ForgeBlackBladeTrigger();
   
   /**
    * Gets the trigger ID.
    */
   public ResourceLocation m_7295_() {
      return ID;
   }
   
   /**
    * Creates a trigger instance from JSON.
    */
   @Override
   protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
      // The JSON body is never read. Extra fields in an advancement file have no effect; only the
      // already parsed player predicate is kept.
      return new TriggerInstance(player);
   }
   
   /**
    * Triggers this advancement for a player.
    */
   public void trigger(ServerPlayer player) {
      this.m_66234_(player, (instance) -> {
         // Always return true for our predicate test
         // This will trigger all listeners for this trigger
         return true;
      });
   }
   
   /**
    * The trigger instance that holds the advancement condition.
    */
   public static class TriggerInstance extends AbstractCriterionTriggerInstance {
      public TriggerInstance(ContextAwarePredicate player) {
         // Passing ID ties each instance back to this trigger when criteria are matched and
         // serialized.
         super(ID, player);
      }
      
      @Override
      public JsonObject m_7683_(SerializationContext context) {
         // Nothing is added to the base output, which mirrors deserialization reading no fields of
         // its own.
         return super.m_7683_(context);
      }
   }
}
