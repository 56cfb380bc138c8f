/*
 * Drives blade progression on the server from two event streams. Each player tick feeds wield and
 * haki time into a buffer for the main-hand, off-hand and optional mouth-slot weapons. Each
 * qualifying kill grants strong-kill credit. Every 100 ticks the buffer is flushed to the item's
 * NBT, then Meito grade advancement and Black Blade conversion are tried in that order; kill
 * credit tries both at once. Conversion marks the stack, records the forge, rolls a curse, plays a
 * ceremony and announces it. The mouth slot is read by reflection, with the lookup cached in
 * static fields.
 */
package com.velvavia.blackblades.events;

import com.velvavia.blackblades.BlackBlades;
import com.velvavia.blackblades.advancements.ModTriggers;
import com.velvavia.blackblades.config.BlackBladesConfig;
import com.velvavia.blackblades.data.BlackBladeData;
import com.velvavia.blackblades.data.BlackBladeLeaderboard;
import com.velvavia.blackblades.data.BlackBladeProgressBuffer;
import com.velvavia.blackblades.data.WeaponChronicle;
import com.velvavia.blackblades.gameplay.BalanceRules;
import com.velvavia.blackblades.gameplay.CombatProgress;
import com.velvavia.blackblades.gameplay.Feedback;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.EntityStatsData;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

@EventBusSubscriber(modid = "blackblades")
public class BlackBladeEvents {

    /**
     * Null until the first mouth-slot lookup; initCartAddonCompat then sets it to true or false
     * once, and a false result is never retried while the class is loaded.
     */
    private static Boolean cartAddonLoaded = null;
    /**
     * Set only on a successful init; the player's fighting style must equal this object for the
     * mouth slot to count.
     */
    private static Object santoryuValue = null;
    private static Method getSwordInSlotMethod = null;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Progress is tracked only on the logical server; client ticks return at once.
        if (player.level().isClientSide()) return;

        UUID playerUUID = player.getUUID();

        // Only the main hand passes true, which enables the ambient smoke and the progress pulses
        // that are limited to the held blade.
        processWeaponProgress(player, player.getMainHandItem(), playerUUID, true);
        processWeaponProgress(player, player.getOffhandItem(), playerUUID, false);

