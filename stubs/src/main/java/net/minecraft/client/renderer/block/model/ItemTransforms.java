// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): how an item model is placed in each display context.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
}
