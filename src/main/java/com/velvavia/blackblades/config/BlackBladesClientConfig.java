/*
 * Declares the client-side config spec and gives rendering code getters for its values. The static
 * block builds the spec and its ClientConfig holder in one pass, so CLIENT and CLIENT_SPEC
 * describe the same values. Each getter reads the current config value on every call, except the
 * exclusion list. That list is parsed once into a set of ResourceLocations and kept until
 * invalidateCache clears it.
 */
package com.velvavia.blackblades.config;

import com.velvavia.blackblades.BlackBlades;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Client configuration for visual and rendering options.
 */
public class BlackBladesClientConfig {

	public static final ModConfigSpec CLIENT_SPEC;
	public static final ClientConfig CLIENT;

	static {
		// configure runs the ClientConfig constructor against a new builder and returns the built
		// holder and spec as a pair.
		final Pair<ClientConfig, ModConfigSpec> clientSpecPair = new ModConfigSpec.Builder()
				.configure(ClientConfig::new);
		CLIENT_SPEC = clientSpecPair.getRight();
		CLIENT = clientSpecPair.getLeft();
	}

	/**
	 * Each define call registers a key under the section pushed before it and returns a handle
	 * whose get reads the loaded value.
	 */
	public static class ClientConfig {

		// ======== Visual Options ========
		public final ModConfigSpec.BooleanValue disableAllTextureChanges;
		public final ModConfigSpec.ConfigValue<List<? extends String>> excludedItems;
		public final ModConfigSpec.BooleanValue disableFallbackTint;
		public final ModConfigSpec.BooleanValue useBaseMnmHakiVisuals;
		public final ModConfigSpec.BooleanValue compactTooltips;
		public final ModConfigSpec.BooleanValue smoothProgressSync;

		public ClientConfig(ModConfigSpec.Builder builder) {
			// push opens the visual_options section, and every define up to the matching pop lands
			// inside it.
			builder.comment("Black Blades Client Configuration",
							"Visual and rendering options for Black Blades.",
							"Use these options if you are using a 3D resource pack and",
							"do not want Black Blade textures to override it.")
					.push("visual_options");

			disableAllTextureChanges = builder
					.comment("Completely disable all Black Blade texture/model changes.",
							"Black Blades still keep their gameplay effects.")
					.define("disableAllTextureChanges", false);

			disableFallbackTint = builder
					.comment("Disable the dark fallback tint for blades without a custom texture.")
					.define("disableFallbackTint", false);

			useBaseMnmHakiVisuals = builder
					.comment("Force Black Blades to use the base MMNM haki visuals instead of custom Black Blade textures.")
					.define("useBaseMnmHakiVisuals", false);

			compactTooltips = builder
					.comment("Keep the always-visible tooltip short (name, grade, one status line).",
							"Full statistics stay available while holding SHIFT.")
					.define("compactTooltips", true);

			smoothProgressSync = builder
					.comment("Stop the held-item 're-equip' bob that happens whenever background progress is saved to the blade.")
					.define("smoothProgressSync", true);

			// Closing this section before the next push keeps excluded_items a sibling of
			// visual_options rather than nested inside it.
			builder.pop();

			builder.comment("Per-item exclusions for Black Blade visual changes.",
							"Format: modid:itemname")
					.push("excluded_items");

			// Each element must be a string containing a colon, and the supplier gives modid:item
			// as the sample value for new elements. An empty list is allowed and means nothing is
			// excluded.
			excludedItems = builder
					.comment("Items to exclude from Black Blade visual changes.")
					.defineListAllowEmpty("excludedItems", new ArrayList<>(), () -> "modid:item", 
							obj -> obj instanceof String s && s.contains(":"));

			builder.pop();
		}
	}

	// ========== Cached Values ==========
	
	private static volatile Set<ResourceLocation> excludedItemsCache = null;

	// ========== Utility Methods ==========

	/**
	 * Checks if all Black Blade texture changes are disabled.
	 */
	public static boolean areAllTextureChangesDisabled() {
		return CLIENT.disableAllTextureChanges.get();
	}

	/**
	 * Checks if the fallback tint is disabled.
	 */
	public static boolean isFallbackTintDisabled() {
		return CLIENT.disableFallbackTint.get();
	}

	/**
	 * Checks if base MMNM haki visuals should be used.
	 */
	public static boolean useBaseMnmHakiVisuals() {
		return CLIENT.useBaseMnmHakiVisuals.get();
	}

	/**
	 * Whether the always-visible tooltip should stay compact.
	 */
	public static boolean compactTooltips() {
		return CLIENT.compactTooltips.get();
	}

	/**
	 * Whether background progress saves should avoid re-triggering the held-item
	 * equip animation.
	 */
	public static boolean smoothProgressSync() {
		return CLIENT.smoothProgressSync.get();
	}

	/**
	 * Checks if a texture should be disabled for a specific item (Exclusion list).
	 *
	 * @param itemId The item's registry ID (e.g., "minecraft:diamond_sword")
	 * @return true if the item is in the excluded items list
	 */
	public static boolean isItemExcluded(ResourceLocation itemId) {
		// A null ID is never excluded.
		if (itemId == null) return false;
		
		// The volatile field is read once into a local, so an invalidateCache call between the
		// null check and contains cannot leave this method reading null.
		Set<ResourceLocation> cache = excludedItemsCache;
		if (cache == null) {
			cache = rebuildExclusionCache();
		}
		
		return cache.contains(itemId);
	}

	/**
	 * Rebuilds the exclusion cache from the current config.
	 */
	public static Set<ResourceLocation> rebuildExclusionCache() {
		Set<ResourceLocation> newCache = new HashSet<>();
		// Each string goes through tryParse. A string that passes the colon check but is still not
		// a valid ID is logged and skipped, so one bad entry does not fail the whole list.
		for (String itemStr : CLIENT.excludedItems.get()) {
			ResourceLocation id = ResourceLocation.tryParse(itemStr);
			if (id != null) {
				newCache.add(id);
			} else {
				BlackBlades.LOGGER.warn("Invalid item ID in exclusion list: {}", itemStr);
			}
		}
		// The whole set is published in one assignment, so readers see either the old set or the
		// complete new one.
		excludedItemsCache = newCache;
		return newCache;
	}

	/**
	 * Invalidates the exclusion cache, forcing a rebuild on next access.
	 */
	public static void invalidateCache() {
		// Setting null makes the next isItemExcluded call rebuild the set from the current config
		// values.
		excludedItemsCache = null;
	}
}
