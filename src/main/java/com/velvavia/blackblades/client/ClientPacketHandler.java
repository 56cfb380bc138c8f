/*
 * Handles server replies on the client. Menu replies either open BlackBladeMenuScreen or refresh
 * one that is already open. Black fist syncs apply the data to the local player and clear a cached
 * tooltip map by reflection. A count of expected refreshes is raised by markRefreshRequested and
 * spent one per reply in openMenu, which keeps refresh replies from opening a new screen. openMenu
 * also stores the practice cooldown with the game time it arrived, so practiceTicksLeftNow can
 * count it down without further packets.
 */
package com.velvavia.blackblades.client;

import com.velvavia.blackblades.data.BlackFistData;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

public final class ClientPacketHandler {
    // Used only to flush mineminenomi's stale ability-icon tooltips after a sync.
    private static Field abilityTooltipCache;
    /**
     * Set when the lookup is first attempted, whether it succeeds or not, so the reflection runs
     * at most once.
     */
    private static boolean abilityTooltipCacheResolved;

    private ClientPacketHandler() {}

    /**
     * Counts one more menu reply that is expected as a refresh.
     *
     * <p>While refreshes are owed, a reply only refreshes an open menu screen
     * and never opens a new one.
     */
    public static void markRefreshRequested() {
        refreshesInFlight++;
    }

    /**
     * Replies still owed as refreshes; openMenu decrements it only while it is above zero.
     */
    private static int refreshesInFlight;

    /**
     * -1 means no cooldown has been reported yet.
     */
    private static int practiceTicksLeft = -1;
    private static long practiceReportedAt;

    /**
     * The practice cooldown left at this moment, counted down locally from the
     * value the server last reported. Negative when none was reported.
     */
    public static int practiceTicksLeftNow() {
        Minecraft mc = Minecraft.getInstance();
        if (practiceTicksLeft >= 0 && mc.level != null) {
            // For example, 200 reported at game time 1000 and read at 1150 gives 50; read at 1300,
            // it clamps to 0 rather than going negative.
            return (int) Math.max(0L, practiceTicksLeft - (mc.level.getGameTime() - practiceReportedAt));
        }
        return practiceTicksLeft;
    }

    public static void openMenu(boolean fistsForm, int practiceTicksLeft) {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketHandler.practiceTicksLeft = practiceTicksLeft;
        practiceReportedAt = mc.level == null ? 0L : mc.level.getGameTime();
        // A reply is spent as a refresh whenever any are owed, even if no screen is open, and in
        // that case it opens nothing.
        boolean refresh = refreshesInFlight > 0;
        if (refresh) refreshesInFlight--;
        // An open menu is refreshed whatever the counter says.
        if (mc.screen instanceof BlackBladeMenuScreen open) {
            open.onServerRefresh();
            return;
        }
        // Opens only when no screen is showing, so a reply that arrives while another GUI is up
        // opens nothing.
        if (mc.screen == null && !refresh) {
            mc.setScreen(new BlackBladeMenuScreen(fistsForm));
        }
    }

    /**
     * Drops all owed refreshes so the next reply can open the menu again.
     */
    public static void resetRefreshes() {
        refreshesInFlight = 0;
    }

    public static void syncBlackFist(CompoundTag data) {
        Minecraft mc = Minecraft.getInstance();
        // With no local player the sync data is dropped.
        if (mc.player == null) return;
        BlackFistData.applyClientTag(mc.player, data);
        clearAbilityTooltipCache();
    }

    /**
     * Clears mineminenomi's cached ability tooltips so they are rebuilt from
     * the updated profile. The cache is reached by reflection; if it cannot be
     * found, clearing is skipped from then on.
     */
    private static void clearAbilityTooltipCache() {
        try {
            if (!abilityTooltipCacheResolved) {
                abilityTooltipCacheResolved = true;
                abilityTooltipCache = Class.forName(
                                "xyz.pixelatedw.mineminenomi.ui.screens.AbilitiesListScreen")
                        .getDeclaredField("TOOLTIPS_CACHE");
                abilityTooltipCache.setAccessible(true);
            }
            // Only a static field that holds a Map is cleared; any other value is left untouched.
            if (abilityTooltipCache != null
                    && abilityTooltipCache.get(null) instanceof Map<?, ?> cache) {
                cache.clear();
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Field missing or inaccessible; stop trying.
            abilityTooltipCache = null;
        }
    }
}
