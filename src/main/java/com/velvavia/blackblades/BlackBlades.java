/*
 * Wires the mod into the loader at construction: it registers the common and client config specs,
 * attaches the advancement-trigger and ability registers to the mod bus, and adds listeners for
 * network setup and config changes there, plus a command listener on the game bus. When either
 * config loads or reloads, the matching static cache is rebuilt or dropped, so code reading those
 * caches sees current values.
 */
package com.velvavia.blackblades;

import com.velvavia.blackblades.config.BlackBladesClientConfig;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.network.BlackBladesNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BlackBlades mod entry point: registers configs, triggers, abilities, networking and commands.
 */
@Mod(BlackBlades.MOD_ID)
public class BlackBlades {

    public static final String MOD_ID = "blackblades";
    public static final Logger LOGGER = LoggerFactory.getLogger("BlackBlades");

    public BlackBlades(IEventBus modBus, ModContainer container) {
        // Register config specs so ModConfigEvent.Loading/Reloading fires.
        container.registerConfig(ModConfig.Type.COMMON,
                BlackBladesConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT,
                BlackBladesClientConfig.CLIENT_SPEC);

        com.velvavia.blackblades.advancements.ModTriggers.register(modBus);
        com.velvavia.blackblades.abilities.BlackBladesAbilities.register(modBus);

        // Only the method reference is added here; BlackBladesNetwork.register runs later, when
        // the mod bus posts the event type it accepts.
        modBus.addListener(BlackBladesNetwork::register);

        modBus.addListener(BlackBlades::onConfigLoad);
        modBus.addListener(BlackBlades::onConfigReload);

        // Commands go on the game bus, not the mod bus, because RegisterCommandsEvent is posted
        // there.
        NeoForge.EVENT_BUS.addListener(BlackBlades::onRegisterCommands);
    }

    private static void onConfigLoad(ModConfigEvent.Loading event) {
        refreshCaches(event.getConfig());
    }

    private static void onConfigReload(ModConfigEvent.Reloading event) {
        refreshCaches(event.getConfig());
    }

    private static void refreshCaches(ModConfig config) {
        // Specs are compared by reference; a config whose spec is neither of the two falls through
        // with no cache change.
        if (config.getSpec() == BlackBladesConfig.COMMON_SPEC) {
            BlackBladesConfig.rebuildMeitoCaches();
        } else if (config.getSpec() == BlackBladesClientConfig.CLIENT_SPEC) {
            BlackBladesClientConfig.invalidateCache();
        }
    }

    /** Registers the mod's commands. */
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        com.velvavia.blackblades.commands.BlackBladeCommand.register(event.getDispatcher());
        com.velvavia.blackblades.commands.BalancePresetCommand.register(event.getDispatcher());
        com.velvavia.blackblades.commands.ProgressCommands.register(event.getDispatcher());
        com.velvavia.blackblades.commands.BlackFistCommand.register(event.getDispatcher());
    }
}
