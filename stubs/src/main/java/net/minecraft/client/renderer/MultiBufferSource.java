// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): vertex buffers by render type. The buffer source keeps,
// in place of pixels, one line for each quad drawn into it: the render type and the quad's color.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return (pose, quad, red, green, blue, alpha, light, overlay, readExistingColor) -> drawn.add(
                    String.format(Locale.ROOT, "%s %.2f %.2f %.2f", type.name(), red, green, blue));
        }

        /** The quads drawn so far: render type and color, oldest first. */
        public List<String> drawn() {
            return drawn;
        }

    }
}
