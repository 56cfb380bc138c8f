/*
 * Maps an item to the client-side texture of its Black Blade variant, with all state held in one
 * static map. An explicit mapping stored by registerTexture wins over the computed one, and
 * clearCache drops every such mapping. getFullTexturePath turns the short sprite location into the
 * file path under textures/ with a .png suffix.
 */
package com.velvavia.blackblades.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * 管理黑魂刀的材质切换
 */
@OnlyIn(Dist.CLIENT)
public class BlackBladeTextureManager {
   // 材质路径映射缓存
   private static final Map<ResourceLocation, ResourceLocation> TEXTURE_CACHE = new HashMap<>();
   
   /**
    * 获取黑魂刀的材质路径
    * @param item 要获取材质的物品
    * @return 黑魂刀材质的ResourceLocation
    */
   public static ResourceLocation getTextureLocation(Item item) {
      ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
      // Items without a registry key get null, and getFullTexturePath passes that null on.
      if (itemId == null) return null;
      
      // 检查缓存
      if (TEXTURE_CACHE.containsKey(itemId)) {
         // Only entries put in by registerTexture are found here, because computed locations are
         // returned without being stored.
         return TEXTURE_CACHE.get(itemId);
      }
      
      // 生成黑魂刀材质路径
      String textureName = itemId.getPath() + "_blackblade";
      return ResourceLocation.fromNamespaceAndPath("blackblades", "item/" + textureName);
   }
   
   /**
    * 获取完整的材质路径（用于加载实际材质文件）
    * @param item 要获取材质的物品
    * @return 完整的材质文件路径
    */
   public static ResourceLocation getFullTexturePath(Item item) {
      ResourceLocation textureLocation = getTextureLocation(item);
      if (textureLocation == null) return null;
      
      // 返回完整的材质文件路径
      return ResourceLocation.fromNamespaceAndPath(
         textureLocation.getNamespace(),
         "textures/" + textureLocation.getPath() + ".png"
      );
   }
   
   /**
    * 注册自定义材质映射
    * @param itemId 物品ID
    * @param textureLocation 自定义材质路径
    */
   public static void registerTexture(ResourceLocation itemId, ResourceLocation textureLocation) {
      TEXTURE_CACHE.put(itemId, textureLocation);
   }
   
   /**
    * 检查是否存在自定义材质
    * @param item 要检查的物品
    * @return 是否存在自定义材质
    */
   public static boolean hasCustomTexture(Item item) {
      ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
      // Checks only explicit registrations. An item that relies on the computed path reports
      // false.
      return itemId != null && TEXTURE_CACHE.containsKey(itemId);
   }
   
   /**
    * 清除缓存
    */
   public static void clearCache() {
      TEXTURE_CACHE.clear();
   }
}
