// Stand-in for Minecraft (not served here): the ender dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(Level level) {
        super(EntityType.ENDER_DRAGON, level, "Ender Dragon", 200F);
    }
}
