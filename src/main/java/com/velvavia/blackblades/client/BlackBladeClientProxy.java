package com.velvavia.blackblades.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class BlackBladeClientProxy {
    private BlackBladeClientProxy() {
    }

    /**
     * Reloads resources on the client thread so retextured models are rebuilt; it does nothing
     * until a player exists.
     */
    public static void refreshClientModels() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g != null) {
            mc.execute(mc::func_213237_g);
        }
    }
}
