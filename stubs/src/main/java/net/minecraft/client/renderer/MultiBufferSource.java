// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): vertex buffers.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
