/*
 * Wraps an item's baked model so that, at render time, Black Blade stacks are drawn with alternate
 * handle and blade textures chosen by state: Haki, sheathed or drawn. On its own the wrapper
 * renders like the original; the work happens in its override list, which first resolves the
 * original model's overrides and then swaps in a retextured copy. Retextured copies are cached per
 * base model in three maps, one per state, and each copy caches its remapped quads per face. Quads
 * are remapped by moving their UVs from the original sprite into the matching new sprite.
 */
package com.velvavia.blackblades.client;

import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.data.BlackBladeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;

/**
 * Client-side baked model that retextures Black Blade items.
 *
 * <p>Separate handle/blade textures can be given for the normal, sheathed and Haki
 * states; missing textures leave the original quads untouched.</p>
 */
@OnlyIn(Dist.CLIENT)
public class BlackBladeBakedModel implements BakedModel {

    private final BakedModel originalModel;
    private final ResourceLocation handleTexture;
    private final ResourceLocation bladeTexture;
    private final ResourceLocation sheathedHandleTexture;
    private final ResourceLocation sheathedBladeTexture;
    private final ResourceLocation hakiHandleTexture;
    private final ResourceLocation hakiBladeTexture;
    private final BlackBladeOverrideList overrideList;
    /**
     * Keyed by the base model passed in from override resolution, so each override variant of the
     * original gets its own wrapper; entries are created lazily and never evicted.
     */
    private final Map<BakedModel, BakedModel> retexturedModelCache = new HashMap<>();
    private final Map<BakedModel, BakedModel> sheathedRetexturedModelCache = new HashMap<>();
    private final Map<BakedModel, BakedModel> hakiRetexturedModelCache = new HashMap<>();

    /**
     * Full constructor with Haki-specific textures.
     */
    public BlackBladeBakedModel(BakedModel originalModel,
                                 @Nullable ResourceLocation handleTexture,
                                 @Nullable ResourceLocation bladeTexture,
                                 @Nullable ResourceLocation sheathedHandleTexture,
                                 @Nullable ResourceLocation sheathedBladeTexture,
                                 @Nullable ResourceLocation hakiHandleTexture,
                                 @Nullable ResourceLocation hakiBladeTexture) {
        this.originalModel = originalModel;
        this.handleTexture = handleTexture;
        this.bladeTexture = bladeTexture;
        this.sheathedHandleTexture = sheathedHandleTexture;
        this.sheathedBladeTexture = sheathedBladeTexture;
        this.hakiHandleTexture = hakiHandleTexture;
        this.hakiBladeTexture = hakiBladeTexture;
        // The override list keeps a back-reference so it can reach the original model, the
        // textures and these caches.
        this.overrideList = new BlackBladeOverrideList(this);
    }

    /**
     * Constructor without Haki textures.
     */
    public BlackBladeBakedModel(BakedModel originalModel,
                                 @Nullable ResourceLocation handleTexture,
                                 @Nullable ResourceLocation bladeTexture,
                                 @Nullable ResourceLocation sheathedHandleTexture,
                                 @Nullable ResourceLocation sheathedBladeTexture) {
        this(originalModel, handleTexture, bladeTexture,
                sheathedHandleTexture, sheathedBladeTexture, null, null);
    }

    /**
     * Constructor with only a handle texture.
     */
    public BlackBladeBakedModel(BakedModel originalModel, ResourceLocation handleTexture) {
        this(originalModel, handleTexture, null, null, null, null, null);
    }

    public BakedModel getOriginalModel() { return originalModel; }

    /** Get a cached retextured version of the blade model for the given state. */
    public BakedModel getRetexturedModel(BakedModel baseModel, boolean sheathed, boolean forceHaki) {
        // Haki wins over sheathed. With no Haki textures, the base model comes back unwrapped
        // rather than falling back to the normal pair.
        if (forceHaki) {
            if (hakiHandleTexture == null && hakiBladeTexture == null) {
                return baseModel;
            }
            return hakiRetexturedModelCache.computeIfAbsent(baseModel,
                    m -> new RetexturedModel(m, hakiHandleTexture, hakiBladeTexture));
        }
        // A sheathed request with no sheathed textures drops through to the normal pair instead of
        // leaving the quads untouched.
        if (sheathed && (sheathedHandleTexture != null || sheathedBladeTexture != null)) {
            return sheathedRetexturedModelCache.computeIfAbsent(baseModel,
                    m -> new RetexturedModel(m, sheathedHandleTexture, sheathedBladeTexture));
        }
        // This path wraps even when both normal textures are null; the wrapper then returns the
        // original quads in new lists.
        return retexturedModelCache.computeIfAbsent(baseModel,
                m -> new RetexturedModel(m, handleTexture, bladeTexture));
    }

    public boolean hasSheathedTexture() {
        return sheathedHandleTexture != null || sheathedBladeTexture != null;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // The wrapper itself draws exactly like the original; retexturing is reached only through
        // getOverrides.
        return originalModel.getQuads(state, side, rand);
    }

