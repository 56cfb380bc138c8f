/*
 * Creates the deferred register holding the Fist Of Love ability core and attaches it to the mod
 * bus. It also adds the core's holder to the brawler and black leg ability lists, so the ability
 * can be offered to users of either style.
 */
package com.velvavia.blackblades.abilities;

import com.velvavia.blackblades.BlackBlades;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * BlackBlades ability registration.
 *
 * <p>Ability cores ({@link AbilityCore}) are registered through a deferred register and
 * added to MNM's brawler and black leg ability lists.</p>
 */
public final class BlackBladesAbilities {

    private static final DeferredRegister<AbilityCore<? extends IAbility>> ABILITIES =
            DeferredRegister.create(WyRegistry.Keys.ABILITIES, BlackBlades.MOD_ID);

    public static final DeferredHolder<AbilityCore<? extends IAbility>, AbilityCore<FistOfLoveAbility>> FIST_OF_LOVE =
            ABILITIES.register("fist_of_love", FistOfLoveAbility::createCore);

    private static boolean registered;

    private BlackBladesAbilities() {}

    public static void register(IEventBus modBus) {
        // The flag makes repeat calls no-ops, so the holder is never appended to the two shared
        // lists twice.
        if (registered) {
            return;
        }
        registered = true;

        ABILITIES.register(modBus);
        // The lists receive the holder, not the core; the core itself is built only when the
        // registry is filled.
        ModAbilities.BRAWLER_ABILITIES.add(FIST_OF_LOVE);
        ModAbilities.BLACK_LEG_ABILITIES.add(FIST_OF_LOVE);
    }
}
