/*
 * Rebuilds, on every model bake, a lookup of which registered items have recolored blade art, then
 * wraps each such item's inventory model in BlackBladeBakedModel with the textures found. For each
 * item it asks the resource manager for a blade overlay and a handle texture. Only when one of
 * these exists does it also probe the sheathed variants and the base haki textures under the
 * mineminenomi namespace. The static maps are cleared and refilled in the same pass, so between
 * bakes hasCustomModel, hasBaseHakiTexture and getItemsWithTextures reflect only the latest bake.
 */
package com.velvavia.blackblades.client;

import com.velvavia.blackblades.BlackBlades;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "blackblades", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class BlackBladeModelHandler {
    /**
     * Items in this namespace have their recolor textures looked up under blackblades instead of
     * their own namespace; the base haki textures are read from this namespace for every item.
     */
    private static final String MINEMINENOMI_NAMESPACE = "mineminenomi";
    /**
     * Item ids that had a blade or handle texture at the last bake; this is the only collection
     * the wrapping loop walks.
     */
    private static final Set<ResourceLocation> ITEMS_WITH_TEXTURES = new HashSet<>();
    /**
     * Keys in all these maps are item ids. Values are texture locations of the form
     * namespace:item/name, without the textures/ prefix or .png suffix.
     */
    private static final Map<ResourceLocation, ResourceLocation> HANDLE_TEXTURES = new HashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> BLADE_TEXTURES = new HashMap<>();

    // Textures for sheathed (stored) state
    private static final Map<ResourceLocation, ResourceLocation> SHEATHED_HANDLE_TEXTURES = new HashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> SHEATHED_BLADE_TEXTURES = new HashMap<>();

    // mineminenomi's own Haki textures (without blackblades recolor)
    private static final Map<ResourceLocation, ResourceLocation> BASE_HAKI_HANDLE_TEXTURES = new HashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> BASE_HAKI_BLADE_TEXTURES = new HashMap<>();

    @SubscribeEvent
    public static void onModelBake(ModelEvent.ModifyBakingResult event) {
        // Cleared first so textures removed by a resource reload leave no stale entries from an
        // earlier bake.
        ITEMS_WITH_TEXTURES.clear();
        HANDLE_TEXTURES.clear();
        BLADE_TEXTURES.clear();
        SHEATHED_HANDLE_TEXTURES.clear();
        SHEATHED_BLADE_TEXTURES.clear();
        BASE_HAKI_HANDLE_TEXTURES.clear();
        BASE_HAKI_BLADE_TEXTURES.clear();

        ResourceManager resourceManager = Minecraft.getInstance().getResourceManager();

        int mineminenomiCount = 0;
        int resourcePackCount = 0;

        // Every registered item is probed, so a resource pack can supply textures for items from
        // any namespace.
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
            if (itemId == null) continue;

            String itemNamespace = itemId.getNamespace();
            String itemPath = itemId.getPath();
            boolean hasAnyTexture = false;

            // For example, mineminenomi:katana is probed under blackblades, while
            // minecraft:iron_sword stays under minecraft.
            String textureNamespace = itemNamespace.equals(MINEMINENOMI_NAMESPACE) ?
                "blackblades" : itemNamespace;

            // Check for blade texture
            String bladeName = itemPath + "_overlay_blackblade";
            // Two forms of one texture are built. The short location is what gets stored, and the
            // full file path is used only to test whether the file exists. For item katana these
            // are item/katana_overlay_blackblade and textures/item/katana_overlay_blackblade.png.
            ResourceLocation bladeLocation = ResourceLocation.fromNamespaceAndPath(
                textureNamespace, "item/" + bladeName);
            ResourceLocation bladeFullPath = ResourceLocation.fromNamespaceAndPath(
                textureNamespace, "textures/item/" + bladeName + ".png");

            // A blade overlay alone is enough to mark the item; the handle check below runs
            // whether or not this one succeeds.
            if (resourceExists(resourceManager, bladeFullPath)) {
                BLADE_TEXTURES.put(itemId, bladeLocation);
                hasAnyTexture = true;
                BlackBlades.LOGGER.debug("Found blade texture: {} for item: {}", bladeLocation, itemId);
            }

            // Check for handle texture
            String handleName = itemPath + "_blackblade";
            ResourceLocation handleLocation = ResourceLocation.fromNamespaceAndPath(
                textureNamespace, "item/" + handleName);
            ResourceLocation handleFullPath = ResourceLocation.fromNamespaceAndPath(
                textureNamespace, "textures/item/" + handleName + ".png");

            if (resourceExists(resourceManager, handleFullPath)) {
                HANDLE_TEXTURES.put(itemId, handleLocation);
                hasAnyTexture = true;
                BlackBlades.LOGGER.debug("Found handle texture: {} for item: {}", handleLocation, itemId);
            }

            // Sheathed and haki probes run only for items that have a blade or handle texture, so
            // an item with nothing but a sheathed texture is never wrapped.
            if (hasAnyTexture) {
                ITEMS_WITH_TEXTURES.add(itemId);

                // These counts serve only the summary log line below.
                if (itemNamespace.equals(MINEMINENOMI_NAMESPACE)) {
                    mineminenomiCount++;
                } else {
                    resourcePackCount++;
                    BlackBlades.LOGGER.info("[ResourcePack] Found custom black blade texture for: {}", itemId);
                }

                // Check sheathed textures (both mineminenomi and resource packs)
                String sheathedBladeName = itemPath + "_overlay_blackblade_sheathed";
                ResourceLocation sheathedBladeLocation = ResourceLocation.fromNamespaceAndPath(
                    textureNamespace, "item/" + sheathedBladeName);
                ResourceLocation sheathedBladeFullPath = ResourceLocation.fromNamespaceAndPath(
                    textureNamespace, "textures/item/" + sheathedBladeName + ".png");

                // A sheathed texture is optional; when it is missing no entry is made, and the
                // later lookup returns null.
                if (resourceExists(resourceManager, sheathedBladeFullPath)) {
                    SHEATHED_BLADE_TEXTURES.put(itemId, sheathedBladeLocation);
                }

                String sheathedHandleName = itemPath + "_blackblade_sheathed";
                ResourceLocation sheathedHandleLocation = ResourceLocation.fromNamespaceAndPath(
                    textureNamespace, "item/" + sheathedHandleName);
                ResourceLocation sheathedHandleFullPath = ResourceLocation.fromNamespaceAndPath(
                    textureNamespace, "textures/item/" + sheathedHandleName + ".png");

                if (resourceExists(resourceManager, sheathedHandleFullPath)) {
                    SHEATHED_HANDLE_TEXTURES.put(itemId, sheathedHandleLocation);
                }

                // Check mineminenomi's base Haki textures (before recolor)
                // mineminenomi stores Haki textures in items/ not item/
                String hakiBladeName = itemPath + "_overlay_haki";
                // Unlike the recolor lookups, these probes always use the mineminenomi namespace.
                // An item from another namespace finds haki art only if a texture with the same
                // path exists there.
                ResourceLocation hakiBladeLocation = ResourceLocation.fromNamespaceAndPath(
                    MINEMINENOMI_NAMESPACE, "items/" + hakiBladeName);
                ResourceLocation hakiBladeFullPath = ResourceLocation.fromNamespaceAndPath(
                    MINEMINENOMI_NAMESPACE, "textures/items/" + hakiBladeName + ".png");

                if (resourceExists(resourceManager, hakiBladeFullPath)) {
                    BASE_HAKI_BLADE_TEXTURES.put(itemId, hakiBladeLocation);
                }

                String hakiHandleName = itemPath + "_haki";
                ResourceLocation hakiHandleLocation = ResourceLocation.fromNamespaceAndPath(
                    MINEMINENOMI_NAMESPACE, "items/" + hakiHandleName);
                ResourceLocation hakiHandleFullPath = ResourceLocation.fromNamespaceAndPath(
                    MINEMINENOMI_NAMESPACE, "textures/items/" + hakiHandleName + ".png");

                if (resourceExists(resourceManager, hakiHandleFullPath)) {
                    BASE_HAKI_HANDLE_TEXTURES.put(itemId, hakiHandleLocation);
                }
            }
        }

        BlackBlades.LOGGER.info("Found {} items with black blade textures ({} mineminenomi, {} from resource packs)",
            ITEMS_WITH_TEXTURES.size(), mineminenomiCount, resourcePackCount);

        // Wrap only items WITH textures
        for (ResourceLocation itemId : ITEMS_WITH_TEXTURES) {
            // Resolves the id back to an item. Items without an inventory model in this bake are
            // skipped without a log entry.
            Item item = BuiltInRegistries.ITEM.get(itemId);
            if (item == null) continue;

            // Only the inventory variant is replaced; any other model variants of the item stay as
            // baked.
            ModelResourceLocation modelLocation = ModelResourceLocation.inventory(itemId);
            BakedModel originalModel = event.getModels().get(modelLocation);
            if (originalModel != null) {
                ResourceLocation handleTexture = HANDLE_TEXTURES.get(itemId);
                ResourceLocation bladeTexture = BLADE_TEXTURES.get(itemId);
                ResourceLocation sheathedHandle = SHEATHED_HANDLE_TEXTURES.get(itemId);
                ResourceLocation sheathedBlade = SHEATHED_BLADE_TEXTURES.get(itemId);
                ResourceLocation hakiHandle = BASE_HAKI_HANDLE_TEXTURES.get(itemId);
                ResourceLocation hakiBlade = BASE_HAKI_BLADE_TEXTURES.get(itemId);

                // Any of the six textures may be null here, but at least one of handle or blade is
                // set.
                BakedModel wrappedModel = new BlackBladeBakedModel(
                    originalModel, handleTexture, bladeTexture,
                    sheathedHandle, sheathedBlade, hakiHandle, hakiBlade
                );
                // Replacing the entry in the event's model map is what makes the wrapped model the
                // one used after baking.
                event.getModels().put(modelLocation, wrappedModel);
                StringBuilder info = new StringBuilder("Wrapped: " + itemId);
                if (bladeTexture != null) info.append(" [blade]");
                if (handleTexture != null) info.append(" [handle]");
                if (sheathedBlade != null || sheathedHandle != null) info.append(" [sheathed]");
                BlackBlades.LOGGER.debug(info.toString());
            }
        }
    }

    /**
     * Returns false before the first bake, because the set starts empty.
     */
    public static boolean hasCustomModel(Item item) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
        return itemId != null && ITEMS_WITH_TEXTURES.contains(itemId);
    }

    /**
     * Takes an item id rather than an item. It is true if either haki texture was found at the
     * last bake, which only happens for items that also have a recolor texture.
     */
    public static boolean hasBaseHakiTexture(ResourceLocation itemId) {
        return BASE_HAKI_HANDLE_TEXTURES.containsKey(itemId) ||
               BASE_HAKI_BLADE_TEXTURES.containsKey(itemId);
    }

    /**
     * Any exception from the lookup counts as absent, so one unreadable resource does not abort
     * the bake loop.
     */
    private static boolean resourceExists(ResourceManager resourceManager, ResourceLocation location) {
        try {
            Optional<Resource> resource = resourceManager.getResource(location);
            return resource.isPresent();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns a copy, so callers cannot change the set, and later bakes do not change the copy
     * they hold.
     */
    public static Set<ResourceLocation> getItemsWithTextures() {
        return new HashSet<>(ITEMS_WITH_TEXTURES);
    }
}
