// Stand-in for Minecraft (not served here): a server with one level, the overworld, and its players. Its world
// folder holds the overworld's saved data; stopping the server saves it.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Path worldFolder;
    private final ServerLevel overworld;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(this);
    }

    public Path getWorldPath() {
        return worldFolder;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return Level.OVERWORLD.equals(key) ? overworld : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Saves the world's data, as the server does when it stops. */
    public void stopServer() {
        overworld.getDataStorage().save();
    }
}
