/*
 * Holds durability helpers and a server-side tick listener for Black Blades.
 * shouldProtectDurability rolls a chance that depends on the configured Unbreaking level. Once a
 * second, the listener passes the player's main-hand, off-hand and mouth-slot stacks to
 * ensureBlackBladeMarked.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;

import java.util.Random;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 处理黑魂刀耐久相关逻辑：
 * 按配置的Unbreaking等级计算耐久保护概率，并定期检查玩家手持的黑魂刀
 */
@EventBusSubscriber(modid = "blackblades")
public class BlackBladeDurabilityEvents {
   /**
    * One shared generator, so every roll draws from the same sequence.
    */
   private static final Random RANDOM = new Random();
   
   /**
    * 获取配置中的Unbreaking等级
    * @return 已配置的Unbreaking等级
    */
   public static int getUnbreakingLevel() {
      return BlackBladesConfig.getUnbreakingLevel();
   }
   
   /**
    * 计算是否应该保护耐久（概率取决于Unbreaking等级）
    * @return 是否应该保护耐久
    */
   public static boolean shouldProtectDurability() {
      int level = getUnbreakingLevel();
      // The chance is 1 - 1/(level + 1). Level 0 gives 0, so it never protects; level 3 gives 1 -
      // 1/4 = 0.75.
      return RANDOM.nextFloat() < (1.0f - 1.0f / (level + 1));
   }
   
   /**
    * 检查物品是否为享有耐久保护的黑魂刀
    * @param itemStack 要检查的物品堆
    * @return 是否享有耐久保护
    */
   public static boolean hasBlackBladeDurabilityProtection(ItemStack itemStack) {
      // Empty stacks are rejected before the Black Blade lookup runs.
      if (itemStack.isEmpty()) {
         return false;
      }
      
      return BlackBladeData.isBlackBlade(itemStack);
   }
   
   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      // 只在服务器端处理
      if (event.getEntity().level().isClientSide()) return;
      
      // 每20游戏刻（1秒）检查一次
      Player player = event.getEntity();
      // A player's tick count is a multiple of 20 once every 20 ticks, about one second.
      if (player.tickCount % 20 != 0) return;
      
      // 检查主手物品
      ItemStack mainHandItem = player.getMainHandItem();
      ensureBlackBladeMarked(mainHandItem);
      
      // 检查副手物品
      ItemStack offHandItem = player.getOffhandItem();
      ensureBlackBladeMarked(offHandItem);
      
      // 检查猫猫刀槽物品
      ItemStack mouthSlotItem = BlackBladeEvents.getMouthSlotItem(player);
      // The mouth-slot lookup may return null, unlike the hand getters.
      if (mouthSlotItem != null) {
         ensureBlackBladeMarked(mouthSlotItem);
      }
   }
   
   // 此方法存在且会被调用，尽管不执行任何实际操作
   private static void ensureBlackBladeMarked(ItemStack itemStack) {
      if (itemStack.isEmpty()) {
         return;
      }
      
      // Non-blade stacks return here.
      if (!BlackBladeData.isBlackBlade(itemStack)) {
         return;
      }
   }
}
