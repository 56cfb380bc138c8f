// Stand-in for Minecraft (not served here): a hostile mob; this stand-in can be made directly, as a zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    public Monster(Level level, String name, float maxHealth) {
        this(EntityType.ZOMBIE, level, name, maxHealth);
    }

    protected Monster(EntityType<?> type, Level level, String name, float maxHealth) {
        super(type, level, name, maxHealth);
    }
}
