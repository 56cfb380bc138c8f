/*
 * Hooks the start of Entity.removeAfterChangingDimensions so that any entity removed through a
 * dimension change is first tagged in its persistent data.
 */
package com.velvavia.blackblades.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityDimensionChangeMixin {
    @Inject(method = "removeAfterChangingDimensions", at = @At("HEAD"))
    private void blackblades_markDimensionChange(CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        // The flag is written before the original removal runs, and nothing here ever clears it.
        self.getPersistentData().putBoolean("BlackBladesChangedDimension", true);
    }
}
