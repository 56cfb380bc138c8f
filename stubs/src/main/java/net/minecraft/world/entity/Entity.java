// Stand-in for Minecraft (not served here): an entity in a level, with position, id, name and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.create();
    private String name;
    private double x;
    private double y;
    private double z;
    private RemovalReason removalReason;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level, String name) {
        this.type = type;
        this.level = level;
        this.name = name;
        // Minecraft's constructor does not add the entity to its level; callers there call
        // addFreshEntity.
        if (level != null) level.addFreshEntity(this);
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public RandomSource getRandom() {
        return random;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbHeight() {
        // Fixed for every type here; Minecraft reads the height from the entity's dimensions.
        return 1.8F;
    }

    public AABB getBoundingBox() {
        // Always 0.6 wide here, whatever the type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + getBbHeight(), z + 0.3);
    }

    public DamageSources damageSources() {
        // A new set each call here, not the level's shared one.
        return new DamageSources();
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
    }

    /** Takes the entity out of this level after it was moved to another dimension. */
    public void removeAfterChangingDimensions() {
        remove(RemovalReason.CHANGED_DIMENSION);
    }

    /** Why the entity left the level; null while it is in it. */
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        /** Whether the entity is gone for good, rather than moved elsewhere. */
        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
