/*
 * Runs at the start of living-damage handling to decide whether a player's hit counts as a blade
 * or fist attack. It updates total-damage stats for counted hits. When the target is worth mastery
 * points, it stamps the player's last-combat tick and adds per-weapon damage records to the
 * target's persistent NBT. hasContribution later reads those records to check that a weapon dealt
 * at least 15% of the target's max health within the last minute. isPracticing and
 * practiceTicksLeft read the stamped tick. A defending player holding a Sovereign's Pride blade
 * can also be penalized here.
 */
package com.velvavia.blackblades.gameplay;

import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackFistData;
import com.velvavia.blackblades.events.BlackBladeEvents;
import com.velvavia.blackblades.events.BlackFistEvents;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;

@EventBusSubscriber(modid = "blackblades")
public final class CombatProgress {
    private static final String LAST_COMBAT = "BlackBladesLastPractice";
    private static final String CONTRIBUTIONS = "BlackBladesContributions";
    /**
     * 1200 ticks, which is one minute at 20 ticks per second.
     */
    private static final long CONTRIBUTION_WINDOW = 20L * 60L;
    private static final float CONTRIBUTION_SHARE = 0.15F;

    private CombatProgress() {
    }

    /**
     * Keys records by player UUID plus the blade UUID, or "fists" for an empty hand, so one
     * player's different blades are tracked apart.
     */
    private static String contributionKey(Player player, ItemStack stack) {
        return player.getUUID() + ":" + (stack.isEmpty()
            ? "fists"
            : BlackBladeData.getBladeUUID(stack));
    }

