// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a texture atlas. Each sprite asked for gets the next 16th of the atlas, so
// sprites differ in their UVs; none is drawn.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            float u0 = (sprites.size() % 16) / 16F;
            return new TextureAtlasSprite(new SpriteContents(n), u0, u0 + 1 / 16F, 0F, 1 / 16F);
        });
    }
}
