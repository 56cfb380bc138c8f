// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a vertex sink.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface VertexConsumer {
    /** Adds a quad's vertices, tinted by the given color. */
    void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha,
                     int light, int overlay, boolean readExistingColor);
}
