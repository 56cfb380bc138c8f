// Stand-in for the Minecraft renderer (not rebuilt here; draws nothing): the sprites a particle cycles through.
package net.minecraft.client.particle;

public class SpriteSet {
}
