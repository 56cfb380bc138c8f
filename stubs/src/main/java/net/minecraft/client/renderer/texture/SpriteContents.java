// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): a sprite's image, known by name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name) {
}
