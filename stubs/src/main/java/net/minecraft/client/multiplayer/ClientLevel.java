// Stand-in for Minecraft (not served here): the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** The nearest player within the distance (any distance when negative), creative ones only if asked. */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeToo) {
        Player nearest = null;
        double r = distance < 0 ? Double.POSITIVE_INFINITY : distance;
        double best = r * r;
        AABB box = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);
        for (Player player : getEntitiesOfClass(Player.class, box, p -> creativeToo || !p.isCreative())) {
            double dx = player.getX() - x, dy = player.getY() - y, dz = player.getZ() - z;
            double d = dx * dx + dy * dy + dz * dz;
            if (d <= best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }
}
