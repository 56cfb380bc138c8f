// Stand-in for Minecraft (not served here): an entity kind, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Types here carry only their registry entry: no factory, size or category.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> ITEM = register("item");
    public static final EntityType<Entity> PLAYER = register("player");
    public static final EntityType<Entity> ZOMBIE = register("zombie");
    public static final EntityType<Entity> WITHER = register("wither");
    public static final EntityType<Entity> ENDER_DRAGON = register("ender_dragon");

    private static EntityType<Entity> register(String path) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(path), new EntityType<>());
    }
}
