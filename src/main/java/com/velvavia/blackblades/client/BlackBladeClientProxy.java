/*
 * Client-only helper that reloads all resource packs so models are rebuilt, doing nothing unless a
 * local player exists.
 */
package com.velvavia.blackblades.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class BlackBladeClientProxy {
    private BlackBladeClientProxy() {
    }

    public static void refreshClientModels() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null) {
            // Queued through execute so the reload runs on the client thread even when called from
            // elsewhere.
            mc.execute(mc::reloadResourcePacks);
        }
    }
}
