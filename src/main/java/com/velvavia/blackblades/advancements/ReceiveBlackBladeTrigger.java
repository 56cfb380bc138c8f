/*
 * Declares the advancement criterion for receiving a Black Blade, reached through the shared
 * INSTANCE. Advancement JSON becomes a TriggerInstance holding only the player predicate.
 * trigger(ServerPlayer) accepts every instance, so each listening criterion whose player predicate
 * passes is completed.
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
 * 领取黑魂刀进度触发器
 */
public class ReceiveBlackBladeTrigger extends SimpleCriterionTrigger<ReceiveBlackBladeTrigger.TriggerInstance> {
   // 触发器ID
   public static final ResourceLocation ID = new ResourceLocation("blackblades", "receive_black_blade");
   
   // 单例实例
   public static final ReceiveBlackBladeTrigger INSTANCE = new ReceiveBlackBladeTrigger();
   
   public ResourceLocation m_7295_() {
      return ID;
   }
   
   @Override
   protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
      // The json argument is ignored, so conditions beyond the player predicate cannot be
      // expressed in advancement files.
      return new TriggerInstance(player);
   }
   
   /**
    * 触发进度
    * @param player 触发进度的玩家
    */
   public void trigger(ServerPlayer player) {
      // Must run on the server, since it takes a ServerPlayer. Calling it again for an advancement
      // already earned grants nothing new.
      this.m_66234_(player, (instance) -> {
         // 返回true确保所有监听这个触发器的进度都会被触发
         return true;
      });
   }
   
   /**
    * 触发器实例
    */
   public static class TriggerInstance extends AbstractCriterionTriggerInstance {
      public TriggerInstance(ContextAwarePredicate player) {
         super(ID, player);
      }
      
      @Override
      public JsonObject m_7683_(SerializationContext context) {
         // Output is exactly the base serialization, matching what deserialization reads back.
         return super.m_7683_(context);
      }
   }
}
