/*
 * Lets Brawler and Black-Leg fighters mine bare-handed at a level set by their Black Fist rank.
 * Each block maps to a harvest level from 0 to 4 based on vanilla tool tags. Each player maps to a
 * configured mining level, which is lowered by one before comparison. canHarvestWithFists combines
 * the two values along with the config toggle and the empty-hand check. It is the shared gate for
 * the harvest check, the break-speed boost, stat tracking and hints. Blocks the player cannot yet
 * harvest trigger a throttled message naming the rank required.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.gameplay.Feedback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Black Fist mining — rank-based mining levels with a haki speed bonus.
 *
 * <p>A brawler or black-leg fighter's bare-handed mining level comes from the
 * configured level for their Black Fist rank.</p>
 *
 * <p><b>Bare hands only:</b> every check here gates on an EMPTY main hand, so a
 * brawler/black-leg using any weapon is unaffected.</p>
 */
@EventBusSubscriber(modid = "blackblades")
public class BlackFistMiningEvents {

    /** Map a block to the harvest level needed to harvest it bare-handed (0-4). */
    public static int getBlockHarvestLevel(BlockState state) {
        // Tests run from highest to lowest, so a block carrying several tags gets the highest
        // matching level.
        if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)
                || state.is(Blocks.ANCIENT_DEBRIS)
                || state.is(BlockTags.INCORRECT_FOR_DIAMOND_TOOL)
                || state.is(BlockTags.NEEDS_DIAMOND_TOOL)) {
            return 4;
        }
        if (state.is(BlockTags.NEEDS_IRON_TOOL))  return 3;
        if (state.is(BlockTags.NEEDS_STONE_TOOL)) return 2;
        // Level 1 covers pickaxe blocks that require the correct tool but carry no tier tag;
        // stone, for example. Everything else, such as dirt, is level 0.
        if (state.requiresCorrectToolForDrops()
                && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) return 1;
        return 0;
    }

    /**
     * Mining level for a player. Players who are not brawlers or black-leg fighters
     * get 0. Brawlers/black-leg are gated by Black Fist rank.
     */
    public static int getPlayerMiningLevel(Player player) {
        if (!BlackFistEvents.isUnarmedFighter(player)) return 0;
        // A fighter who has not yet forged a fist still gets the untrained level. Only
        // non-fighters get 0.
        if (!BlackFistData.isBlackFist(player)) return BlackBladesConfig.getMineLevelUntrained();
        return switch (BlackFistData.getRank(player)) {
            case LEGENDARY -> BlackBladesConfig.getMineLevelSupremeFist();
            case MASTERED  -> BlackBladesConfig.getMineLevelTekkiFist();
            case AWAKENED  -> BlackBladesConfig.getMineLevelSteelFist();
            case FORGED    -> BlackBladesConfig.getMineLevelIronFist();
            default        -> BlackBladesConfig.getMineLevelUntrained();
        };
    }

    /** Convert a mining level to a harvest level, clamped to -1..4. */
    public static int miningLevelToHarvestLevel(int miningLevel) {
        // Worked examples: mining level 0 becomes -1, so even level-0 blocks are refused. Level 3
        // becomes 2. Level 7 clamps to 4. A player's mining level must exceed the block's harvest
        // level by at least one.
        return Math.max(-1, Math.min(4, miningLevel - 1));
    }

    /** True if the player may harvest this block bare-handed. */
    public static boolean canHarvestWithFists(Player player, BlockState state) {
        if (!BlackBladesConfig.isBlackFistMiningEnabled()) return false;
        if (!player.getMainHandItem().isEmpty()) return false; // bare hands only
        if (!BlackFistEvents.isUnarmedFighter(player)) return false;
        return miningLevelToHarvestLevel(getPlayerMiningLevel(player)) >= getBlockHarvestLevel(state);
    }

    // --- break speed -----------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // LOWEST priority runs after other listeners, and the max on the final line only raises
        // their result, never lowers it.
        Player player = event.getEntity();
        if (!player.getMainHandItem().isEmpty()) return; // bare hands only
        if (!BlackBladesConfig.isBlackFistMiningEnabled()) return;

        BlockState state = event.getState();
        int harvestLevel = getBlockHarvestLevel(state);
        // A level-0 block outside the pickaxe, axe and shovel tags gets no boost and keeps its
        // normal speed.
        if (harvestLevel == 0 && !state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                && !state.is(BlockTags.MINEABLE_WITH_AXE)
                && !state.is(BlockTags.MINEABLE_WITH_SHOVEL)) return;
        if (!canHarvestWithFists(player, state)) return;

        boolean isBlackFist = BlackFistData.isBlackFist(player);
        // Unforged fighters are treated as rank NONE and get the default 4.0. Example: Forged
        // gives 7, times a 1.0 config multiplier, times 2 with haki active, for 14.
        float newSpeed = switch (isBlackFist ? BlackFistData.getRank(player) : BlackFistData.BlackFistRank.NONE) {
            case LEGENDARY -> 15.0f;
            case MASTERED  -> 12.0f;
            case AWAKENED  -> 9.0f;
            case FORGED    -> 7.0f;
            default        -> 4.0f; // untrained
        };
        newSpeed *= (float) BlackBladesConfig.getMiningSpeedMultiplier();
        if (BlackFistEvents.hasHakiActive(player)) newSpeed *= 2.0f;

        event.setNewSpeed(Math.max(event.getNewSpeed(), newSpeed));
    }

    // --- stat tracking on break ------------------------------------------------------

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (!BlackBladesConfig.isBlackFistMiningEnabled()) return;
        if (!player.getMainHandItem().isEmpty()) return; // bare-handed only
        // Creative players get neither stats nor hints.
        if (player.isCreative()) return; // creative players are skipped
        if (!BlackFistEvents.isUnarmedFighter(player)) return;

        BlockState state = event.getState();
        // The break itself is not cancelled here; the player only receives the hint.
        if (!canHarvestWithFists(player, state)) {
            hint(player, state);
            return;
        }

        // Only forged players have blocks and ores counted.
        if (BlackFistData.isBlackFist(player)) {
            BlackFistData.addBlockMined(player);
            if (state.is(Tags.Blocks.ORES)) BlackFistData.addOreMined(player);
        }

        // A small smoke burst appears at the block's center for harvest level 3 and above.
        if (BlackBladesConfig.enableParticles()
                && player instanceof ServerPlayer sp
                && getBlockHarvestLevel(state) >= 3) {
            BlockPos pos = event.getPos();
            ServerLevel level = sp.serverLevel();
            level.sendParticles(ParticleTypes.SMOKE,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    5, 0.2, 0.2, 0.2, 0.1);
        }
    }

    // --- allow harvesting when the rank permits -------------------------------------

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        Player player = event.getEntity();
        if (!player.getMainHandItem().isEmpty()) return; // only bare-handed
        // canHarvestWithFists itself refuses for non-brawler/black-leg players,
        // honors the mining toggle, and enforces the per-block harvest level.
        if (canHarvestWithFists(player, event.getTargetBlock())) {
            // This only ever grants harvesting, never denies it, so the earlier result stands
            // whenever the fist check fails.
            event.setCanHarvest(true);
        }
    }

    // --- per-click hint when a block needs a higher rank -----------------------------

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!player.getMainHandItem().isEmpty()) return;
        if (!BlackBladesConfig.isBlackFistMiningEnabled()) return;
        if (!BlackFistEvents.isUnarmedFighter(player)) return;
        // Hinting on left-click tells the player a block is out of reach as soon as they start
        // mining, before any break.
        if (canHarvestWithFists(player, player.level().getBlockState(event.getPos()))) return;
        hint(player, player.level().getBlockState(event.getPos()));
    }

    // --- anti-spam hint --------------------------------------------------------------

    private static final String LAST_HINT = "BlackBladesMiningHint";

    /**
     * Info message when a bare-handed player clicks/breaks a block that needs a
     * higher rank, shown at most once per 100 game ticks.
     */
    private static void hint(Player player, BlockState state) {
        String rankKey = getRankKeyForHarvestLevel(getBlockHarvestLevel(state));
        // Level-0 blocks have no required rank, so no hint is shown.
        if (rankKey == null) return;

        // The last hint time is stored in the player's persistent data. A missing key reads as 0.
        // Example: last at 1000 suppresses a hint at 1050 and allows one at 1100. If the game time
        // is earlier than the stored value, the hint is shown and the timestamp is reset.
        long now = player.level().getGameTime();
        long last = player.getPersistentData().getLong(LAST_HINT);
        if (now - last < 100 && now >= last) return;
        player.getPersistentData().putLong(LAST_HINT, now);

        Feedback.pulse(player,
                Component.translatable("blackblades.quality.mining_required")
                        .withStyle(ChatFormatting.RED)
                        .append(Component.translatable(rankKey).withStyle(ChatFormatting.GOLD)));
    }

    /** Names the Black Fist rank needed to mine a harvest level. */
    private static String getRankKeyForHarvestLevel(int harvestLevel) {
        // Harvest levels 1 through 4 map to Forged, Awakened, Mastered and Legendary in that
        // order.
        return switch (harvestLevel) {
            case 1 -> BlackFistData.BlackFistRank.FORGED.getTranslationKey();
            case 2 -> BlackFistData.BlackFistRank.AWAKENED.getTranslationKey();
            case 3 -> BlackFistData.BlackFistRank.MASTERED.getTranslationKey();
            case 4 -> BlackFistData.BlackFistRank.LEGENDARY.getTranslationKey();
            default -> null;
        };
    }
}