        ItemStack mouthSlot = getMouthSlotItem(player);
        if (!mouthSlot.isEmpty()) {
            processWeaponProgress(player, mouthSlot, playerUUID, false);
        }
    }

    private static void processWeaponProgress(Player player, ItemStack weapon, UUID playerUUID, boolean mainHand) {
        if (weapon.isEmpty()) return;
        if (!isValidWeapon(weapon)) return;

        boolean isBB = BlackBladeData.isBlackBlade(weapon);

        // Ambient atmosphere: Black Blades in the main hand smolder; named
        // regular blades smoke once they are close to awakening.
        if (isBB) {
            if (mainHand) ambientBlackBlade(player, weapon);
            // Black Blades with no further Meito grade to reach gain no progress
            if (BlackBladeData.getNextMeitoTrialGrade(weapon) == BlackBladeData.MeitoGrade.NONE) return;
        }

        // The first player to hold an unowned weapon claims it; a Black Blade with no next grade
        // has already returned above.
        if (!BlackBladeData.hasOwner(weapon)) {
            BlackBladeData.setOwnerUUID(weapon, playerUUID);
            BlackBladeData.setOwnerName(weapon, player.getName().getString());
        }

        // A regular blade progresses only for its owner, while a Black Blade accrues Meito
        // progress for anyone holding it.
        if (!isBB && !playerUUID.equals(BlackBladeData.getOwnerUUID(weapon))) {
            return;
        }

        boolean isPracticing = CombatProgress.isPracticing(player);

        if (isPracticing) {
            // One unit per practicing tick goes to the in-memory buffer rather than the stack, so
            // the NBT is not rewritten every tick.
            BlackBladeProgressBuffer.addWieldTime(playerUUID, weapon, 1L);

            if (HakiHelper.hasImbuingActive(player)) {
                BlackBladeProgressBuffer.addHakiTime(playerUUID, weapon, 1L);
            }
        }

        // Runs every 100 ticks whether or not the player is practicing, so buffered time is still
        // written out after practice stops; at 20 ticks a second that is every five seconds.
        if (player.tickCount % BlackBladeProgressBuffer.SYNC_INTERVAL == 0) {
            // Sampled before the flush so pulseProgress can tell which quarter, if any, the flush
            // crossed.
            float wieldBefore = BlackBladeData.getWieldTimeProgress(weapon);
            float hakiBefore = BlackBladeData.getHakiImbueTimeProgress(weapon);

            BlackBladeProgressBuffer.flushToNBT(player, weapon);

            // only the main-hand training blade reports progress
            if (!isBB && mainHand) {
                pulseProgress(player, weapon, wieldBefore,
                        BlackBladeData.getWieldTimeProgress(weapon), "blackblades.pulse.wield");
                pulseProgress(player, weapon, hakiBefore,
                        BlackBladeData.getHakiImbueTimeProgress(weapon), "blackblades.pulse.haki");
            }

            // Both checks read the freshly flushed NBT; conversion returns at once for a stack
            // that is already a Black Blade.
            MeitoEvents.tryAdvanceMeitoGrade(player, weapon);
            checkForBlackBladeConversion(player, weapon);
        }

        if (!isBB && mainHand && isPracticing) {
            ambientNearAwakening(player, weapon);
        }
    }

    // --- Atmosphere ----------------------------------------------------------
    // Cosmetic feedback sent from the server, so nearby players see the smoke
    // too; a few particles per check, gated by the ambientBladeParticles config.

    /**
     * Sends a progress line for a named blade when its progress crosses a
     * quarter threshold.
     */
    private static void pulseProgress(Player player, ItemStack weapon, float before, float after,
                                      String suffixKey) {
        // Silent unless pulses are enabled in the config and the blade is named.
        if (!BlackBladesConfig.progressPulses() || !BlackBladeData.isNamed(weapon)) return;
        int quarter = BalanceRules.crossedQuarter(before, after);
        // Zero or less means no threshold was crossed; a result of 100 or more is shown in gold,
        // any other result in gray.
        if (quarter <= 0) return;

        Feedback.pulse(player, Component.translatable(suffixKey,
                weapon.getHoverName().copy().withStyle(ChatFormatting.WHITE), quarter)
                .withStyle(quarter >= 100 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
    }

    private static Vec3 handPosition(Player player, boolean mainHand) {
        HumanoidArm arm = mainHand ? player.getMainArm()
                : player.getMainArm().getOpposite();
        // The hand sits 0.38 to the side and 0.25 forward at 55% of the hitbox height. With yaw 0
        // (cos 1, sin 0), the right hand (side -0.38) lands at x - 0.38, z + 0.25.
        float rad = player.yBodyRot * ((float) Math.PI / 180F);
        double side = arm == HumanoidArm.RIGHT ? -0.38 : 0.38;
        return new Vec3(
                player.getX() + Mth.cos(rad) * side
                        - Mth.sin(rad) * 0.25,
                player.getY() + player.getBbHeight() * 0.55,
                player.getZ() + Mth.sin(rad) * side
                        + Mth.cos(rad) * 0.25);
    }

    private static void ambientNearAwakening(Player player, ItemStack weapon) {
        // Runs only every 30 ticks, and only for named blades.
        if (!BlackBladesConfig.ambientBladeParticles() || player.tickCount % 30 != 0
                || !BlackBladeData.isNamed(weapon)) {
            return;
        }

        float total = BlackBladeData.getTotalProgress(weapon);
        // Smoke starts at 75% total progress and rises from 1 to 3 particles at 95%; sendParticles
        // needs a ServerLevel.
        if (total < 0.75F || !(player.level() instanceof ServerLevel level)) return;

        Vec3 hand = handPosition(player, true);
        int count = total >= 0.95F ? 3 : 1;
        level.sendParticles(ParticleTypes.SMOKE,
                hand.x, hand.y, hand.z, count, 0.08, 0.15, 0.08, 0.005);
    }

    /**
     * A Black Blade smolders while the player is in combat mode. Legendary
     * blades give off heavier smoke than lower ranks.
     */
    private static void ambientBlackBlade(Player player, ItemStack weapon) {
        // Every 40 ticks, and only for the main hand, since the caller passes mainHand.
        if (!BlackBladesConfig.ambientBladeParticles() || player.tickCount % 40 != 0) return;
        if (!BlackFistEvents.isInCombatMode(player)
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        Vec3 hand = handPosition(player, true);
        boolean heavy = BlackBladeData.getRank(weapon)
                == BlackBladeData.BlackBladeRank.LEGENDARY;
        level.sendParticles(heavy ? ParticleTypes.LARGE_SMOKE
                        : ParticleTypes.SMOKE,
                hand.x, hand.y, hand.z, 1, 0.06, 0.2, 0.06, 0.003);
    }

    public static ItemStack getMouthSlotItem(Player player) {
        try {
            // Resolves the addon lazily on the first call; after a failed init, every call
            // short-circuits to EMPTY.
            if (cartAddonLoaded == null) initCartAddonCompat();
            if (!cartAddonLoaded) return ItemStack.EMPTY;

            EntityStatsData props = EntityStatsData.get(player).orElse(null);
            if (props == null) return ItemStack.EMPTY;

            Object fightingStyle = props.getFightingStyle().orElse(null);

            // The slot counts only while the player's fighting style equals the resolved SANTORYU
            // value.
            if (fightingStyle == null || !fightingStyle.equals(santoryuValue)) {
                return ItemStack.EMPTY;
            }

            // Static reflective call with the player, slot name "mouth" and index 0; a
            // non-ItemStack result or any exception yields EMPTY, so callers never get null.
            Object result = getSwordInSlotMethod.invoke(null, player, "mouth", 0);
            return result instanceof ItemStack stack ? stack : ItemStack.EMPTY;
        } catch (Exception e) {
            return ItemStack.EMPTY;
        }
    }

    private static void initCartAddonCompat() {
        try {
            Class<?> cValues = Class.forName("net.MrMagicalCart.cartaddon.init.CartValues");
            Class<?> cItemsHelper = Class.forName("net.MrMagicalCart.cartaddon.api.helpers.CartItemsHelper");

            Object fsValue = cValues.getField("SANTORYU").get(null);
            // The field may hold the value directly or a Supplier of it; unwrapping once here lets
            // later checks compare against the resolved object.
            santoryuValue = (fsValue instanceof Supplier)
                    ? ((Supplier<?>) fsValue).get()
                    : fsValue;

            getSwordInSlotMethod = cItemsHelper.getMethod("getSwordInSlot",
                    LivingEntity.class, String.class, int.class);

            cartAddonLoaded = true;
            BlackBlades.LOGGER.info("Cart Addon compatibility enabled - Santoryu mouth slot progress tracking active");
        } catch (ClassNotFoundException e) {
            cartAddonLoaded = false;
        } catch (Exception e) {
            BlackBlades.LOGGER.warn("Failed to initialize Cart Addon compatibility: {}", e.getMessage());
            cartAddonLoaded = false;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        ProgressPersistenceEvents.flushInventory(player);
        // Clearing runs after flushInventory, so whatever that flush reads from the buffer is
        // still there.
        BlackBladeProgressBuffer.clearBuffer(player.getUUID());
    }

    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;
        // Only kills whose damage-source entity is a player count.
        if (!(event.getSource().getEntity() instanceof Player player)) return;

        ItemStack weapon = player.getMainHandItem();
        if (weapon.isEmpty() || !isValidWeapon(weapon)) return;
        // The main-hand blade gates the whole kill: if it is not valid, was not the attacking
        // blade or did not contribute, the off-hand and mouth weapons get nothing either.
        if (!CombatProgress.isBladeAttack(event.getSource(), player)) return;

        int dorikiPoints = CombatProgress.points(target, BlackBladeData.getDorikiThreshold());
        if (dorikiPoints == 0) {
            return;
        }
        // Only credit the kill if the main-hand blade contributed to it
        if (!CombatProgress.hasContribution(player, target, weapon)) {
            return;
        }

        // Only a regular main-hand blade records victory types, which feed
        // WeaponChronicle.allowsRank.
        if (!BlackBladeData.isBlackBlade(weapon)) {
            WeaponChronicle.bladeVictory(weapon, target, dorikiPoints);
        }

        UUID playerUUID = player.getUUID();
        // Imbuing is sampled once, so every credited weapon sees the same state.
        boolean imbuing = HakiHelper.hasImbuingActive(player);

        processKillCredit(player, weapon, playerUUID, imbuing);

        ItemStack offhand = player.getOffhandItem();
        ItemStack mouthSlot = getMouthSlotItem(player);

        if (!offhand.isEmpty() && CombatProgress.hasContribution(player, target, offhand)) {
            processKillCredit(player, offhand, playerUUID, imbuing);
        }

        if (!mouthSlot.isEmpty() && CombatProgress.hasContribution(player, target, mouthSlot)) {
            processKillCredit(player, mouthSlot, playerUUID, imbuing);
        }
    }

    private static void processKillCredit(Player player, ItemStack weapon, UUID playerUUID, boolean imbuing) {
        if (weapon.isEmpty() || !isValidWeapon(weapon)) return;

        boolean isBB = BlackBladeData.isBlackBlade(weapon);

        // Same ownership rule as tick progress: unowned-by-this-player regular blades get no
        // credit.
        if (!isBB && !playerUUID.equals(BlackBladeData.getOwnerUUID(weapon))) {
            return;
        }

        // Every credited weapon, Black Blade or not, counts a Meito kill.
        BlackBladeData.addMeitoStrongKill(weapon);

        if (!isBB && imbuing) {
            // Progress is read before the increment so the pulse can report a crossed quarter; the
            // count is raised by one through BalanceRules.saturatedAdd.
            int kills = BlackBladeData.getStrongKills(weapon);
            float killsBefore = BlackBladeData.getStrongKillsProgress(weapon);
            BlackBladeData.setStrongKills(weapon, BalanceRules.saturatedAdd(kills, 1));
            pulseProgress(player, weapon, killsBefore,
                    BlackBladeData.getStrongKillsProgress(weapon), "blackblades.pulse.kills");
        } else if (!isBB && BlackBladesConfig.progressPulses()
                && BlackBladeData.isNamed(weapon)) {
            // kills without active imbuing don't count as strong kills
            Feedback.pulse(player, Component.translatable("blackblades.pulse.need_imbuing")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        MeitoEvents.tryAdvanceMeitoGrade(player, weapon);
        checkForBlackBladeConversion(player, weapon);
    }

    public static void checkForBlackBladeConversion(Player player, ItemStack weapon) {
        // Returning for Black Blades means conversion happens once per stack.
        if (BlackBladeData.isBlackBlade(weapon)) return;
        if (!BlackBladeData.meetsAllRequirements(weapon)) return;

        // The flag is set before forged records the forge location and first wielder.
        BlackBladeData.setBlackBlade(weapon, true);
        WeaponChronicle.forged(weapon, player);

        BlackBladeData.BlackBladeCurse rolledCurse = BlackBladeData.rollForgeCurse(weapon, player.getRandom());
        // Read after rolling; a pending curse gets the accept or decline offer, while a curse that
        // is not pending only gets an announcement line.
        boolean cursePending = BlackBladeData.getPendingCurse(weapon) != BlackBladeData.BlackBladeCurse.NONE;

        String bladeName = weapon.getHoverName().getString();
        String playerName = player.getName().getString();

        playForgeCeremony(player, rolledCurse != BlackBladeData.BlackBladeCurse.NONE);
        Feedback.moment(player,
                Component.literal(bladeName).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.translatable("blackblades.event.forged.subtitle").withStyle(ChatFormatting.GRAY));

        if (cursePending) {
            sendCurseOffer(player, BlackBladeData.getPendingCurse(weapon));
        } else if (rolledCurse != BlackBladeData.BlackBladeCurse.NONE) {
            Feedback.chat(player, Component.translatable("blackblades.event.curse_awakens")
                    .withStyle(ChatFormatting.DARK_RED)
                    .append(Component.translatable(rolledCurse.getTranslationKey()).withStyle(ChatFormatting.RED)));
        }

        // The broadcast, leaderboard entry and advancement trigger need a ServerPlayer; the
        // ceremony and chat lines above run for any player.
        if (player instanceof ServerPlayer serverPlayer) {
            ServerLevel serverLevel = serverPlayer.serverLevel();
            Component broadcastMsg = Component.literal(playerName).withStyle(ChatFormatting.GOLD)
                    .append(Component.translatable("blackblades.event.server_forged").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable("blackblades.rank.forged").withStyle(ChatFormatting.DARK_RED))
                    .append(Component.translatable("blackblades.common.colon_space").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(bladeName).withStyle(ChatFormatting.RED));
            Feedback.broadcast(serverLevel.getServer(), broadcastMsg, BlackBladesConfig.broadcastForges());

            // The item's registry id is stored in the leaderboard beside the blade and player
            // names.
            String itemType = String.valueOf(BuiltInRegistries.ITEM.getKey(weapon.getItem()));
            BlackBladeLeaderboard.get(serverLevel).addEntry(
                    player.getUUID(), playerName, bladeName, itemType
            );

            ModTriggers.forged(serverPlayer);
        }

        BlackBlades.LOGGER.info("Player {} has forged a Black Blade: {}{}",
                playerName, bladeName,
                rolledCurse == BlackBladeData.BlackBladeCurse.NONE
                        ? ""
                        : " [" + rolledCurse.getDisplayName()
                        + (cursePending ? ", offered" : "") + "]");
    }

    /**
     * Sends the curse offer as one chat line with accept and decline buttons.
     */
    public static void sendCurseOffer(Player player, BlackBladeData.BlackBladeCurse curse) {
        MutableComponent curseLine = Component.translatable(curse.getTranslationKey())
                .withStyle(ChatFormatting.RED);

        // The buttons run the /blackblade curse accept and decline commands; hovering over accept
        // shows the curse summary.
        MutableComponent msg = Component.translatable("blackblades.event.curse_offer", curseLine)
                .withStyle(ChatFormatting.DARK_RED)
                .append(Component.literal(" "))
                .append(Feedback.button(
                        Component.translatable("blackblades.menu.curse.accept"),
                        "/blackblade curse accept",
                        Component.translatable(curse.getSummaryTranslationKey()),
                        ChatFormatting.RED))
                .append(Component.literal(" "))
                .append(Feedback.button(
                        Component.translatable("blackblades.menu.curse.decline"),
                        "/blackblade curse decline",
                        Component.translatable("blackblades.event.curse_offer.decline_hover"),
                        ChatFormatting.GRAY));
        Feedback.chat(player, msg);
    }

    /**
     * Sounds and particles played around the player when a Black Blade is
     * forged; a cursed forge adds an extra sound and heavier smoke.
     */
    private static void playForgeCeremony(Player player, boolean cursed) {
        // A null player argument makes each sound play for everyone nearby, the forging player
        // included.
        player.level().playSound(null, player.blockPosition(),
                ModSounds.BUSOSHOKU_HAKI_SFX.get(), SoundSource.PLAYERS, 2.0F, 0.5F);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.8F, 0.55F);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 0.6F);
        if (cursed) {
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.5F, 0.7F);
        }

        if (!(player.level() instanceof ServerLevel level)) return;

        double cx = player.getX(), cz = player.getZ(), baseY = player.getY();

        // A squid ink spiral rising and narrowing around the wielder
        for (int i = 0; i < 48; i++) {
            // Draws 48 points over three full turns (6π). The radius shrinks from 1.6 at the
            // bottom to about 0.23 at the top, while the height rises to about 2.15. At i=24,
            // t=0.5: angle 3π, radius 0.9, height +1.1.
            double t = i / 48.0;
            double angle = t * Math.PI * 6.0;
            double radius = 1.4 * (1.0 - t) + 0.2;
            level.sendParticles(ParticleTypes.SQUID_INK,
                    cx + Math.cos(angle) * radius, baseY + t * 2.2, cz + Math.sin(angle) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }

        // Smoke burst around the wielder
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                cx, baseY + 1.0, cz, 30, 0.45, 0.6, 0.45, 0.015);
        // A cursed forge swaps this second burst from squid ink to large smoke.
        level.sendParticles(cursed ? ParticleTypes.LARGE_SMOKE
                        : ParticleTypes.SQUID_INK,
                cx, baseY + 1.2, cz, 24, 0.35, 0.5, 0.35, 0.04);

        Vec3 hand = handPosition(player, true);
        level.sendParticles(ParticleTypes.SMOKE,
                hand.x, hand.y, hand.z, 10, 0.05, 0.3, 0.05, 0.02);
    }

    /**
     * Both tick progress and kill credit accept a stack only if it is a sword or can be imbued.
     */
    public static boolean isValidWeapon(ItemStack stack) {
        return ItemsHelper.isSword(stack)
            || ItemsHelper.isImbuable(stack);
    }
}
