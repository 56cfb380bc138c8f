// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): draws items. Every item's model is one plain quad; it is
// drawn untinted into the cutout buffer, and into the glint buffer too when the stack has foil.
package net.minecraft.client.renderer.entity;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private static final List<BakedQuad> QUADS = List.of(new BakedQuad(new int[0], -1, null, null, true));

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        renderQuadList(pose, buffers.getBuffer(RenderType.cutout()), QUADS, stack, light, overlay);
        if (stack.hasFoil()) renderQuadList(pose, buffers.getBuffer(RenderType.glint()), QUADS, stack, light, overlay);
    }

    public void renderQuadList(PoseStack pose, VertexConsumer buffer, List<BakedQuad> quads, ItemStack stack, int light,
                               int overlay) {
        for (BakedQuad quad : quads) buffer.putBulkData(pose.last(), quad, 1F, 1F, 1F, 1F, light, overlay, true);
    }
}
