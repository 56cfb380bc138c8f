// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the model manager and its texture atlases.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas getAtlas(ResourceLocation location) {
        return atlases.computeIfAbsent(location, l -> new TextureAtlas());
    }
}
