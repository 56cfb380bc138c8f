/*
 * Applies passive effects for black blades and forged meito on the server: damage scaling, the
 * four curses, critical-hit bonuses and kill-driven progression. An incoming hit passes through
 * two handlers in priority order. The first marks the hit to bypass logia. The second applies
 * Death Omen vulnerability, then adds a flat bonus, multiplies by a capped product of multipliers
 * and adds an armor-reduction modifier. Once damage is final, LivingDamageEvent.Pre builds pride
 * stacks and spawns hit particles, while the per-tick handler runs curse upkeep and meito haki
 * refunds. The kill handler feeds Bloodthirst blades, updates counters and rank, and sends
 * feedback. Feed time, pride stacks and the last pride hit are stored on the ItemStack through
 * BlackBladeData, so this state moves with the blade between hands and players.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeCurse;
import com.velvavia.blackblades.data.BlackBladeData.BlackBladeRank;
import com.velvavia.blackblades.data.BlackBladeData.MeitoGrade;
import com.velvavia.blackblades.data.WeaponChronicle;
import com.velvavia.blackblades.gameplay.BalanceRules;
import com.velvavia.blackblades.gameplay.CombatProgress;
import com.velvavia.blackblades.gameplay.Feedback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.data.entity.HakiData;

@EventBusSubscriber(modid = "blackblades")
public class BlackBladePassiveEvents {

    /**
     * Post-forge kill totals that raise a milestone notice when a single kill moves the total past
     * one of them; kept in ascending order.
     */
    private static final int[] KILL_MILESTONES = {10, 25, 50, 100, 150, 200, 300, 400, 500, 750, 1000};
    /**
     * Busoshoku exp tiers for Enma's Hunger. At 30 or more the curse boosts damage, below 20 it
     * drains and weakens, and values in between use a milder warning tier.
     */
    private static final int ENMA_DRAIN_WARNING = 30;
    private static final int ENMA_DRAIN_DANGER = 20;
    /** Death Omen: wielder takes this many times more damage. */
    private static final float DEATH_OMEN_VULNERABILITY = 1.15F;

    /**
     * Converts the configured seconds to ticks at 20 per second, so 30 seconds gives 600 ticks.
     * The config is read on every call, so a changed value takes effect at once.
     */
    private static int feedWindow() {
        return BlackBladesConfig.getBloodthirstFeedSeconds() * 20;
    }

    /**
     * True only when the attacker is a player with a black blade in the main hand and
     * CombatProgress counts the hit as a blade attack.
     */
    private static boolean isBlackBladeStrike(DamageSource source) {
        return source.getEntity() instanceof Player player
                && BlackBladeData.isBlackBlade(player.getMainHandItem())
                && CombatProgress.isBladeAttack(source, player);
    }

    /** Black blade strikes cut through logia intangibility. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onIncomingLogiaBypass(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (isBlackBladeStrike(event.getSource())) {
            // Sets the bypass flag on the damage source's handler. HIGHEST priority places this
            // ahead of the HIGH-priority scaling handler below.
            IDamageSourceHandler.getHandler(event.getSource()).bypassLogia();
        }
    }

    /**
     * Does two separate jobs. First it raises damage taken by a Death Omen wielder. Then it scales
     * damage dealt by a player whose blade attack uses a black blade or a forged meito.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;

        DamageSource source = event.getSource();

        if (target instanceof Player player) {
            ItemStack heldCurseStack = player.getMainHandItem();
            // Death Omen on the target's own main-hand blade raises damage from any other living
            // attacker by 15%, so 10 becomes 11.5. Self-inflicted hits and hits with no entity
            // source are unchanged.
            if (BlackBladeData.getCurse(heldCurseStack) == BlackBladeCurse.DEATH_OMEN
                    && source.getEntity() instanceof LivingEntity attacker && attacker != player) {
                event.setAmount(event.getAmount() * DEATH_OMEN_VULNERABILITY);
            }
        }

        if (source.getEntity() instanceof Player player) {
            // Returning here ends the whole handler, but only after the Death Omen step above has
            // already run.
            if (!CombatProgress.isBladeAttack(source, player)) return;
            ItemStack stack = player.getMainHandItem();
            if (stack.isEmpty()) return;
            boolean blackBlade = BlackBladeData.isBlackBlade(stack);
            boolean forgedMeito = BlackBladeData.getDisplayedMeitoGrade(stack) != MeitoGrade.NONE;
            // A forged meito that is not a black blade still gets the haki and final-damage
            // bonuses below, but not the flat bonus or the curse effects.
            if (!blackBlade && !forgedMeito) return;

            float damage = event.getAmount();
            HakiData hakiData = HakiData.get(player).orElse(null);

            // Only black blades add flat damage, plus a share scaled by Busoshoku mastery.
            if (blackBlade) {
                float flatBonus = BlackBladeData.getTotalDamageBonus(stack);
                damage += flatBonus;

                // Mastery is Busoshoku exp divided by max exp, clamped to 0..1. With a flat bonus
                // of 10 and exp 50 of 100, it adds 10 * 0.5 * 0.2 = 1, so the flat total is 11.
                // The check for a max above zero keeps the division defined.
                if (hakiData != null && hakiData.getMaxHakiExp() > 0) {
                    float mastery = BalanceRules.clamp01(
                            hakiData.getBusoshokuHakiExp() / hakiData.getMaxHakiExp());
                    damage += flatBonus * mastery * 0.2F;
                }
            }

            // The haki multipliers apply only while Busoshoku imbuing is active. Black blades take
            // the configured haki multiplier, and any meito adds its own haki bonus on top.
            boolean busoshoku = HakiHelper.hasImbuingActive(player);
            float bonusMult = 1.0F;
            if (busoshoku) {
                if (blackBlade) bonusMult *= BlackBladesConfig.getHakiDamageMultiplier();
                bonusMult *= 1.0F + BlackBladeData.getMeitoHakiDamageBonus(stack);
            }

            BlackBladeCurse curse = BlackBladeData.getCurse(stack);
            // Exp of 30 or more gives x1.25 with imbuing or x1.10 without. Exp below 20 gives
            // x0.85. From 20 up to 30 the multiplier is left as it is.
            if (curse == BlackBladeCurse.ENMAS_HUNGER && hakiData != null) {
                float exp = hakiData.getBusoshokuHakiExp();
                if (exp >= ENMA_DRAIN_WARNING) {
                    bonusMult *= busoshoku ? 1.25F : 1.10F;
                } else if (exp < ENMA_DRAIN_DANGER) {
                    bonusMult *= 0.85F;
                }
            } else if (curse == BlackBladeCurse.BLOODTHIRST) {
                // Within the feed window the blade gives x1.20, and after it lapses x0.95. A
                // never-fed blade reports Long.MAX_VALUE ticks and so counts as lapsed.
                long ticks = getTicksSinceFeed(player.level().getGameTime(), stack);
                bonusMult *= (ticks <= feedWindow()) ? 1.20F : 0.95F;
            } else if (curse == BlackBladeCurse.SOVEREIGNS_PRIDE) {
                // Each pride stack adds 5%, so 4 stacks give x1.20. Stacks grow in onDamageDealt
                // and are cleared by applySovereignsPride.
                bonusMult *= 1.0F + (BlackBladeData.getPrideStacks(stack) * 0.05F);
            } else if (curse == BlackBladeCurse.DEATH_OMEN) {
                // Counts living monsters within 12 blocks that are targeting the wielder, capped
                // at 5 and worth 6% each, so the most this adds is x1.30.
                int nearby = player.level().getEntitiesOfClass(Monster.class,
                        player.getBoundingBox().inflate(12.0),
                        mob -> mob.isAlive() && mob.getTarget() == player).size();
                bonusMult *= 1.0F + (Math.min(5, nearby) * 0.06F);
            }
            // The meito final-damage bonus multiplies after the curse step, on every blade that
            // reached this point.
            bonusMult *= 1.0F + BlackBladeData.getMeitoFinalDamageBonus(stack);

            // Only the multiplier is capped. The flat bonus was already added to the base, so the
            // result is (base + flat) * capped product.
            bonusMult = BalanceRules.cappedBonus(bonusMult,
                    BlackBladesConfig.getMaximumDamageMultiplier());
            event.setAmount(damage * bonusMult);

            // Pierce works as a modifier on the ARMOR reduction stage instead of raising the
            // amount, so it only shrinks what armor subtracts. It is skipped for damage that
            // already bypasses armor.
            float pierce = BlackBladeData.getTotalArmorPenetration(stack);
            if (pierce > 0 && !source.is(DamageTypeTags.BYPASSES_ARMOR)) {
                event.addReductionModifier(DamageContainer.Reduction.ARMOR,
                        (container, reduction) -> BalanceRules.remainingReduction(reduction, pierce));
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDamageDealt(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        // Damage at zero or below is ignored, so hits fully absorbed by earlier reductions neither
        // add pride stacks nor spawn particles.
        if (target.level().isClientSide() || event.getNewDamage() <= 0) return;

        if (event.getSource().getEntity() instanceof Player player) {
            if (!CombatProgress.isBladeAttack(event.getSource(), player)) return;
            ItemStack stack = player.getMainHandItem();
            if (!BlackBladeData.isBlackBlade(stack)) return;

            // The stack count and the time stamp both sit on the blade; the tick handler uses the
            // time stamp to clear stacks after a pause.
            if (BlackBladeData.getCurse(stack) == BlackBladeCurse.SOVEREIGNS_PRIDE) {
                BlackBladeData.addPrideStack(stack);
                BlackBladeData.setLastPrideHit(stack, player.level().getGameTime());
            }

            if (BlackBladesConfig.enableParticles() && target.level() instanceof ServerLevel sl) {
                BlackBladeRank rank = BlackBladeData.getRank(stack);
                // Particles appear at the target's mid-height: 5 ink for LEGENDARY, 3 smoke for
                // AWAKENED or above, and none for lower ranks.
                double yMid = target.getY() + target.getBbHeight() * 0.5;
                if (rank == BlackBladeRank.LEGENDARY) {
                    sl.sendParticles(ParticleTypes.SQUID_INK,
                            target.getX(), yMid, target.getZ(), 5, 0.2, 0.2, 0.2, 0.02);
                } else if (rank.getLevel() >= BlackBladeRank.AWAKENED.getLevel()) {
                    sl.sendParticles(ParticleTypes.SMOKE,
                            target.getX(), yMid, target.getZ(), 3, 0.15, 0.15, 0.15, 0.01);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        // Main-hand curses apply only to the held blade. Bloodthirst and meito upkeep below also
        // look at the offhand, and meito upkeep also looks at the mouth slot.
        ItemStack mainHandStack = player.getMainHandItem();
        if (!mainHandStack.isEmpty() && BlackBladeData.isBlackBlade(mainHandStack)) {
            switch (BlackBladeData.getCurse(mainHandStack)) {
                case ENMAS_HUNGER -> applyEnmasHunger(player);
                case SOVEREIGNS_PRIDE -> applySovereignsPride(player, mainHandStack);
                case DEATH_OMEN -> applyDeathOmen(player);
                default -> { }
            }
        }

        // When both hands hold a Bloodthirst blade, the penalty follows the worse-fed one.
        ItemStack bloodthirstStack = getHungriestHeldBloodthirstBlade(player);
        if (!bloodthirstStack.isEmpty()) {
            applyBloodthirst(player, bloodthirstStack);
        }

        ItemStack meitoStack = getBestHeldMeitoBlade(player);
        if (!meitoStack.isEmpty()) {
            applyMeitoHakiEfficiency(player, meitoStack);
        }
    }

    private static void applyMeitoHakiEfficiency(Player player, ItemStack stack) {
        // Once per second while imbuing, this removes up to the meito's per-second refund from
        // haki overuse, never going below zero. A refund of 5 against 3 overuse removes 3.
        if (player.tickCount % 20 != 0 || !HakiHelper.hasImbuingActive(player)) return;
        HakiData hakiData = HakiData.get(player).orElse(null);
        int refund = BlackBladeData.getMeitoHakiRefundPerSecond(stack);
        if (hakiData == null || refund <= 0 || hakiData.getHakiOveruse() <= 0) return;
        hakiData.alterHakiOveruse(-Math.min(refund, hakiData.getHakiOveruse()));
    }

    private static ItemStack getBestHeldMeitoBlade(Player player) {
        ItemStack best = ItemStack.EMPTY;
        int bestTier = 0;
        for (ItemStack stack : new ItemStack[]{
                player.getMainHandItem(),
                player.getOffhandItem(),
                BlackBladeEvents.getMouthSlotItem(player)}) {
            // Skips a null or empty stack in any of the three slots, including the mouth slot.
            if (stack == null || stack.isEmpty()) continue;
            int tier = BlackBladeData.getDisplayedMeitoGrade(stack).getTier();
            // A strict comparison means ties keep the earlier slot in the order main hand,
            // offhand, mouth. If no slot has a tier above 0, the result is EMPTY.
            if (tier > bestTier) {
                bestTier = tier;
                best = stack;
            }
        }
        return best;
    }

    private static void applyEnmasHunger(Player player) {
        HakiData hakiData = HakiData.get(player).orElse(null);
        if (hakiData == null) return;
        float exp = hakiData.getBusoshokuHakiExp();
        if (exp < ENMA_DRAIN_DANGER) {
            if (player.tickCount % 40 != 0) return;
            hakiData.alterHakiOveruse(8);
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 1, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 1, false, false));
            if (player.getHealth() > 1.0F) {
                // Bounded by both absolute health and a percentage, and never fatal.
                float raw = player.getMaxHealth() * 0.03F;
                player.hurt(player.damageSources().magic(),
                        Math.min(player.getHealth() - 1.0F, Math.max(1.0F, raw)));
            }
            // A rare pulse line calls out the strain. Throttled (this branch ticks every 2s
            // anyway) so it cannot spam chat over a long session.
            if (player.tickCount % 400 == 0) {
                // Because 400 is a multiple of 40, this fires once every 20 seconds while the
                // strain lasts.
                Feedback.pulse(player,
                        Component.translatable("blackblades.pulse.enma_strain").withStyle(ChatFormatting.DARK_RED));
            }
        } else if (exp < ENMA_DRAIN_WARNING && player.tickCount % 20 == 0) {
            hakiData.alterHakiOveruse(3);
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, false));
        } else if (!HakiHelper.hasImbuingActive(player) && player.tickCount % 20 == 0) {
            hakiData.alterHakiOveruse(2);
        }
    }

    private static void applySovereignsPride(Player player, ItemStack stack) {
        if (player.tickCount % 20 != 0) return;
        long lastPrideHit = BlackBladeData.getLastPrideHit(stack);
        // Checked once per second. Stacks clear after more than 200 ticks (10 seconds) with no
        // landed hit. A zero time stamp means no hit yet and skips the clear.
        if (lastPrideHit > 0 && player.level().getGameTime() - lastPrideHit > 200L
                && BlackBladeData.getPrideStacks(stack) > 0) {
            BlackBladeData.clearPrideStacks(stack);
        }
    }

    private static void applyDeathOmen(Player player) {
        // Every 2 seconds, skipped in creative and spectator modes. Applies Unluck for 6 seconds,
        // then pulls up to 8 living monsters within 24 blocks onto the wielder.
        if (player.tickCount % 40 != 0) return;
        if (player.isCreative() || player.isSpectator()) return;
        player.addEffect(new MobEffectInstance(MobEffects.UNLUCK, 120, 0, false, false));

        int assigned = 0;
        for (Monster mob : player.level().getEntitiesOfClass(Monster.class,
                player.getBoundingBox().inflate(24.0), LivingEntity::isAlive)) {
            // Monsters already locked on someone else are left alone. Ones with no target, or
            // already targeting the wielder, are set and counted toward the 8.
            if (mob.getTarget() != null && mob.getTarget() != player) continue;
            mob.setTarget(player);
            if (++assigned >= 8) break;
        }
    }

    private static void applyBloodthirst(Player player, ItemStack stack) {
        long now = player.level().getGameTime();
        long curseFeedTime = BlackBladeData.getCurseFeedTime(stack);

        // A feed time that is missing or ahead of the current game time is reset to now. This
        // gives the blade a full window instead of starting it as starved.
        if (curseFeedTime <= 0L || curseFeedTime > now) {
            BlackBladeData.setCurseFeedTime(stack, now);
            return;
        }

        long ticksSinceLastFeed = getTicksSinceFeed(player.level().getGameTime(), stack);
        // After the window lapses, Hunger is applied for 6 seconds every 2 seconds. Past twice the
        // window (1200 ticks for a 600-tick window), 1 magic damage is added every 4 seconds,
        // never leaving less than 1 health.
        if (ticksSinceLastFeed > feedWindow() && player.tickCount % 40 == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120, 0, false, false));
            if (ticksSinceLastFeed > feedWindow() * 2L && player.tickCount % 80 == 0 && player.getHealth() > 1.0F) {
                player.hurt(player.damageSources().magic(), Math.min(1.0F, player.getHealth() - 1.0F));
            }
        }
    }

    private static ItemStack getHungriestHeldBloodthirstBlade(Player player) {
        ItemStack hungriestStack = ItemStack.EMPTY;
        // Starting at Long.MIN_VALUE lets the first Bloodthirst blade win. Never-fed blades report
        // Long.MAX_VALUE and so beat fed ones. On a tie the main hand is kept.
        long hungriestTicks = Long.MIN_VALUE;
        long now = player.level().getGameTime();

        for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            if (!isBloodthirstBlade(stack)) continue;
            long ticks = getTicksSinceFeed(now, stack);
            if (ticks > hungriestTicks) {
                hungriestTicks = ticks;
                hungriestStack = stack;
            }
        }
        return hungriestStack;
    }

    /**
     * Feeds every Bloodthirst blade in either hand, not only the one that struck, and returns
     * whether any were fed.
     */
    private static boolean feedHeldBloodthirstBlades(Player player) {
        boolean fed = false;
        long now = player.level().getGameTime();
        for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            if (isBloodthirstBlade(stack)) {
                BlackBladeData.setCurseFeedTime(stack, now);
                fed = true;
            }
        }
        return fed;
    }

    private static boolean isBloodthirstBlade(ItemStack stack) {
        return !stack.isEmpty()
                && BlackBladeData.isBlackBlade(stack)
                && BlackBladeData.getCurse(stack) == BlackBladeCurse.BLOODTHIRST;
    }

    private static long getTicksSinceFeed(long now, ItemStack stack) {
        long lastFeed = BlackBladeData.getCurseFeedTime(stack);
        // A stored time of zero or less means never fed. Returning Long.MAX_VALUE makes such a
        // blade fail every feed-window check.
        return lastFeed <= 0L ? Long.MAX_VALUE : now - lastFeed;
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        ItemStack stack = player.getMainHandItem();
        // Only hits already judged critical are boosted. The blade's crit bonus is added to the
        // multiplier, so 1.5 plus 0.25 gives 1.75.
        if (!event.isCriticalHit() || stack.isEmpty() || !BlackBladeData.isBlackBlade(stack)) return;

        event.setDamageMultiplier(event.getDamageMultiplier() + BlackBladeData.getTotalCritBonus(stack));
        // The multiplier applies on both sides, but the counter and its burst are server-only.
        if (player.level().isClientSide()) return;
        BlackBladeData.addCriticalHit(stack);

        if (BlackBladesConfig.enableCritParticles()
                && player instanceof ServerPlayer sp
                && event.getTarget() instanceof LivingEntity target) {
            sp.serverLevel().sendParticles(ParticleTypes.SQUID_INK,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    12, 0.4, 0.4, 0.4, 0.1);
        }
    }

    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        if (killed.level().isClientSide()) return;

        DamageSource source = event.getSource();
        if (source.getEntity() instanceof Player player) {
            if (!CombatProgress.isBladeAttack(source, player)) return;
            ItemStack stack = player.getMainHandItem();
            if (stack.isEmpty()) return;

            double threshold = BlackBladeData.getDorikiThreshold();
            // No points are given unless CombatProgress records the player's contribution to the
            // kill.
            int pts = CombatProgress.hasContribution(player, killed, stack)
                    ? CombatProgress.points(killed, threshold) : 0;
            if (pts > 0 && feedHeldBloodthirstBlades(player)) {
                player.heal(2.0F);
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 120, 0, false, false));
            }

            if (!BlackBladeData.isBlackBlade(stack)) return;

            // Stat tracking only gates the kill counters; progression below runs regardless.
            if (BlackBladesConfig.isStatTrackingEnabled()) {
                BlackBladeData.addTotalKill(stack);
                // A kill counts as a boss kill for a vanilla boss or for a target whose doriki is
                // at least twice the threshold.
                if (BlackBladesConfig.trackBossKills()
                        && (CombatProgress.isVanillaBoss(killed)
                        || CombatProgress.doriki(killed) >= threshold * 2.0)) {
                    BlackBladeData.addBossKill(stack);
                }
            }

            // Kills worth no points still reach the counters above, but they stop here before any
            // progression.
            if (pts <= 0) return;

            // Kills and rank are read before the update so the feedback below can compare old and
            // new. The chronicle records the victory before the kill total and rank change, and
            // saturatedAdd keeps the total from overflowing int.
            int oldKills = BlackBladeData.getPostForgeKills(stack);
            BlackBladeRank oldRank = BlackBladeData.getRank(stack);
            WeaponChronicle.bladeVictory(stack, killed, pts);
            BlackBladeData.setPostForgeKills(stack, BalanceRules.saturatedAdd(oldKills, pts));
            BlackBladeData.updateRank(stack);

            int newKills = BlackBladeData.getPostForgeKills(stack);
            BlackBladeRank newRank = BlackBladeData.getRank(stack);
            String bladeName = stack.getHoverName().getString();

            // A rank change plays the level-up sound, bursts ink at the player and shows a title.
            // Reaching LEGENDARY also sends a message, with the config flag passed on to
            // Feedback.broadcast.
            if (newRank != oldRank && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.level().playSound(null, serverPlayer.blockPosition(),
                        SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.2F, 0.7F);
                serverPlayer.serverLevel().sendParticles(ParticleTypes.SQUID_INK,
                        serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(),
                        25, 0.5, 0.8, 0.5, 0.05);

                Feedback.moment(serverPlayer,
                        Component.translatable(newRank.getTranslationKey()).withStyle(newRank.getTextFormatting(),
                                ChatFormatting.BOLD),
                        Component.literal(bladeName).withStyle(ChatFormatting.GRAY)
                                .append(Component.translatable("blackblades.event.rankup.subtitle")
                                        .withStyle(ChatFormatting.DARK_GRAY)));

                if (newRank == BlackBladeRank.LEGENDARY) {
                    Component legendaryMsg =
                            Component.literal(player.getName().getString())
                                    .withStyle(ChatFormatting.GOLD)
                                    .append(Component.translatable("blackblades.event.legendary.possessive")
                                            .withStyle(ChatFormatting.GRAY))
                                    .append(Component.literal(bladeName)
                                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                                    .append(Component.translatable("blackblades.event.legendary.has_become")
                                            .withStyle(ChatFormatting.GRAY))
                                    .append(Component.translatable("blackblades.event.legendary.title")
                                            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                                    .append(Component.translatable("blackblades.common.exclamation")
                                            .withStyle(ChatFormatting.GRAY));
                    Feedback.broadcast(
                            serverPlayer.getServer(), legendaryMsg,
                            BlackBladesConfig.broadcastLegendary());
                }
            } else if (newRank == oldRank && BlackBladesConfig.isRankSystemEnabled()
                    && oldRank != BlackBladeRank.LEGENDARY
                    && BlackBladeData.getKillsForNextRank(stack) == 0 && oldKills < newKills) {
                int nextRank = oldRank.getLevel() + 1;
                // The player is told only when the blade's chronicle does not allow the next rank
                // level.
                if (!WeaponChronicle.allowsRank(WeaponChronicle.blade(stack), nextRank)) {
                    Feedback.pulse(player,
                            Component.translatable("blackblades.pulse.feats_blocked")
                                    .withStyle(ChatFormatting.GOLD));
                }
            }

            if (BlackBladesConfig.showMilestoneNotifications()) {
                // Compares the totals from before and after this kill. A positive result is put
                // into the message text, and zero means no milestone was crossed.
                int crossed = BalanceRules.crossedMilestone(oldKills, newKills, KILL_MILESTONES);
                if (crossed > 0) {
                    Feedback.pulse(player,
                            Component.literal(bladeName).withStyle(ChatFormatting.DARK_PURPLE)
                                    .append(Component.literal(" · ").withStyle(ChatFormatting.DARK_GRAY))
                                    .append(Component.translatable("blackblades.event.milestone.kills", crossed)
                                            .withStyle(ChatFormatting.LIGHT_PURPLE)));
                }
            }
        }
    }

    /**
     * Null-safe, and looks only at the main hand.
     */
    public static boolean isWieldingBlackBlade(Player player) {
        return player != null && BlackBladeData.isBlackBlade(player.getMainHandItem());
    }
}
