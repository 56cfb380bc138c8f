// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): draws the items in the player's hands.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
