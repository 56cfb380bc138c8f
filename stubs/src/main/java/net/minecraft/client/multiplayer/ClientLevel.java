// Stand-in for Minecraft (not served here): the client's copy of a level, with the particles shown in it (a sweep makes its
// particle through the sweep provider; other kinds are not drawn here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.particle.AttackSweepParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final AttackSweepParticle.Provider sweeps = new AttackSweepParticle.Provider(new SpriteSet());
    private final List<TextureSheetParticle> particles = new ArrayList<>();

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

    public void addParticle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        if (type == ParticleTypes.SWEEP_ATTACK) particles.add(sweeps.createParticle(type, this, x, y, z, xd, yd, zd));
    }

    /** The particles shown so far, oldest first. */
    public List<TextureSheetParticle> particles() {
        return particles;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }
}
