/*
 * Replaces ItemRenderer's quad drawing for black blades that have no asset of their own. It
 * redraws the same quads tinted with the blade rank's color, or with the fixed haki color when
 * base haki visuals are forced, and then cancels vanilla drawing. Every early return leaves the
 * stack to the normal renderer. That covers non-blades, globally disabled texture changes,
 * excluded item ids, existing models or textures, and a disabled fallback tint.
 */
package com.velvavia.blackblades.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velvavia.blackblades.client.BlackBladeModelHandler;
import com.velvavia.blackblades.client.BladeTints;
import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.data.BlackBladeData;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public class BlackBladeRendererMixin {

    @Inject(method = "renderQuadList", at = @At("HEAD"), cancellable = true)
    private void blackblades_renderQuadList(PoseStack poseStack, VertexConsumer buffer, List<BakedQuad> quads, ItemStack itemStack, int lightmap, int overlay, CallbackInfo info) {
        // Checking the stack first means registry and config lookups only happen for black blades.
        if (itemStack.isEmpty() || !BlackBladeData.isBlackBlade(itemStack)) return;

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        if (BlackBladesClientConfig.areAllTextureChangesDisabled() || BlackBladesClientConfig.isItemExcluded(itemId)) return;

        // In haki mode the skip test is whether a base haki texture exists for the item id.
        // Otherwise it is whether a custom model exists for the item. Either way, an existing
        // asset is drawn by vanilla instead of the tint.
        final boolean forceHakiFallback = BlackBladesClientConfig.useBaseMnmHakiVisuals();
        if (forceHakiFallback ? BlackBladeModelHandler.hasBaseHakiTexture(itemId) : BlackBladeModelHandler.hasCustomModel(itemStack.getItem()))
            return;
        if (BlackBladesClientConfig.isFallbackTintDisabled())
            return;

        // The tint array is read as three components, red, green and blue, with alpha fixed at 1.0
        // below.
        float[] tint = forceHakiFallback
                ? BladeTints.MMNM_HAKI
                : BladeTints.item(BlackBladeData.getRank(itemStack));
        // The same top pose is used for every quad in the list.
        PoseStack.Pose pose = poseStack.last();
        for (BakedQuad quad : quads) {
            buffer.putBulkData(pose, quad, tint[0], tint[1], tint[2], 1.0f, lightmap, overlay, true);
        }

        // Cancelling only after all quads are emitted stops vanilla from drawing the same quads a
        // second time untinted.
        info.cancel();
    }
}