    /**
     * The blade UUID is created before the key is built, and records older than the window are
     * pruned on every write.
     */
    private static void recordContribution(Player player, LivingEntity target, ItemStack stack, float amount) {
        net.minecraft.nbt.CompoundTag root = target.getPersistentData();
        if (!root.contains(CONTRIBUTIONS, net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            root.put(CONTRIBUTIONS, new net.minecraft.nbt.CompoundTag());
        }
        net.minecraft.nbt.CompoundTag records = root.getCompound(CONTRIBUTIONS);
        if (!stack.isEmpty()) BlackBladeData.getOrCreateBladeUUID(stack);
        String key = contributionKey(player, stack);
        long now = target.level().getGameTime();
        // Iterates over a copy of the key set because entries are removed inside the loop.
        for (String old : new java.util.HashSet<>(records.getAllKeys())) {
            if (now - records.getCompound(old).getLong("Time") > CONTRIBUTION_WINDOW) records.remove(old);
        }
        // With 32 entries already present, a new key is dropped, but existing keys still
        // accumulate.
        if (!records.contains(key) && records.size() >= 32) return;
        net.minecraft.nbt.CompoundTag entry = records.getCompound(key);
        // Accumulated damage is capped at the target's max health.
        entry.putFloat("Damage", Math.min(target.getMaxHealth(),
            entry.getFloat("Damage") + amount));
        entry.putLong("Time", now);
        records.put(key, entry);
    }

    /**
     * A missing entry reads as Time 0 and Damage 0, which normally fails the window or share test.
     * For a 100-health target, at least 15 damage is needed.
     */
    public static boolean hasContribution(Player player, LivingEntity target, ItemStack stack) {
        if (!stack.isEmpty() && BlackBladeData.getBladeUUID(stack) == null) return false;
        net.minecraft.nbt.CompoundTag entry = target.getPersistentData()
            .getCompound(CONTRIBUTIONS)
            .getCompound(contributionKey(player, stack));
        long age = target.level().getGameTime() - entry.getLong("Time");
        return age >= 0L && age <= CONTRIBUTION_WINDOW
            && entry.getFloat("Damage") >= target.getMaxHealth() * CONTRIBUTION_SHARE;
    }

    private static boolean isDevilFruitAbility(DamageSource source) {
        if (source instanceof AbilityDamageSource ability) {
            return ability.getAbilityCore() != null
                && ability.getAbilityCore().getCategory() == AbilityCategory.DEVIL_FRUITS;
        }
        return false;
    }

    public static boolean isBladeAttack(DamageSource source, Player player) {
        // Damage from a devil fruit ability never counts. Plain melee by the player counts, as do
        // abilities typed slash or blunt that are not also bullets.
        if (source.getEntity() != player || isDevilFruitAbility(source)) return false;
        if (source.getDirectEntity() == player && source.is(DamageTypes.PLAYER_ATTACK)) return true;
        if (source instanceof AbilityDamageSource) {
            IDamageSourceHandler handler = IDamageSourceHandler.getHandler(source);
            return (handler.hasType(SourceType.SLASH) || handler.hasType(SourceType.BLUNT))
                && !handler.hasType(SourceType.BULLET);
        }
        return false;
    }

    public static boolean isFistAttack(DamageSource source, Player player) {
        // Counts plain melee by the player, or abilities typed fist or blunt.
        if (source.getEntity() != player || isDevilFruitAbility(source)) return false;
        if (source.getDirectEntity() == player && source.is(DamageTypes.PLAYER_ATTACK)) return true;
        if (source instanceof AbilityDamageSource) {
            IDamageSourceHandler handler = IDamageSourceHandler.getHandler(source);
            return handler.hasType(SourceType.FIST) || handler.hasType(SourceType.BLUNT);
        }
        return false;
    }

    /**
     * Any exception while reading stats is treated as 0 doriki.
     */
    public static double doriki(LivingEntity entity) {
        try {
            return EntityStatsData.get(entity).map(EntityStatsData::getDoriki).orElse(0D);
        } catch (Exception ignored) {
            return 0D;
        }
    }

    public static boolean isVanillaBoss(LivingEntity entity) {
        return entity instanceof WitherBoss
            || entity instanceof EnderDragon;
    }

    /**
     * Player targets are never worth mastery points.
     */
    public static int points(LivingEntity target, double threshold) {
        if (target instanceof Player) return 0;
        return BalanceRules.masteryPoints(doriki(target), threshold, isVanillaBoss(target));
    }

    /**
     * Always true when the config does not require recent combat; otherwise no stamp counts as −1,
     * which is never active.
     */
    public static boolean isPracticing(Player player) {
        if (!BlackBladesConfig.requireRecentCombat()) return true;
        long last = player.getPersistentData().contains(LAST_COMBAT)
            ? player.getPersistentData().getLong(LAST_COMBAT) : -1L;
        return BalanceRules.practiceActive(
            player.level().getGameTime(),
            last,
            BlackBladesConfig.getPracticeGraceSeconds() * 20
        );
    }

    /**
     * Returns −1 when the requirement is off, and 0 when no combat has been stamped or the clock
     * reads earlier than the stamp.
     */
    public static int practiceTicksLeft(Player player) {
        if (!BlackBladesConfig.requireRecentCombat()) return -1;
        if (!player.getPersistentData().contains(LAST_COMBAT)) return 0;
        long elapsed = player.level().getGameTime() - player.getPersistentData().getLong(LAST_COMBAT);
        long grace = BlackBladesConfig.getPracticeGraceSeconds() * 20L;
        return elapsed < 0L ? 0 : (int) Math.max(0L, grace - elapsed);
    }

    /**
     * HIGHEST priority runs this before lower-priority listeners. Damage is capped by remaining
     * health, so a 30-damage hit on 12 health counts as 12.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDamage(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        float dealt = Math.min(event.getNewDamage(), Math.max(0F, target.getHealth()));
        if (dealt <= 0F || target.level().isClientSide()) return;

        if (target instanceof Player defender) {
            ItemStack held = defender.getMainHandItem();
            // When an attack would leave a Pride-cursed defender at or below 20% max health and
            // pride stacks remain, the stacks are cleared and the defender gets Wither for 80
            // ticks and Weakness for 100 ticks.
            if (BlackBladeData.getCurse(held) == BlackBladeData.BlackBladeCurse.SOVEREIGNS_PRIDE
                    && event.getSource().getEntity() instanceof LivingEntity attacker
                    && attacker != defender
                    && defender.getHealth() - dealt <= defender.getMaxHealth() * 0.2F
                    && BlackBladeData.getPrideStacks(held) > 0) {
                BlackBladeData.clearPrideStacks(held);
                defender.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.WITHER, 80, 0));
                defender.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.WEAKNESS, 100, 0));
            }
        }

        if (!(event.getSource().getEntity() instanceof Player player)) return;

        ItemStack blade = player.getMainHandItem();
        // Sword and fist are mutually exclusive, because a fist attack needs an empty main hand.
        boolean sword = !blade.isEmpty() && BlackBladeEvents.isValidWeapon(blade)
            && isBladeAttack(event.getSource(), player);
        boolean fist = blade.isEmpty()
            && BlackFistEvents.isUnarmedFighter(player)
            && BlackFistEvents.isInCombatMode(player)
            && isFistAttack(event.getSource(), player);
        if (!sword && !fist) return;

        if (BlackBladesConfig.isStatTrackingEnabled() && BlackBladesConfig.trackTotalDamage()) {
            if (sword && BlackBladeData.isBlackBlade(blade)) BlackBladeData.addTotalDamage(blade, dealt);
            if (fist && BlackFistData.isBlackFist(player)) BlackFistData.addTotalDamage(player, dealt);
        }

        double threshold = fist
            ? BlackBladesConfig.getBlackFistDorikiThreshold()
            : BlackBladeData.getDorikiThreshold();
        // Only targets worth points refresh the practice timer and record contributions.
        if (points(target, threshold) == 0) return;
        player.getPersistentData().putLong(LAST_COMBAT, player.level().getGameTime());
        recordContribution(player, target, blade, dealt);

        // A blade hit also credits valid offhand and mouth-slot weapons with the same damage.
        if (sword) {
            for (ItemStack extra : new ItemStack[]{
                player.getOffhandItem(),
                BlackBladeEvents.getMouthSlotItem(player)
            }) {
                if (extra != null && !extra.isEmpty() && BlackBladeEvents.isValidWeapon(extra)) {
                    recordContribution(player, target, extra, dealt);
                }
            }
        }
    }
}
