/*
 * Registers two player criterion triggers, one for forging and one for receiving a black blade, in
 * a deferred register bound to the mod bus. The helper methods resolve each holder and fire it for
 * a server player. They work only once the register has been attached and the trigger registry
 * filled.
 */
package com.velvavia.blackblades.advancements;

import com.velvavia.blackblades.BlackBlades;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom advancement trigger types.
 */
public final class ModTriggers {

    private static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, BlackBlades.MOD_ID);

    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> FORGE_BLACK_BLADE =
            TRIGGERS.register("forge_black_blade", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> RECEIVE_BLACK_BLADE =
            TRIGGERS.register("receive_black_blade", PlayerTrigger::new);

    private ModTriggers() {}

    public static void register(IEventBus modBus) {
        TRIGGERS.register(modBus);
    }

    /** Fires the forge trigger for a player who forged a black blade. */
    public static void forged(ServerPlayer player) {
        // PlayerTrigger checks the player's advancements that list this trigger and grants any
        // whose conditions match.
        FORGE_BLACK_BLADE.get().trigger(player);
    }

    /** Fires the receive trigger for a player who received a black blade. */
    public static void received(ServerPlayer player) {
        RECEIVE_BLACK_BLADE.get().trigger(player);
    }
}