    @Override public boolean useAmbientOcclusion() { return originalModel.useAmbientOcclusion(); }
    @Override public boolean isGui3d() { return originalModel.isGui3d(); }
    @Override public boolean usesBlockLight() { return originalModel.usesBlockLight(); }
    @Override public boolean isCustomRenderer() { return originalModel.isCustomRenderer(); }
    @Override public TextureAtlasSprite getParticleIcon() { return originalModel.getParticleIcon(); }
    /**
     * Returning the custom list makes the renderer call resolve for every stack drawn with this
     * model.
     */
    @Override public ItemOverrides getOverrides() { return overrideList; }
    @Override public ItemTransforms getTransforms() { return originalModel.getTransforms(); }

    // -- Inner classes --

    private static class BlackBladeOverrideList extends ItemOverrides {
        private final BlackBladeBakedModel parent;

        public BlackBladeOverrideList(BlackBladeBakedModel parent) {
            this.parent = parent;
        }

        @Override
        @Nullable
        public BakedModel resolve(BakedModel model, ItemStack stack,
                                   @Nullable ClientLevel world, @Nullable LivingEntity entity, int seed) {
            // Start from the original model and let its own overrides pick a variant first, so
            // predicate-based variants still apply before retexturing; a null result keeps the
            // original.
            BakedModel resolvedModel = parent.getOriginalModel();
            ItemOverrides originalOverrides = parent.getOriginalModel().getOverrides();
            if (originalOverrides != null && originalOverrides != ItemOverrides.EMPTY) {
                BakedModel overrideResult = originalOverrides.resolve(
                        parent.getOriginalModel(), stack, world, entity, seed);
                if (overrideResult != null) {
                    resolvedModel = overrideResult;
                }
            }

            // Empty stacks are never treated as Black Blades, so they always get the resolved
            // model unchanged.
            boolean isBlackBlade = !stack.isEmpty() && BlackBladeData.isBlackBlade(stack);
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // This flag does not check whether Haki is active. When the config method returns
            // true, every Black Blade asks for the Haki pair, which means no retexture at all if
            // that pair is unset.
            boolean forceHakiFallback = isBlackBlade && BlackBladesClientConfig.useBaseMnmHakiVisuals();
            // Skip Black-Blade retexturing entirely when the client config
            // disables ALL texture changes OR excludes this specific item id.
            boolean disabled = BlackBladesClientConfig.areAllTextureChangesDisabled()
                    || (itemId != null && BlackBladesClientConfig.isItemExcluded(itemId));

            // Black Blades get per-mode retexturing. Other weapons render
            // through the original model path so they remain identical to base MNM.
            if (isBlackBlade && !disabled) {
                boolean isSheathed = isWeaponSheathed(stack, entity);
                // The result is cached by resolvedModel, so each override variant is retextured
                // once per state.
                return parent.getRetexturedModel(resolvedModel, isSheathed && parent.hasSheathedTexture(), forceHakiFallback);
            }
            return resolvedModel;
        }

        /**
         * Weapon counts as drawn only if the entity is in combat mode AND holds it in hand.
         */
        private boolean isWeaponSheathed(ItemStack stack, @Nullable LivingEntity entity) {
            // A null entity counts as sheathed.
            if (entity == null) return true;
            try {
                EntityStatsData props = EntityStatsData.get(entity).orElse(null);
                if (props == null || !props.isInCombatMode()) return true;
                // Only the very stack in either hand counts as drawn; another stack of the same
                // item elsewhere stays sheathed.
                boolean inMainHand = entity.getMainHandItem() == stack;
                boolean inOffHand = entity.getOffhandItem() == stack;
                return !inMainHand && !inOffHand;
            } catch (Exception e) {
                boolean inMainHand = entity.getMainHandItem() == stack;
                boolean inOffHand = entity.getOffhandItem() == stack;
                return !inMainHand && !inOffHand;
            }
        }
    }

    private static class RetexturedModel implements BakedModel {

        private final BakedModel baseModel;
        private final ResourceLocation handleTexture;
        private final ResourceLocation bladeTexture;
        /**
         * Filled lazily for the null side. The state and random source of the first call decide
         * the cached list, and later calls reuse it regardless of their arguments.
         */
        private List<BakedQuad> cachedQuads;
        /**
         * Per-face cache that follows the same first-call rule as cachedQuads.
         */
        private final Map<Direction, List<BakedQuad>> cachedSideQuads = new HashMap<>();

        public RetexturedModel(BakedModel baseModel, ResourceLocation handleTexture, @Nullable ResourceLocation bladeTexture) {
            this.baseModel = baseModel;
            this.handleTexture = handleTexture;
            this.bladeTexture = bladeTexture;
        }

