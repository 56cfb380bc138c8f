// Stand-in for Minecraft (not served here): the wither boss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(Level level) {
        super(EntityType.WITHER, level, "Wither", 300F);
    }
}
