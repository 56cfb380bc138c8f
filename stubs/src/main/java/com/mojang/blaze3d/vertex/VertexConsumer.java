// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a vertex sink.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
