// Stand-in for Minecraft (not served here): a player on the server, with its connection and the triggers fired for it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final List<CriterionTrigger<?>> firedTriggers = new ArrayList<>();
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
        level.getServer().getPlayerList().getPlayers().add(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    @Override
    public MinecraftServer getServer() {
        return serverLevel().getServer();
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Advancement triggers fired for this player, oldest first. */
    public List<CriterionTrigger<?>> firedTriggers() {
        return firedTriggers;
    }
}