        @Override
        public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
            if (side != null) {
                return cachedSideQuads.computeIfAbsent(side,
                        s -> retextureQuads(baseModel.getQuads(state, s, rand)));
            }
            if (cachedQuads == null) {
                cachedQuads = retextureQuads(baseModel.getQuads(state, null, rand));
            }
            return cachedQuads;
        }

        private List<BakedQuad> retextureQuads(List<BakedQuad> originalQuads) {
            // Sprites are looked up on each retexture call, which happens once per cached side; a
            // lookup that throws yields null and leaves the matching quads unchanged.
            TextureAtlasSprite handleSprite = handleTexture != null ? getSprite(handleTexture) : null;
            TextureAtlasSprite bladeSprite = bladeTexture != null ? getSprite(bladeTexture) : null;
            List<BakedQuad> newQuads = new ArrayList<>();

            for (BakedQuad quad : originalQuads) {
                int tintIndex = quad.getTintIndex();

                // Tint index selects the part: 1 is the blade, and 0 and -1 (untinted) are the
                // handle; any other index keeps its original quad.
                if (tintIndex == 1) {
                    // The block atlas returns its missing sprite for unknown locations, so a
                    // texture absent from the atlas leaves the quad as it was instead of drawing
                    // the missing texture.
                    if (bladeSprite != null && !bladeSprite.contents().name().getPath().equals("missingno")) {
                        newQuads.add(retextureQuad(quad, bladeSprite));
                        continue;
                    }
                } else if (tintIndex == 0) {
                    if (handleSprite != null && !handleSprite.contents().name().getPath().equals("missingno")) {
                        newQuads.add(retextureQuad(quad, handleSprite));
                        continue;
                    }
                } else if (tintIndex == -1) {
                    if (handleSprite != null && !handleSprite.contents().name().getPath().equals("missingno")) {
                        newQuads.add(retextureQuad(quad, handleSprite));
                        continue;
                    }
                }

                newQuads.add(quad);
            }
            return newQuads;
        }

        private BakedQuad retextureQuad(BakedQuad original, TextureAtlasSprite newSprite) {
            TextureAtlasSprite originalSprite = original.getSprite();
            // Cloned so the shared original quad keeps its UVs.
            int[] vertexData = original.getVertices().clone();
            for (int i = 0; i < 4; i++) {
                // Each vertex spans eight ints, with U and V stored as float bits at ints 4 and 5
                // of that span.
                int offset = i * 8;
                float u = Float.intBitsToFloat(vertexData[offset + 4]);
                float v = Float.intBitsToFloat(vertexData[offset + 5]);
                // The UV is made relative to the original sprite, then mapped into the new one.
                // Example: original U0 0.25, U1 0.5 and u 0.3125 give uNorm 0.25; with new U0 0.5
                // and U1 0.75, that becomes newU 0.5625.
                float uNorm = (u - originalSprite.getU0()) / (originalSprite.getU1() - originalSprite.getU0());
                float vNorm = (v - originalSprite.getV0()) / (originalSprite.getV1() - originalSprite.getV0());
                // Clamping keeps remapped coordinates inside the new sprite even if a vertex lay
                // outside the original sprite's bounds.
                uNorm = Math.max(0, Math.min(1, uNorm));
                vNorm = Math.max(0, Math.min(1, vNorm));
                float newU = newSprite.getU0() + uNorm * (newSprite.getU1() - newSprite.getU0());
                float newV = newSprite.getV0() + vNorm * (newSprite.getV1() - newSprite.getV0());
                vertexData[offset + 4] = Float.floatToRawIntBits(newU);
                vertexData[offset + 5] = Float.floatToRawIntBits(newV);
            }
            // Tint index, face direction and shading carry over, so only the sprite and UVs differ
            // from the original quad.
            return new BakedQuad(vertexData, original.getTintIndex(), original.getDirection(), newSprite, original.isShade());
        }

        @Nullable
        private TextureAtlasSprite getSprite(ResourceLocation location) {
            try {
                // Textures must be stitched into the block atlas; locations from other atlases are
                // not searched.
                TextureAtlas atlas = Minecraft.getInstance().getModelManager()
                        .getAtlas(TextureAtlas.LOCATION_BLOCKS);
                return atlas.getSprite(location);
            } catch (Exception e) {
                return null;
            }
        }

        @Override public boolean useAmbientOcclusion() { return baseModel.useAmbientOcclusion(); }
        @Override public boolean isGui3d() { return baseModel.isGui3d(); }
        @Override public boolean usesBlockLight() { return baseModel.usesBlockLight(); }
        @Override public boolean isCustomRenderer() { return baseModel.isCustomRenderer(); }
        @Override public TextureAtlasSprite getParticleIcon() { return baseModel.getParticleIcon(); }
        /**
         * Empty overrides stop any further override resolution on an already retextured copy.
         */
        @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
        @Override public ItemTransforms getTransforms() { return baseModel.getTransforms(); }
    }
}
