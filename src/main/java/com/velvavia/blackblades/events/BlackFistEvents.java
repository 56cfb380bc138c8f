/*
 * Tracks how a bare-handed Brawler or Black-Leg fighter progresses toward a forged Black Fist, and
 * applies that fist's combat effects once it is forged. Each player tick spent practicing unarmed
 * in combat mode adds training time, plus haki imbue time while hardening is active. The tick
 * handler forges the fist once BlackFistData reports readiness. Strong fist kills made before
 * forging raise a strong-kill count. After forging, the damage and critical-hit handlers add
 * bonuses, and kills award Forging Points that drive rank-ups, milestones and the Weapon
 * Chronicle. All state lives in BlackFistData and is pushed to the client periodically and after
 * lifecycle events.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.data.WeaponChronicle;
import com.velvavia.blackblades.gameplay.BalanceRules;
import com.velvavia.blackblades.gameplay.CombatProgress;
import com.velvavia.blackblades.gameplay.Feedback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;

@EventBusSubscriber(modid = "blackblades")
public class BlackFistEvents {

    /**
     * Thresholds compared against the post-forge Forging Points total, not a raw kill count. One
     * kill can add several points, so a single kill may jump past a threshold.
     */
    private static final int[] KILL_MILESTONES = {50, 100, 250, 500, 1000};

    /**
     * Ticks between routine client syncs. A sync happens on each tick where player.tickCount is a
     * multiple of 100, which is every 5 seconds at 20 ticks per second.
     */
    private static final int SYNC_INTERVAL = 100;

    // --- shared combat helpers -------------------------------------------------------

    private static MutableComponent tr(String key, Object... args) {
        // Returns a MutableComponent so callers can chain withStyle directly.
        return Component.translatable(key, args);
    }

    /**
     * Returns true if the unarmed fighter's MNM style is Brawler or Black-Leg.
     * This determines strong-kill attribution and Black Fist training eligibility.
     * Resilient to API/enum name changes via a safe string fallback.
     */
    public static boolean isUnarmedFighter(Player player) {
        // Checks the isBrawler/isBlackLeg flags first. If neither is set, it falls back to the
        // style's toString, lowercased with underscores and spaces removed, so both "BLACK_LEG"
        // and "Black Leg" become "blackleg". Absent stats or any exception yield false, so the
        // player is then treated as a non-fighter by every gate that uses this.
        try {
            EntityStatsData props = EntityStatsData.get(player).orElse(null);
            if (props == null) return false;
            if (props.isBrawler() || props.isBlackLeg()) return true;
            Object fightingStyle = props.getFightingStyle().orElse(null);
            if (fightingStyle == null) return false;
            String name = fightingStyle.toString().toLowerCase().replace("_", "").replace(" ", "");
            return name.contains("brawler") || name.contains("blackleg");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInCombatMode(Player player) {
        try {
            // Absent stats data maps to false, and so does any exception thrown during the lookup.
            return EntityStatsData.get(player).map(EntityStatsData::isInCombatMode).orElse(false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasHakiActive(Player player) {
        // Hardening state feeds three things: the fist damage multiplier, the accrual of haki
        // imbue time, and the doubled mining speed.
        return HakiHelper.hasHardeningActive(player);
    }

    /** An unarmed hit by a forged Black Fist that earns the damage bonus. */
    private static boolean isEmpoweredFistStrike(DamageSource source, Player player) {
        // All five conditions must hold: an empty main hand, a forged fist, combat mode, a
        // Brawler/Black-Leg style, and a source CombatProgress accepts as a fist attack. The cheap
        // checks come first, so the stats lookups only run for unarmed, forged players.
        return player.getMainHandItem().isEmpty()
                && BlackFistData.isBlackFist(player)
                && isInCombatMode(player)
                && isUnarmedFighter(player)
                && CombatProgress.isFistAttack(source, player);
    }

    // --- player tick: training & forging --------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Progress is kept on the logical server only, so client-side ticks return here and do
        // nothing.
        if (player.level().isClientSide()) return;

        // A forged player stops accruing training and only receives the periodic sync. The early
        // return also skips the readiness check, so forgeBlackFist cannot run a second time.
        if (BlackFistData.isBlackFist(player)) {
            if (player.tickCount % SYNC_INTERVAL == 0) BlackFistData.syncToClient(player);
            return;
        }

        if (player.getMainHandItem().isEmpty() && isInCombatMode(player) && isUnarmedFighter(player)) {
            // Time is added one tick at a time, and only while CombatProgress reports active
            // practice. Both progress values are read before and after the update so pulse can
            // tell whether a quarter was crossed.
            if (CombatProgress.isPracticing(player)) {
                float before = BlackFistData.getTrainingProgress(player);
                float hakiBefore = BlackFistData.getHakiProgress(player);
                BlackFistData.addTrainingTime(player, 1L);
                if (hasHakiActive(player)) {
                    BlackFistData.addHakiImbueTime(player, 1L);
                }
                pulse(player, before, BlackFistData.getTrainingProgress(player), "blackblades.pulse.fist_training");
                pulse(player, hakiBefore, BlackFistData.getHakiProgress(player), "blackblades.pulse.fist_haki");
            }

            // Readiness is polled once per second. Forging syncs on its own, so the routine sync
            // sits in the else branch. On tick 100 with the player not ready, the first test fails
            // and the sync runs.
            if (player.tickCount % 20 == 0 && BlackFistData.isReadyToForge(player)) {
                forgeBlackFist(player);
            } else if (player.tickCount % SYNC_INTERVAL == 0) {
                BlackFistData.syncToClient(player);
            }
        }
    }

    /** Pulses a non-intrusive progress note when a tracked stat crosses a %-quarter. */
    private static void pulse(Player player, float before, float after, String key) {
        // quarter is a percentage of progress; 0 means no quarter was crossed on this tick. A crossed
        // value is passed as the translation argument, and reaching 100 is styled gold instead of
        // gray.
        if (!BlackBladesConfig.progressPulses()) return;
        int quarter = BalanceRules.crossedQuarter(before, after);
        if (quarter > 0) {
            Feedback.pulse(player, tr(key, quarter).withStyle(quarter >= 100 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }
    }

    // --- player lifecycle -----------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends the stored data so the client shows current progress as soon as the player joins.
        BlackFistData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Copying on the server carries training, rank and stats over to the new player entity
        // that replaces the old one. The respawn handler below then sends that data to the client.
        if (!event.getEntity().level().isClientSide()) {
            BlackFistData.copyData(event.getOriginal(), event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // On respawn the client receives a new player entity, so the data is sent again.
        BlackFistData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        // A dimension change also recreates the client-side player, so the data is sent again.
        BlackFistData.syncToClient(event.getEntity());
    }

    // --- forging --------------------------------------------------------------------

    public static void forgeBlackFist(Player player) {
        // The flag and rank are set and synced before any effects play, so the stored state is
        // correct even when the player is not a ServerPlayer and the effect block is skipped.
        BlackFistData.setBlackFist(player, true);
        BlackFistData.setRank(player, BlackFistData.BlackFistRank.FORGED);
        BlackFistData.syncToClient(player);

        if (player instanceof ServerPlayer sp) {
            ServerLevel level = sp.serverLevel();
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.7F, 0.6F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 0.7F);
            level.sendParticles(ParticleTypes.SQUID_INK,
                    player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.4, 0.6, 0.4, 0.03);
            level.sendParticles(ParticleTypes.LARGE_SMOKE,
                    player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.3, 0.5, 0.3, 0.05);

            Feedback.moment(sp,
                    tr(BlackFistData.BlackFistRank.FORGED.getTranslationKey()).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    tr("blackblades.blackfist.event.forged.subtitle").withStyle(ChatFormatting.GRAY));

            // Server-wide announcement, gated by config.
            MutableComponent msg = tr("blackblades.blackfist.event.server_forged",
                    player.getName().copy().withStyle(ChatFormatting.GOLD),
                    tr(BlackFistData.BlackFistRank.FORGED.getTranslationKey()).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
            ).withStyle(ChatFormatting.GRAY);
            // The config flag is handed to Feedback.broadcast along with the message; the helper
            // receives the flag rather than this code deciding whether to send.
            Feedback.broadcast(sp.getServer(), msg, BlackBladesConfig.broadcastForges());
        }
    }

    // --- incoming-damage buff, final reduction & richer Legendary particles ---------

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        var source = event.getSource();
        // Only damage whose source entity is a player gets buffed.
        if (!(source.getEntity() instanceof Player player)) return;
        if (!isEmpoweredFistStrike(source, player)) return;

        // 1) Flat buff.
        float result = event.getAmount() + BlackFistData.getTotalDamageBonus(player);

        // 2) Active hardening haki multiplies the fist (before armor reduction).
        if (hasHakiActive(player)) result *= (float) BlackBladesConfig.getBlackFistHakiMultiplier();
        event.setAmount(result);

        // 3) Per-hit armor-penetration addition (skipped for armor-bypassing sources).
        float extraPen = BlackFistData.getTotalArmorPenetration(player);
        // Adds a modifier that reworks the armor reduction value through
        // BalanceRules.remainingReduction using the extra penetration. It is skipped when the
        // penetration is zero, and for sources that bypass armor, since no armor reduction applies
        // to them.
        if (extraPen > 0f && !source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            event.addReductionModifier(DamageContainer.Reduction.ARMOR,
                    (container, reduction) -> BalanceRules.remainingReduction(reduction, extraPen));
        }

        // Richer Legendary effect (server-side particles reach all clients).
        if (BlackBladesConfig.enableParticles()
                && BlackFistData.getRank(player) == BlackFistData.BlackFistRank.LEGENDARY
                && event.getEntity().level() instanceof ServerLevel level) {
            // Particles are placed at half the target's bounding-box height so they appear at its
            // center. This only happens for a Legendary rank and only when particles are enabled.
            LivingEntity target = event.getEntity();
            level.sendParticles(ParticleTypes.SMOKE,
                    target.getX(), target.getY() + target.getBbHeight() / 2.0f, target.getZ(),
                    8, 0.3, 0.3, 0.3, 0.1);
        }
    }

    // --- critical hit ---------------------------------------------------------------

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        // Unlike the damage buff, this handler does not require combat mode. The bonus is
        // additive: a vanilla 1.5 multiplier plus a 0.25 crit bonus gives 1.75.
        if (!event.isCriticalHit()) return;
        if (!player.getMainHandItem().isEmpty()) return;
        if (!BlackFistData.isBlackFist(player) || !isUnarmedFighter(player)) return;
        event.setDamageMultiplier(event.getDamageMultiplier() + BlackFistData.getTotalCritBonus(player));

        // The multiplier is set on both sides, but the stat counter and particles only run on the
        // server.
        if (player.level().isClientSide()) return;
        BlackFistData.addCriticalHit(player);

        if (BlackBladesConfig.enableCritParticles()
                && player instanceof ServerPlayer sp
                && event.getTarget() instanceof LivingEntity target) {
            sp.serverLevel().sendParticles(ParticleTypes.SQUID_INK,
                    target.getX(), target.getY() + target.getBbHeight() / 2.0f, target.getZ(),
                    10, 0.3, 0.3, 0.3, 0.2);
        }
    }

    // --- kill tracking: strong kills / Forging Points & milestones -------------------

    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        if (killed.level().isClientSide()) return;
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!player.getMainHandItem().isEmpty()) return;
        // The same gates as training apply here: an empty main hand, combat mode, and a
        // Brawler/Black-Leg style.
        if (!isInCombatMode(player) || !isUnarmedFighter(player)) return;

        // Only a genuine bare-fist strike can count toward Black Fist.
        if (!CombatProgress.isFistAttack(event.getSource(), player)) return;

        // Internal stats first (gated by the stat-tracking config).
        if (BlackBladesConfig.isStatTrackingEnabled() && BlackFistData.isBlackFist(player)) {
            BlackFistData.addTotalKill(player);
        }
        // ItemStack.EMPTY is passed as the weapon because the kill was bare-handed.
        if (!CombatProgress.hasContribution(player, killed, ItemStack.EMPTY)) return;
        // The Doriki threshold is passed along with the victim. A result of zero or less means the
        // kill is not a strong kill, and nothing further happens.
        int points = CombatProgress.points(killed, BlackBladesConfig.getBlackFistDorikiThreshold());
        if (points <= 0) return;

        // An un-forged fist counts the kill as a strong kill toward forging,
        // but earns no Forging Points yet.
        if (!BlackFistData.isBlackFist(player)) {
            // Before forging, each strong kill adds exactly 1 regardless of its points.
            // saturatedAdd keeps the count from overflowing.
            float before = BlackFistData.getStrongKillsProgress(player);
            int kills = BalanceRules.saturatedAdd(BlackFistData.getStrongKills(player), 1);
            BlackFistData.setStrongKills(player, kills);
            Feedback.pulse(player, tr("blackblades.blackfist.event.strong_kill_progress", kills,
                    BlackBladesConfig.getBlackFistStrongKillsRequired()).withStyle(ChatFormatting.GREEN));
            pulse(player, before, BlackFistData.getStrongKillsProgress(player), "blackblades.pulse.fist_kills");
            BlackFistData.syncToClient(player);
            return;
        }

        // Forged: strong kills award Forging Points.
        int previousPostForge = BlackFistData.getPostForgeKills(player);
        // Points are added here rather than 1. For example, 48 + 5 = 53 crosses the 50 milestone.
        BlackFistData.setPostForgeKills(player, BalanceRules.saturatedAdd(previousPostForge, points));

        if (BlackBladesConfig.trackBossKills() && CombatProgress.isVanillaBoss(killed)) {
            BlackFistData.addBossKill(player);
        }

        // Record the victory against the fist-of-record for the Weapon Chronicle.
        WeaponChronicle.victory(WeaponChronicle.fist(player), killed, points);

        BlackFistData.BlackFistRank previousRank = BlackFistData.getRank(player);
        // The rank is read before and after the update, which is how a rank-up is detected.
        BlackFistData.checkAndUpdateRank(player);
        BlackFistData.BlackFistRank newRank = BlackFistData.getRank(player);

        // The sound, particles and title only play when the rank actually changed and the player
        // is a ServerPlayer.
        if (newRank != previousRank && player instanceof ServerPlayer sp) {
            sp.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.8F, 1.0F);
            sp.serverLevel().sendParticles(ParticleTypes.SQUID_INK,
                    sp.getX(), sp.getY() + 1.0, sp.getZ(), 25, 0.5, 0.8, 0.5, 0.05);

            Feedback.moment(sp,
                    tr(newRank.getTranslationKey()).withStyle(newRank.getChatFormatting(), ChatFormatting.BOLD),
                    tr("blackblades.blackfist.event.rankup.subtitle").withStyle(ChatFormatting.GRAY));

            // A server-wide announcement is made only when the new rank is Legendary, and it is
            // subject to its own config flag.
            if (newRank == BlackFistData.BlackFistRank.LEGENDARY) {
                MutableComponent msg = tr("blackblades.blackfist.event.legendary",
                        player.getName().copy().withStyle(ChatFormatting.GOLD),
                        tr(newRank.getTranslationKey()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                ).withStyle(ChatFormatting.GRAY);
                Feedback.broadcast(sp.getServer(), msg, BlackBladesConfig.broadcastLegendary());
            }
        }

        if (BlackBladesConfig.showMilestoneNotifications()) {
            int milestone = BalanceRules.crossedMilestone(previousPostForge, BlackFistData.getPostForgeKills(player), KILL_MILESTONES);
            // A positive result is the milestone value shown to the player, such as 50 when the
            // total moves from 48 to 53.
            if (milestone > 0) {
                Feedback.pulse(player, tr("blackblades.blackfist.event.milestone", milestone).withStyle(ChatFormatting.GOLD));
            }
        }

        // One sync at the end covers the kill count, rank and point changes made above.
        BlackFistData.syncToClient(player);
    }
}
