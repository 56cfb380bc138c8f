// Stand-in for NeoForge (not served here): what a payload handler is told: the player on this side.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
