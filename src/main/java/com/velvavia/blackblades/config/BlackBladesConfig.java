/*
 * Declares the mod's common configuration with NeoForge's ModConfigSpec and exposes every option
 * through static getters. A static initializer runs one builder pass through the CommonConfig
 * constructor. That pass defines each option inside named sections and keeps a typed handle per
 * option. The built spec and the handle holder come back together, and the getters read the
 * handles, some converting stored percentages to fractions or doubles to floats. Meito item
 * overrides are kept as five lists of item-id strings and turned into one item-to-grade map on the
 * first lookup, and again after a dirty flag is set.
 */
package com.velvavia.blackblades.config;

import com.velvavia.blackblades.BlackBlades;
import com.velvavia.blackblades.data.BlackBladeData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Configuration for Black Blades mod using NeoForge's ModConfigSpec.
 */
public class BlackBladesConfig {

    /**
     * Built spec holding every option definition and its loaded values; saveCommon writes through
     * it, and it comes from the same builder pass as COMMON.
     */
    public static final ModConfigSpec COMMON_SPEC;
    /**
     * Handle holder that every static getter reads; its handles were created by the builder that
     * produced COMMON_SPEC, so they belong to that spec.
     */
    public static final CommonConfig COMMON;

    static {
        // configure calls the CommonConfig constructor with this builder and then builds the spec
        // from everything it defined, returning the instance on the left and the spec on the
        // right. An option defined outside that constructor call would not be part of COMMON_SPEC.
        Pair<CommonConfig, ModConfigSpec> commonSpecPair = new ModConfigSpec.Builder()
            .configure(CommonConfig::new);
        COMMON_SPEC = commonSpecPair.getRight();
        COMMON = commonSpecPair.getLeft();
    }

    /**
     * One typed handle per option. Every field is final, so the constructor must assign each
     * exactly once. The order of the builder calls there sets the section layout and key order of
     * the written config file.
     */
    public static class CommonConfig {
        // === Black Blade System ===
        // Requirements
        public final ModConfigSpec.LongValue wieldTimeRequired;
        public final ModConfigSpec.LongValue hakiImbueTimeRequired;
        public final ModConfigSpec.IntValue strongKillsRequired;
        public final ModConfigSpec.DoubleValue dorikiThreshold;

        // Black Blade Effects
        public final ModConfigSpec.DoubleValue blackBladeDamageBonus;
        /**
         * Stored as a percentage from 0 to 100; getArmorPenetration divides by 100, so the default
         * 20.0 reaches callers as 0.2f.
         */
        public final ModConfigSpec.DoubleValue armorPenetration;
        public final ModConfigSpec.DoubleValue criticalHitBonus;
        public final ModConfigSpec.DoubleValue hakiDamageMultiplier;
        /**
         * Vanilla-style Unbreaking level from 1 to 10, returned unchanged by getUnbreakingLevel.
         */
        public final ModConfigSpec.IntValue unbreakingLevel;
        public final ModConfigSpec.BooleanValue enableCursedBlades;
        /**
         * A probability between 0.0 and 1.0, returned as a double by getCursedBladeChance.
         */
        public final ModConfigSpec.DoubleValue cursedBladeChance;

        // Rank System
        public final ModConfigSpec.BooleanValue enableRankSystem;
        /**
         * Each rank count is the number of kills beyond the previous rank, not a running total;
         * see the worked sum at the constructor's killsForAwakened definition.
         */
        public final ModConfigSpec.IntValue killsForAwakened;
        public final ModConfigSpec.IntValue killsForMastered;
        public final ModConfigSpec.IntValue killsForLegendary;
        public final ModConfigSpec.DoubleValue awakenedBonusDamage;
        public final ModConfigSpec.DoubleValue masteredBonusDamage;
        public final ModConfigSpec.DoubleValue legendaryBonusDamage;
        /**
         * Rank armor penetration values are percentages like armorPenetration; their getters also
         * divide by 100.
         */
        public final ModConfigSpec.DoubleValue awakenedArmorPen;
        public final ModConfigSpec.DoubleValue masteredArmorPen;
        public final ModConfigSpec.DoubleValue legendaryArmorPen;

        // === Meito Grade System ===
        public final ModConfigSpec.BooleanValue enableMeitoGrades;               // Can be toggled off
        public final ModConfigSpec.BooleanValue useHighestGradeWithoutTrials;   // Bypass trials and use the highest grade
        /**
         * Slot counts cap only natural Meito assignments per world; the section comment notes that
         * admin-set grades take no slot.
         */
        public final ModConfigSpec.IntValue gradeSlots;                        // Max Grade Meito blades
        public final ModConfigSpec.IntValue skillfulGradeSlots;                // Max Skillful Grade Meito blades
        public final ModConfigSpec.IntValue greatGradeSlots;                   // Max Great Grade Meito blades
        public final ModConfigSpec.IntValue supremeGradeSlots;                 // Max Supreme Grade Meito blades
        public final ModConfigSpec.BooleanValue excludeToolItemsFromAutomaticMeito; // Keep tools out of Meito attack bands
        // Attack damage thresholds for auto-detection
        public final ModConfigSpec.DoubleValue gradeAttackMin;                 // Minimum attack for Grade
        public final ModConfigSpec.DoubleValue skillfulGradeAttackMin;         // Minimum attack for Skillful Grade
        public final ModConfigSpec.DoubleValue greatGradeAttackMin;            // Minimum attack for Great Grade
        public final ModConfigSpec.DoubleValue supremeGradeAttackMin;          // Minimum attack for Supreme Grade
        // Grade-specific requirement multipliers
        public final ModConfigSpec.DoubleValue gradeForgeRequirementMultiplier;  // Multiplier for forge requirements (lower = easier)
        public final ModConfigSpec.DoubleValue gradeRankRequirementMultiplier;   // Multiplier for rank requirements (lower = easier)
        public final ModConfigSpec.DoubleValue skillfulForgeRequirementMultiplier;
        public final ModConfigSpec.DoubleValue greatForgeRequirementMultiplier;
        public final ModConfigSpec.DoubleValue supremeForgeRequirementMultiplier;
        public final ModConfigSpec.DoubleValue skillfulRankRequirementMultiplier;
        public final ModConfigSpec.DoubleValue greatRankRequirementMultiplier;
        public final ModConfigSpec.DoubleValue supremeRankRequirementMultiplier;

        // Stat Tracking
        public final ModConfigSpec.BooleanValue enableStatTracking;
        public final ModConfigSpec.BooleanValue trackBossKills;
        public final ModConfigSpec.BooleanValue trackTotalDamage;
        // Meito Rank Overrides
        public final ModConfigSpec.BooleanValue meitoOverrideEnabled;
        /**
         * These list handles hold raw item-id strings. Their format and registry presence are only
         * checked when buildMeitoOverrides turns them into the lookup map.
         */
        public final ModConfigSpec.ConfigValue<List<? extends String>> meitoNoneOverrides;
        public final ModConfigSpec.ConfigValue<List<? extends String>> meitoGradeOverrides;
        public final ModConfigSpec.ConfigValue<List<? extends String>> meitoSkillfulOverrides;
        public final ModConfigSpec.ConfigValue<List<? extends String>> meitoGreatOverrides;
        public final ModConfigSpec.ConfigValue<List<? extends String>> meitoSupremeOverrides;

        /**
         * Declared apart from the tracking group but defined inside the blackblade_tracking
         * section by the constructor.
         */
        public final ModConfigSpec.BooleanValue showMilestoneNotifications;

        // Visual effects
        public final ModConfigSpec.BooleanValue enableParticles;
        public final ModConfigSpec.BooleanValue enableCritParticles;

        // === Black Fist System ===
        // Requirements
        public final ModConfigSpec.LongValue blackFistTrainingTimeRequired;
        /**
         * Black Fist requirements mirror the blade ones but are separate options, so blades and
         * fists can be tuned apart.
         */
        public final ModConfigSpec.LongValue blackFistHakiTimeRequired;
        public final ModConfigSpec.IntValue blackFistStrongKillsRequired;
        public final ModConfigSpec.DoubleValue blackFistDorikiThreshold;

        // Combat Effects
        public final ModConfigSpec.DoubleValue blackFistDamageBonus;
        /**
         * Stored as a percentage like armorPenetration, but getBlackFistArmorPenetration returns
         * the raw 0 to 100 value without dividing.
         */
        public final ModConfigSpec.DoubleValue blackFistArmorPenetration;
        public final ModConfigSpec.DoubleValue blackFistCriticalBonus;
        public final ModConfigSpec.DoubleValue blackFistHakiMultiplier;

        // Mining System
        public final ModConfigSpec.BooleanValue enableBlackFistMining;
        public final ModConfigSpec.DoubleValue miningSpeedMultiplier;
        /**
         * Mining levels use the 0 to 5 scale given in the mineLevelUntrainedMax description; each
         * level is range-checked on its own.
         */
        public final ModConfigSpec.IntValue mineLevelUntrainedMax;
        public final ModConfigSpec.IntValue mineLevelIronFist;
        public final ModConfigSpec.IntValue mineLevelSteelFist;
        public final ModConfigSpec.IntValue mineLevelTekkiFist;
        public final ModConfigSpec.IntValue mineLevelSupremeFist;

        // Rank System
        public final ModConfigSpec.BooleanValue enableBlackFistRankSystem;
        public final ModConfigSpec.IntValue blackFistKillsForAwakened;
        public final ModConfigSpec.IntValue blackFistKillsForMastered;
        public final ModConfigSpec.IntValue blackFistKillsForLegendary;
        public final ModConfigSpec.DoubleValue blackFistAwakenedBonusDamage;
        public final ModConfigSpec.DoubleValue blackFistMasteredBonusDamage;
        public final ModConfigSpec.DoubleValue blackFistLegendaryBonusDamage;
        /**
         * Fist rank armor penetration getters return the stored percentage as a double, unlike the
         * blade rank getters, which return a fraction.
         */
        public final ModConfigSpec.DoubleValue blackFistAwakenedArmorPen;
        public final ModConfigSpec.DoubleValue blackFistMasteredArmorPen;
        public final ModConfigSpec.DoubleValue blackFistLegendaryArmorPen;

        // Gameplay quality
        public final ModConfigSpec.BooleanValue requireRankFeats;
        public final ModConfigSpec.BooleanValue requireRecentCombat;
        /**
         * Grace window in seconds, from 5 to 600; at 20 ticks per second the default 120 seconds
         * is 2400 ticks.
         */
        public final ModConfigSpec.IntValue practiceGraceSeconds;
        /**
         * A cap from 1.0 to 5.0 on the combined multiplier. By its description, with the default
         * 1.75, a combined 1.15 × 1.6 = 1.84 would be held at 1.75.
         */
        public final ModConfigSpec.DoubleValue maximumDamageMultiplier;
        public final ModConfigSpec.BooleanValue enableNaturalMeitoLimits;
        public final ModConfigSpec.BooleanValue offerCurseChoice;
        /**
         * Seconds from 30 to 1800; the default 180 seconds is 3600 ticks.
         */
        public final ModConfigSpec.IntValue bloodthirstFeedSeconds;

        // Feedback & presentation
        public final ModConfigSpec.BooleanValue quietPersonalFeedback;
        /**
         * The feedback flags are plain booleans, each read through a one-line getter near the end
         * of the class.
         */
        public final ModConfigSpec.BooleanValue progressPulses;
        public final ModConfigSpec.BooleanValue broadcastForges;
        public final ModConfigSpec.BooleanValue broadcastLegendary;
        public final ModConfigSpec.BooleanValue ambientBladeParticles;

        /**
         * Defines every option in file order. Each push opens a named section and must be matched
         * by a pop before the next section starts, or later keys would nest inside the wrong
         * table. Each define call returns the handle stored in the matching final field.
         * Range-checked definitions give the spec bounds that a loaded value is checked against.
         */
        public CommonConfig(ModConfigSpec.Builder builder) {
            // The gameplay quality section is defined first, so it appears first in the written
            // file even though its fields are declared last.
            builder.comment("Gameplay Quality Settings", "These affect the overall balance and progression feel.")
                   .push("gameplay_quality");

            this.requireRankFeats = builder
                .comment("Rank feats: 1/2/3 strong enemy types for Awakened/Mastered/Legendary; Legendary also needs a 2x-threshold enemy. Existing ranks remain intact.")
                .define("requireRankFeats", true);
            this.requireRecentCombat = builder
                .comment("Only train after damaging an enemy. Existing progress is preserved.")
                .define("requireRecentCombat", false);
            // Minimum 5 and maximum 600 seconds, so the grace window can never be zero or
            // unbounded.
            this.practiceGraceSeconds = builder
                .comment("Practice continues this long after a qualifying hit.")
                .defineInRange("practiceGraceSeconds", 120, 5, 600);
            // The lower bound of 1.0 means the cap can never push the multiplier below its
            // unscaled value.
            this.maximumDamageMultiplier = builder
                .comment("Cap on combined BlackBlades Haki, Meito and curse multiplier, after flat bonuses.")
                .defineInRange("maximumDamageMultiplier", 1.75, 1.0, 5.0);
            this.enableNaturalMeitoLimits = builder
                .comment("Enable finite world pools. Disable for unrestricted cooperative progression.")
                .define("enableNaturalMeitoLimits", true);
            this.offerCurseChoice = builder
                .comment("New random curses wait for /blackblade curse accept or decline.")
                .define("offerCurseChoice", true);
            // Read through getBloodthirstFeedSeconds as an int number of seconds.
            this.bloodthirstFeedSeconds = builder
                .comment("Exploration grace after feeding Bloodthirst with a qualifying strong kill.")
                .defineInRange("bloodthirstFeedSeconds", 180, 30, 1800);
            // Closes gameplay_quality; each later section follows the same push, define, pop
            // pattern.
            builder.pop();

            builder.comment("Black Blades Configuration").push("blackblade_requirements");

            // The upper bound Long.MAX_VALUE leaves the tick requirement effectively uncapped, and
            // the lower bound allows 0.
            this.wieldTimeRequired = builder
                .comment("Time in ticks the sword must be wielded by the owner.",
                         "Default: 72000 (1 hour). 20 ticks = 1 second.")
                .defineInRange("wieldTimeRequired", 72000L, 0L, Long.MAX_VALUE);

            this.hakiImbueTimeRequired = builder
                .comment("Time in ticks the sword must be imbued with Busoshoku Haki.",
                         "Default: 36000 (30 minutes). 20 ticks = 1 second.")
                .defineInRange("hakiImbueTimeRequired", 36000L, 0L, Long.MAX_VALUE);

            // An int count with no practical upper bound; 0 is accepted.
            this.strongKillsRequired = builder
                .comment("Number of strong enemy kills required while imbuing.",
                         "Default: 50")
                .defineInRange("strongKillsRequired", 50, 0, Integer.MAX_VALUE);

            // Kept as a double with bound Double.MAX_VALUE, so any non-negative threshold is
            // accepted.
            this.dorikiThreshold = builder
                .comment("Minimum doriki an enemy must have to count as a 'strong' kill.",
                         "Default: 1500.0")
                .defineInRange("dorikiThreshold", 1500.0, 0.0, Double.MAX_VALUE);

            builder.pop();

            // Base effect options for every Black Blade; rank bonuses live in the next section.
            builder.comment("Black Blade Base Effects", "These are the core bonuses applied to all Black Blades.")
                   .push("blackblade_effects");

            this.blackBladeDamageBonus = builder
                .comment("Flat damage bonus added to Black Blade attacks.",
                         "Default: 5.0 (adds +5 attack damage)")
                .defineInRange("blackBladeDamageBonus", 5.0, 0.0, 100.0);

            // Entered by users as a percentage for readability; the getter converts it to a
            // fraction.
            this.armorPenetration = builder
                .comment("Percentage of damage that bypasses armor (0-100).",
                         "Default: 20.0 (20% of damage ignores armor)",
                         "Similar to Parry This armor penetration system.")
                .defineInRange("armorPenetration", 20.0, 0.0, 100.0);

            this.criticalHitBonus = builder
                .comment("Additional critical hit damage multiplier.",
                         "Default: 0.25 (25% more crit damage, so 1.75x instead of 1.5x)")
                .defineInRange("criticalHitBonus", 0.25, 0.0, 5.0);

            // A lower bound of 1.0 keeps this multiplier from reducing damage when Haki is active.
            this.hakiDamageMultiplier = builder
                .comment("Damage multiplier when Busoshoku Haki is active.",
                         "Default: 1.15 (15% more damage when imbuing)")
                .defineInRange("hakiDamageMultiplier", 1.15, 1.0, 5.0);

            // Under the stock Unbreaking formula, durability is consumed with chance 1/(level+1),
            // so level 5 consumes 1 in 6 uses, about 16.67%, which gives the 83.33% in the
            // description.
            this.unbreakingLevel = builder
                .comment("Effective Unbreaking level for Black Blades.",
                         "Default: 5 (Unbreaking V - 83.33% chance to not consume durability)")
                .defineInRange("unbreakingLevel", 5, 1, 10);

            this.enableCursedBlades = builder
                .comment("Allow newly forged Black Blades to awaken with a curse.",
                         "Default: true")
                .define("enableCursedBlades", true);

            // Range 0.0 to 1.0; 0.0 gives no curses from chance alone and 1.0 gives a curse on
            // every roll.
            this.cursedBladeChance = builder
                .comment("Chance for a newly forged Black Blade to receive a curse.",
                         "Default: 0.35 (35%)")
                .defineInRange("cursedBladeChance", 0.35, 0.0, 1.0);

            builder.pop();

            // Rank thresholds and rank bonuses; the four rank names in the section comment form
            // the progression order.
            builder.comment("Black Blade Rank System",
                           "Black Blades can evolve through ranks as they are used in battle.",
                           "Ranks: Forged -> Awakened -> Mastered -> Legendary")
                   .push("blackblade_ranks");

            this.enableRankSystem = builder
                .comment("Enable the rank progression system for Black Blades.",
                         "Default: true")
                .define("enableRankSystem", true);

            // Each rank needs at least 1 kill. With the defaults, Legendary takes 100 + 250 + 500
            // = 850 kills after forging.
            this.killsForAwakened = builder
                .comment("Additional kills after forging to reach Awakened rank.",
                         "Default: 100")
                .defineInRange("killsForAwakened", 100, 1, Integer.MAX_VALUE);

            this.killsForMastered = builder
                .comment("Additional kills after Awakened to reach Mastered rank.",
                         "Default: 250")
                .defineInRange("killsForMastered", 250, 1, Integer.MAX_VALUE);

            this.killsForLegendary = builder
                .comment("Additional kills after Mastered to reach Legendary rank.",
                         "Default: 500")
                .defineInRange("killsForLegendary", 500, 1, Integer.MAX_VALUE);

            this.awakenedBonusDamage = builder
                .comment("Additional flat damage bonus at Awakened rank.",
                         "Default: 2.0")
                .defineInRange("awakenedBonusDamage", 2.0, 0.0, 50.0);

            // The later rank bonuses share the 0.0 to 50.0 range of the Awakened bonus.
            this.masteredBonusDamage = builder
                .comment("Additional flat damage bonus at Mastered rank (cumulative).",
                         "Default: 3.0")
                .defineInRange("masteredBonusDamage", 3.0, 0.0, 50.0);

            this.legendaryBonusDamage = builder
                .comment("Additional flat damage bonus at Legendary rank (cumulative).",
                         "Default: 5.0")
                .defineInRange("legendaryBonusDamage", 5.0, 0.0, 50.0);

            // Stored as a percentage; getAwakenedArmorPen turns the default 5.0 into 0.05f, and
            // Mastered's 7.5 becomes 0.075f.
            this.awakenedArmorPen = builder
                .comment("Additional armor penetration at Awakened rank.",
                         "Default: 5.0")
                .defineInRange("awakenedArmorPen", 5.0, 0.0, 50.0);

            this.masteredArmorPen = builder
                .comment("Additional armor penetration at Mastered rank (cumulative).",
                         "Default: 7.5")
                .defineInRange("masteredArmorPen", 7.5, 0.0, 50.0);

            this.legendaryArmorPen = builder
                .comment("Additional armor penetration at Legendary rank (cumulative).",
                         "Default: 10.0")
                .defineInRange("legendaryArmorPen", 10.0, 0.0, 50.0);

            builder.pop();

            // === Meito Grade System ===
            builder.comment("Meito Grade System",
                           "Configurable world-limited Meito pools for named swords.",
                           "Natural Meito assignments consume slots. Admin-set grades do not.",
                           "Optional direct-grade mode can bypass trials and immediately use the weapon's highest configured grade.",
                           "Black Blades automatically display one tier higher than their base Meito grade.")
                   .push("meito_grades");

            // Master switch for grading, read through isMeitoSystemEnabled.
            this.enableMeitoGrades = builder
                .comment("Enable the Meito grading system.",
                         "Default: true")
                .define("enableMeitoGrades", true);

            // Read through useHighestGradeWithoutTrials. It is independent of enableMeitoGrades,
            // since the spec links no two options.
            this.useHighestGradeWithoutTrials = builder
                .comment("Bypass Meito potential, naming checks, slot limits, and trials.",
                         "Eligible weapons immediately use their highest configured or canon Meito grade when obtained.",
                         "Default: false")
                .define("useHighestGradeWithoutTrials", false);

            // Slot counts may be 0, which allows no natural blades of that grade, and have no
            // practical upper bound.
            this.gradeSlots = builder
                .comment("Maximum number of natural Grade blades per world.",
                         "Default: 200")
                .defineInRange("gradeSlots", 200, 0, Integer.MAX_VALUE);

            this.skillfulGradeSlots = builder
                .comment("Maximum number of natural Skillful Grade blades per world.",
                         "Default: 50")
                .defineInRange("skillfulGradeSlots", 50, 0, Integer.MAX_VALUE);

            this.greatGradeSlots = builder
                .comment("Maximum number of natural Great Grade blades per world.",
                         "Default: 21")
                .defineInRange("greatGradeSlots", 21, 0, Integer.MAX_VALUE);

            this.supremeGradeSlots = builder
                .comment("Maximum number of natural Supreme Grade blades per world.",
                         "Default: 12")
                .defineInRange("supremeGradeSlots", 12, 0, Integer.MAX_VALUE);

            // Defaults to true, so tool-class items are excluded unless a server turns this off.
            this.excludeToolItemsFromAutomaticMeito = builder
                .comment("Exclude tool-class items from automatic Meito attack-band grading.",
                         "When true, pickaxes/shovels/axes/hoes/shears stay out of automatic Meito potential.",
                         "Default: true")
                .define("excludeToolItemsFromAutomaticMeito", true);

            // The four attack minimums form bands. With defaults, a weapon showing 9.0 attack is
            // at least 8.0 but below 10.0 and falls in Skillful, while 6.5 is below 7.0 and is no
            // candidate. Each bound is checked only against 0 to 100, never against its
            // neighbours.
            this.gradeAttackMin = builder
                .comment("Minimum displayed main-hand attack damage for automatic Grade potential.",
                         "Weapons below this value are not Meito candidates.",
                         "Tool exclusion is controlled by excludeToolItemsFromAutomaticMeito.",
                         "Default: 7.0")
                .defineInRange("gradeAttackMin", 7.0, 0.0, 100.0);

            this.skillfulGradeAttackMin = builder
                .comment("Minimum displayed main-hand attack damage for automatic Skillful Grade potential.",
                         "Weapons between this value and the next tier threshold become Skillful Grade.",
                         "Default: 8.0")
                .defineInRange("skillfulGradeAttackMin", 8.0, 0.0, 100.0);

            // Nothing in the spec forces greatGradeAttackMin above skillfulGradeAttackMin; keeping
            // the four minimums ascending is up to whoever edits the file.
            this.greatGradeAttackMin = builder
                .comment("Minimum displayed main-hand attack damage for automatic Great Grade potential.",
                         "Weapons between this value and the next tier threshold become Great Grade.",
                         "Default: 10.0")
                .defineInRange("greatGradeAttackMin", 10.0, 0.0, 100.0);

            this.supremeGradeAttackMin = builder
                .comment("Minimum displayed main-hand attack damage for automatic Supreme Grade potential.",
                         "Weapons at or above this value become Supreme Grade.",
                         "Default: 12.0")
                .defineInRange("supremeGradeAttackMin", 12.0, 0.0, 100.0);

            // Forge multipliers range from 0.1 to 1.0, so they can only lower requirements. At
            // this default, the 50 strong kills become 47.5 before any rounding.
            this.gradeForgeRequirementMultiplier = builder
                .comment("Requirement multiplier for Grade blackening progress.",
                         "0.95 = needs 5% less wield time, haki time, and strong kills.")
                .defineInRange("gradeForgeRequirementMultiplier", 0.95, 0.1, 1.0);

            // Rank multipliers share the 0.1 to 1.0 range. At 0.98, the 100-kill Awakened step
            // becomes 98 kills.
            this.gradeRankRequirementMultiplier = builder
                .comment("Rank kill requirement multiplier for Grade Black Blades.",
                         "0.98 = needs 2% fewer post-forge kills for each rank.")
                .defineInRange("gradeRankRequirementMultiplier", 0.98, 0.1, 1.0);

            this.skillfulForgeRequirementMultiplier = builder
                .comment("Requirement multiplier for Skillful Grade blackening progress.",
                         "0.90 = needs 10% less wield time, haki time, and strong kills.")
                .defineInRange("skillfulForgeRequirementMultiplier", 0.90, 0.1, 1.0);

            this.greatForgeRequirementMultiplier = builder
                .comment("Requirement multiplier for Great Grade blackening progress.",
                         "0.80 = needs 20% less wield time, haki time, and strong kills.")
                .defineInRange("greatForgeRequirementMultiplier", 0.80, 0.1, 1.0);

            // At 0.70, the default 72000-tick wield time scales to 50400 ticks, per the
            // description.
            this.supremeForgeRequirementMultiplier = builder
                .comment("Requirement multiplier for Supreme Grade blackening progress.",
                         "0.70 = needs 30% less wield time, haki time, and strong kills.")
                .defineInRange("supremeForgeRequirementMultiplier", 0.70, 0.1, 1.0);

            this.skillfulRankRequirementMultiplier = builder
                .comment("Rank kill requirement multiplier for Skillful Grade Black Blades.",
                         "0.95 = needs 5% fewer post-forge kills for each rank.")
                .defineInRange("skillfulRankRequirementMultiplier", 0.95, 0.1, 1.0);

            this.greatRankRequirementMultiplier = builder
                .comment("Rank kill requirement multiplier for Great Grade Black Blades.",
                         "0.85 = needs 15% fewer post-forge kills for each rank.")
                .defineInRange("greatRankRequirementMultiplier", 0.85, 0.1, 1.0);

            // At 0.75, the 500-kill Legendary step becomes 375 kills.
            this.supremeRankRequirementMultiplier = builder
                .comment("Rank kill requirement multiplier for Supreme Grade Black Blades.",
                         "0.75 = needs 25% fewer post-forge kills for each rank.")
                .defineInRange("supremeRankRequirementMultiplier", 0.75, 0.1, 1.0);

            // Closes meito_grades before the override lists open their own section.
            builder.pop();

            // === Meito Rank Overrides ===
            builder.comment("Meito Rank Overrides",
                           "Manually override Meito grades/potentials for specific item IDs.",
                           "Use full item IDs like mineminenomi:wado_ichimonji.",
                           "Press F3+H in-game to see advanced tooltips with item IDs.",
                           "A game restart or config reload may be required after editing.")
                   .push("meito_overrides");

            // Checked both when a lookup is made and when the map is built, so turning it off
            // makes every lookup return null.
            this.meitoOverrideEnabled = builder
                .comment("Enable custom Meito overrides.")
                .define("meitoOverrideEnabled", true);

            // defineListAllowEmpty accepts an empty list, and the validator admits only String
            // entries. A blank string passes here and is skipped later when the map is built.
            this.meitoNoneOverrides = builder
                .comment("Items in this list will be forced to have NO Meito potential.")
                .defineListAllowEmpty("meitoNoneOverrides", Collections.emptyList(), o -> o instanceof String);

            this.meitoGradeOverrides = builder
                .comment("Items in this list will be forced to have Grade Meito potential.")
                .defineListAllowEmpty("meitoGradeOverrides", Collections.emptyList(), o -> o instanceof String);

            this.meitoSkillfulOverrides = builder
                .comment("Items in this list will be forced to have Skillful Grade Meito potential.")
                .defineListAllowEmpty("meitoSkillfulOverrides", Collections.emptyList(), o -> o instanceof String);

            this.meitoGreatOverrides = builder
                .comment("Items in this list will be forced to have Great Grade Meito potential.")
                .defineListAllowEmpty("meitoGreatOverrides", Collections.emptyList(), o -> o instanceof String);

            // The five lists are read in a fixed priority order by buildMeitoOverrides, not in the
            // order they are defined here.
            this.meitoSupremeOverrides = builder
                .comment("Items in this list will be forced to have Supreme Grade Meito potential.")
                .defineListAllowEmpty("meitoSupremeOverrides", Collections.emptyList(), o -> o instanceof String);

            // Closes meito_overrides.
            builder.pop();

            // The tracking section also receives showMilestoneNotifications, defined at its end.
            builder.comment("Statistics Tracking", "Options for tracking battle statistics on Black Blades.")
                   .push("blackblade_tracking");

            this.enableStatTracking = builder
                .comment("Enable tracking of battle statistics on Black Blades.",
                         "Default: true")
                .define("enableStatTracking", true);

            this.trackBossKills = builder
                .comment("Track boss/mini-boss kills separately.",
                         "Default: true")
                .define("trackBossKills", true);

            this.trackTotalDamage = builder
                .comment("Track total damage dealt with the blade.",
                         "Default: true")
                .define("trackTotalDamage", true);

            this.showMilestoneNotifications = builder
                .comment("Show notifications when reaching kill milestones.",
                         "Default: true")
                .define("showMilestoneNotifications", true);

            builder.pop();

            // Visual particle toggles, separate from ambientBladeParticles in the feedback
            // section.
            builder.comment("Visual Effects")
                   .push("blackblade_visuals");

            this.enableParticles = builder
                .comment("Enable particle effects for Black Blades.",
                         "Default: true")
                .define("enableParticles", true);

            this.enableCritParticles = builder
                .comment("Enable special particles on critical hits.",
                         "Default: true")
                .define("enableCritParticles", true);

            builder.pop();

            // === Black Fist System ===
            builder.comment("Black Fist System",
                           "For Brawler and Black Leg fighting styles.",
                           "Train your fists to become powerful weapons!")
                   .push("blackfist_requirements");

            // Fist training requirements use the same tick units as the blade ones: 72000 ticks at
            // 20 per second is one hour.
            this.blackFistTrainingTimeRequired = builder
                .comment("Time in ticks training with fists (combat mode, empty hands).",
                         "Default: 72000 (1 hour). 20 ticks = 1 second.")
                .defineInRange("blackFistTrainingTimeRequired", 72000L, 0L, Long.MAX_VALUE);

            this.blackFistHakiTimeRequired = builder
                .comment("Time in ticks using Busoshoku Haki while in combat mode.",
                         "Default: 36000 (30 minutes).")
                .defineInRange("blackFistHakiTimeRequired", 36000L, 0L, Long.MAX_VALUE);

            this.blackFistStrongKillsRequired = builder
                .comment("Number of strong enemy kills with bare hands.",
                         "Default: 75")
                .defineInRange("blackFistStrongKillsRequired", 75, 0, Integer.MAX_VALUE);

            // A separate doriki threshold from dorikiThreshold, so fist strong kills can use a
            // different bar.
            this.blackFistDorikiThreshold = builder
                .comment("Minimum doriki for 'strong' kill (Black Fist).",
                         "Default: 1500.0")
                .defineInRange("blackFistDorikiThreshold", 1500.0, 0.0, Double.MAX_VALUE);

            builder.pop();

            builder.comment("Black Fist Combat Effects")
                   .push("blackfist_effects");

            this.blackFistDamageBonus = builder
                .comment("Flat damage bonus for unarmed attacks with Black Fist.",
                         "Default: 4.0")
                .defineInRange("blackFistDamageBonus", 4.0, 0.0, 100.0);

            // The same 0 to 100 percentage scale as the blade option, though its getter returns it
            // undivided.
            this.blackFistArmorPenetration = builder
                .comment("Percentage of damage that bypasses armor (0-100).",
                         "Default: 15.0")
                .defineInRange("blackFistArmorPenetration", 15.0, 0.0, 100.0);

            this.blackFistCriticalBonus = builder
                .comment("Additional critical hit damage multiplier.",
                         "Default: 0.20")
                .defineInRange("blackFistCriticalBonus", 0.20, 0.0, 5.0);

            // Like hakiDamageMultiplier, the lower bound of 1.0 keeps Haki from lowering fist
            // damage.
            this.blackFistHakiMultiplier = builder
                .comment("Damage multiplier when Busoshoku Haki is active.",
                         "Default: 1.20")
                .defineInRange("blackFistHakiMultiplier", 1.20, 1.0, 5.0);

            builder.pop();

            builder.comment("Black Fist Mining System",
                           "Allows trained fighters to mine with bare hands!")
                   .push("blackfist_mining");

            this.enableBlackFistMining = builder
                .comment("Enable bare-hand mining for Black Fist users.",
                         "Default: true")
                .define("enableBlackFistMining", true);

            // Range 0.1 to 2.0, so bare-hand mining can reach up to twice proper-tool speed but
            // never stops entirely.
            this.miningSpeedMultiplier = builder
                .comment("Mining speed multiplier for bare-hand mining.",
                         "1.0 = same as proper tool, lower = slower.",
                         "Default: 0.5 (half speed)")
                .defineInRange("miningSpeedMultiplier", 0.5, 0.1, 2.0);

            // Each mining level is checked only against 0 to 5. The defaults rise 1, 2, 3, 4, 5
            // across ranks, but the spec does not require that order.
            this.mineLevelUntrainedMax = builder
                .comment("Maximum mining level before becoming Black Fist.",
                         "0=None, 1=Wood, 2=Stone, 3=Iron, 4=Diamond, 5=Netherite",
                         "Default: 1 (can break wood)")
                .defineInRange("mineLevelUntrainedMax", 1, 0, 5);

            this.mineLevelIronFist = builder
                .comment("Mining level at Iron Fist rank.",
                         "Default: 2 (can break stone)")
                .defineInRange("mineLevelIronFist", 2, 0, 5);

            this.mineLevelSteelFist = builder
                .comment("Mining level at Steel Fist rank.",
                         "Default: 3 (can break iron ore)")
                .defineInRange("mineLevelSteelFist", 3, 0, 5);

            this.mineLevelTekkiFist = builder
                .comment("Mining level at Tekkai Fist rank.",
                         "Default: 4 (can break diamond, gold)")
                .defineInRange("mineLevelTekkiFist", 4, 0, 5);

            this.mineLevelSupremeFist = builder
                .comment("Mining level at Supreme Fist (Legendary) rank.",
                         "Default: 5 (can break obsidian, ancient debris)")
                .defineInRange("mineLevelSupremeFist", 5, 0, 5);

            builder.pop();

            builder.comment("Black Fist Rank System",
                           "Ranks: Iron Fist -> Steel Fist -> Tekkai Fist -> Supreme Fist")
                   .push("blackfist_ranks");

            // Fist rank progression switch, read through isBlackFistRankSystemEnabled.
            this.enableBlackFistRankSystem = builder
                .comment("Enable rank progression for Black Fist.",
                         "Default: true")
                .define("enableBlackFistRankSystem", true);

            // Minimum 1 kill per fist rank, matching the blade rank options.
            this.blackFistKillsForAwakened = builder
                .comment("Kills to reach Steel Fist (Awakened) rank.",
                         "Default: 100")
                .defineInRange("blackFistKillsForAwakened", 100, 1, Integer.MAX_VALUE);

            this.blackFistKillsForMastered = builder
                .comment("Kills to reach Tekkai Fist (Mastered) rank.",
                         "Default: 250")
                .defineInRange("blackFistKillsForMastered", 250, 1, Integer.MAX_VALUE);

            this.blackFistKillsForLegendary = builder
                .comment("Kills to reach Supreme Fist (Legendary) rank.",
                         "Default: 500")
                .defineInRange("blackFistKillsForLegendary", 500, 1, Integer.MAX_VALUE);

            this.blackFistAwakenedBonusDamage = builder
                .comment("Additional damage at Steel Fist rank.",
                         "Default: 2.0")
                .defineInRange("blackFistAwakenedBonusDamage", 2.0, 0.0, 50.0);

            this.blackFistMasteredBonusDamage = builder
                .comment("Additional damage at Tekkai Fist rank.",
                         "Default: 3.0")
                .defineInRange("blackFistMasteredBonusDamage", 3.0, 0.0, 50.0);

            this.blackFistLegendaryBonusDamage = builder
                .comment("Additional damage at Supreme Fist rank.",
                         "Default: 5.0")
                .defineInRange("blackFistLegendaryBonusDamage", 5.0, 0.0, 50.0);

            // Fist rank armor penetration defaults of 5, 10 and 15 are percentages returned as-is
            // by their getters.
            this.blackFistAwakenedArmorPen = builder
                .comment("Additional armor penetration at Steel Fist rank.",
                         "Default: 5.0")
                .defineInRange("blackFistAwakenedArmorPen", 5.0, 0.0, 50.0);

            this.blackFistMasteredArmorPen = builder
                .comment("Additional armor penetration at Tekkai Fist rank.",
                         "Default: 10.0")
                .defineInRange("blackFistMasteredArmorPen", 10.0, 0.0, 50.0);

            this.blackFistLegendaryArmorPen = builder
                .comment("Additional armor penetration at Supreme Fist rank.",
                         "Default: 15.0")
                .defineInRange("blackFistLegendaryArmorPen", 15.0, 0.0, 50.0);

            builder.pop();

            // The last section. Its pop closes every push in the constructor.
            builder.comment("Feedback & Presentation",
                            "Controls how progress is communicated. Defaults favour on-screen titles and the",
                            "action bar over chat, so progression feels organic instead of spammy.")
                   .push("feedback");

            // Read through quietPersonalFeedback; the curse-offer exception in the description is
            // a rule for code that reads this flag.
            this.quietPersonalFeedback = builder
                .comment("Show personal events (forging, rank-ups, Meito awakenings) as on-screen titles / action bar",
                         "instead of chat lines. Curse offers always stay in chat so the clickable choice is not lost.")
                .define("quietPersonalFeedback", true);

            this.progressPulses = builder
                .comment("Brief action-bar pulse when a forging requirement passes 25/50/75/100%.")
                .define("progressPulses", true);

            this.broadcastForges = builder
                .comment("Announce newly forged Black Blades and Black Fists to the whole server.")
                .define("broadcastForges", true);

            this.broadcastLegendary = builder
                .comment("Announce Legendary Black Blades and Supreme Fists to the whole server.")
                .define("broadcastLegendary", true);

            this.ambientBladeParticles = builder
                .comment("Subtle dark wisps around blades that are close to awakening and around Black Blades in combat.")
                .define("ambientBladeParticles", true);

            // Closes feedback. Every push in this constructor is now matched by a pop, so the
            // builder is back at the root when configure builds the spec.
            builder.pop();
        }
    }

    // === Accessor methods ===

    // Requirements
    public static long getWieldTimeRequired() {
        // Each getter reads through its handle at call time rather than caching the value, so it
        // follows the values the spec currently holds.
        return COMMON.wieldTimeRequired.get();
    }

    public static long getHakiImbueTimeRequired() {
        return COMMON.hakiImbueTimeRequired.get();
    }

    public static int getStrongKillsRequired() {
        return COMMON.strongKillsRequired.get();
    }

    public static double getDorikiThreshold() {
        return COMMON.dorikiThreshold.get();
    }

    // Black Blade Effects
    public static float getBlackBladeDamageBonus() {
        // Narrowed to float for damage math; the option stays a double in the file.
        return COMMON.blackBladeDamageBonus.get().floatValue();
    }

    public static float getArmorPenetration() {
        // Converts the 0 to 100 percentage to a fraction: the default 20.0 becomes 0.2f, and 100.0
        // becomes 1.0f.
        return COMMON.armorPenetration.get().floatValue() / 100.0f;
    }

    public static float getCriticalHitBonus() {
        return COMMON.criticalHitBonus.get().floatValue();
    }

    public static float getHakiDamageMultiplier() {
        return COMMON.hakiDamageMultiplier.get().floatValue();
    }

    public static int getUnbreakingLevel() {
        // Returned as stored, within 1 to 10.
        return COMMON.unbreakingLevel.get();
    }

    public static boolean areCursedBladesEnabled() {
        return COMMON.enableCursedBlades.get();
    }

    public static double getCursedBladeChance() {
        // Returned as a double probability within 0.0 to 1.0.
        return COMMON.cursedBladeChance.get();
    }

    // Rank System
    public static boolean isRankSystemEnabled() {
        return COMMON.enableRankSystem.get();
    }

    public static int getKillsForAwakened() {
        // Returns the per-step count, not the total kills since forging.
        return COMMON.killsForAwakened.get();
    }

    public static int getKillsForMastered() {
        return COMMON.killsForMastered.get();
    }

    public static int getKillsForLegendary() {
        return COMMON.killsForLegendary.get();
    }

    public static float getAwakenedBonusDamage() {
        return COMMON.awakenedBonusDamage.get().floatValue();
    }

    public static float getMasteredBonusDamage() {
        return COMMON.masteredBonusDamage.get().floatValue();
    }

    public static float getLegendaryBonusDamage() {
        return COMMON.legendaryBonusDamage.get().floatValue();
    }

    public static float getAwakenedArmorPen() {
        // Default 5.0 percent returns 0.05f.
        return COMMON.awakenedArmorPen.get().floatValue() / 100.0f;
    }

    public static float getMasteredArmorPen() {
        // Default 7.5 percent returns 0.075f.
        return COMMON.masteredArmorPen.get().floatValue() / 100.0f;
    }

    public static float getLegendaryArmorPen() {
        // Default 10.0 percent returns 0.1f.
        return COMMON.legendaryArmorPen.get().floatValue() / 100.0f;
    }

    // Meito Grade System
    public static boolean isMeitoSystemEnabled() {
        return COMMON.enableMeitoGrades.get();
    }

    public static boolean useHighestGradeWithoutTrials() {
        // Direct read of the bypass flag; it does not consult isMeitoSystemEnabled.
        return COMMON.useHighestGradeWithoutTrials.get();
    }

    public static int getGradeSlots() {
        // Slot getters return the configured caps unchanged; 0 means no slots.
        return COMMON.gradeSlots.get();
    }

    public static int getSkillfulGradeSlots() {
        return COMMON.skillfulGradeSlots.get();
    }

    public static int getGreatGradeSlots() {
        return COMMON.greatGradeSlots.get();
    }

    public static int getSupremeGradeSlots() {
        return COMMON.supremeGradeSlots.get();
    }

    public static boolean excludeToolItemsFromAutomaticMeito() {
        // Tool exclusion flag for automatic attack-band grading.
        return COMMON.excludeToolItemsFromAutomaticMeito.get();
    }

    public static double getGradeAttackMin() {
        // Threshold getters return doubles in displayed attack-damage units; comparing a weapon
        // against the bands happens in the caller.
        return COMMON.gradeAttackMin.get();
    }

    public static double getSkillfulGradeAttackMin() {
        return COMMON.skillfulGradeAttackMin.get();
    }

    public static double getGreatGradeAttackMin() {
        return COMMON.greatGradeAttackMin.get();
    }

    public static double getSupremeGradeAttackMin() {
        return COMMON.supremeGradeAttackMin.get();
    }

    public static double getGradeForgeRequirementMultiplier() {
        // Multiplier getters return the raw factor from 0.1 to 1.0; applying it to a requirement
        // is up to the caller.
        return COMMON.gradeForgeRequirementMultiplier.get();
    }

    public static double getGradeRankRequirementMultiplier() {
        return COMMON.gradeRankRequirementMultiplier.get();
    }

    public static double getSkillfulForgeRequirementMultiplier() {
        return COMMON.skillfulForgeRequirementMultiplier.get();
    }

    public static double getGreatForgeRequirementMultiplier() {
        return COMMON.greatForgeRequirementMultiplier.get();
    }

    public static double getSupremeForgeRequirementMultiplier() {
        return COMMON.supremeForgeRequirementMultiplier.get();
    }

    public static double getSkillfulRankRequirementMultiplier() {
        return COMMON.skillfulRankRequirementMultiplier.get();
    }

    public static double getGreatRankRequirementMultiplier() {
        return COMMON.greatRankRequirementMultiplier.get();
    }

    public static double getSupremeRankRequirementMultiplier() {
        return COMMON.supremeRankRequirementMultiplier.get();
    }
    public static boolean isMeitoOverrideEnabled() {
        // Gates both getMeitoOverrideForItem and the list parsing in buildMeitoOverrides.
        return COMMON.meitoOverrideEnabled.get();
    }

    /**
     * Snapshot of item key to forced grade. It is replaced whole and never changed after being
     * assigned, so a reader sees either the old complete map or the new one. It starts empty.
     */
    private static volatile Map<ResourceLocation, BlackBladeData.MeitoGrade> meitoOverrides = Collections.emptyMap();
    /**
     * Starts true so the first lookup builds the map. rebuildMeitoCaches and invalidateMeitoCaches
     * set it back to true to force a rebuild on the next lookup.
     */
    private static volatile boolean meitoOverridesDirty = true;
    /**
     * Stays false until the first build finishes, then stays true.
     */
    private static volatile boolean meitoOverridesBuilt;

    /**
     * Adds each usable id from one list to target with the given grade. Null, blank, malformed or
     * unregistered ids are skipped, with a warning for the last two. An id already in target keeps
     * its earlier grade and is logged, so the order in which lists are processed decides
     * conflicts.
     */
    private static void processOverrideList(Map<ResourceLocation, BlackBladeData.MeitoGrade> target, List<? extends String> items, BlackBladeData.MeitoGrade grade) {
        for (String idStr : items) {
            // Surrounding whitespace is trimmed both here and before parsing, so " mineminenomi:x
            // " and "mineminenomi:x" map to the same key.
            if (idStr == null || idStr.trim().isEmpty()) continue;
            
            // tryParse returns null instead of throwing on a malformed id, which lets one bad
            // entry be logged and skipped without losing the rest of the list.
            ResourceLocation rl = ResourceLocation.tryParse(idStr.trim());
            if (rl == null) {
                BlackBlades.LOGGER.warn("[BlackBlades] Invalid Meito override item id format: " + idStr);
                continue;
            }
            
            // Only items present in the item registry when the map is built are kept; an unknown
            // id is dropped until a later rebuild finds it.
            if (!BuiltInRegistries.ITEM.containsKey(rl)) {
                BlackBlades.LOGGER.warn("[BlackBlades] Invalid Meito override item id: " + idStr);
                continue;
            }
            
            // The first list that names an item wins
            if (target.containsKey(rl)) {
                // The stored grade came from a list processed earlier in buildMeitoOverrides, so
                // it outranks the current one.
                BlackBladeData.MeitoGrade existingGrade = target.get(rl);
                BlackBlades.LOGGER.warn("[BlackBlades] Item {} appears in multiple Meito override lists! Keeping highest priority grade: {}. Skipping grade: {}.", 
                    idStr, existingGrade.getDisplayName(), grade.getDisplayName());
                continue;
            }
            
            target.put(rl, grade);
        }
    }

    /**
     * Returns the forced grade for an item, or null when overrides are off, the item has no
     * registry key, or no list names it. A NONE result means the item is forced to have no Meito
     * potential, which differs from null, meaning no override applies.
     */
    public static BlackBladeData.MeitoGrade getMeitoOverrideForItem(Item item) {
        if (!isMeitoOverrideEnabled()) {
            return null;
        }
        
        // The map is keyed by registry id, so lookups go through the item's key rather than the
        // Item instance.
        ResourceLocation rl = BuiltInRegistries.ITEM.getKey(item);
        if (rl == null) return null;
        
        // Lazy build: the map is built on the first lookup and again after a dirty mark.
        // buildMeitoOverrides rechecks the flag under its lock, so concurrent callers build it
        // only once.
        if (meitoOverridesDirty || !meitoOverridesBuilt) {
            buildMeitoOverrides();
        }
        
        // Reads the volatile snapshot once, so the lookup uses one complete map even if a rebuild
        // replaces it meanwhile.
        return meitoOverrides.get(rl);
    }

    /**
     * Only marks the map dirty; the actual rebuild happens on the next getMeitoOverrideForItem
     * call.
     */
    public static void rebuildMeitoCaches() {
        meitoOverridesDirty = true;
    }

    /**
     * Synchronized so only one thread parses the lists at a time. A thread that waited on the lock
     * finds the flag already cleared and returns at once.
     */
    private static synchronized void buildMeitoOverrides() {
        if (!meitoOverridesDirty) return;
        // The flag is cleared before the lists are read. An invalidation that arrives during the
        // build sets it again and triggers another build on a later lookup, instead of being lost.
        meitoOverridesDirty = false;

        // Built in a fresh map and published only when complete, so readers never see a
        // half-filled map.
        Map<ResourceLocation, BlackBladeData.MeitoGrade> next = new HashMap<>();
        // When overrides are disabled, an empty map is published and every lookup returns null.
        if (isMeitoOverrideEnabled()) {
            // Priority order is NONE, then SUPREME, GREAT, SKILLFUL and GRADE, and the first list
            // wins. An item listed in both meitoGreatOverrides and meitoGradeOverrides ends up
            // GREAT, and one listed in meitoNoneOverrides is NONE whatever else names it.
            processOverrideList(next, COMMON.meitoNoneOverrides.get(), BlackBladeData.MeitoGrade.NONE);
            processOverrideList(next, COMMON.meitoSupremeOverrides.get(), BlackBladeData.MeitoGrade.SUPREME);
            processOverrideList(next, COMMON.meitoGreatOverrides.get(), BlackBladeData.MeitoGrade.GREAT);
            processOverrideList(next, COMMON.meitoSkillfulOverrides.get(), BlackBladeData.MeitoGrade.SKILLFUL);
            processOverrideList(next, COMMON.meitoGradeOverrides.get(), BlackBladeData.MeitoGrade.GRADE);
        }
        // The map is assigned before meitoOverridesBuilt is set, so once the flag reads true a
        // completed map has been published.
        meitoOverrides = next;
        meitoOverridesBuilt = true;
    }

    /**
     * Same effect as rebuildMeitoCaches: it marks the override map dirty for the next lookup.
     */
    public static void invalidateMeitoCaches() {
        meitoOverridesDirty = true;
    }
    /**
     * Stat tracking switches are plain boolean reads.
     */
    public static boolean isStatTrackingEnabled() {
        return COMMON.enableStatTracking.get();
    }

    public static boolean trackBossKills() {
        return COMMON.trackBossKills.get();
    }

    public static boolean trackTotalDamage() {
        return COMMON.trackTotalDamage.get();
    }

    public static boolean showMilestoneNotifications() {
        return COMMON.showMilestoneNotifications.get();
    }

    // Visual effects
    public static boolean enableParticles() {
        // Particle toggles from the visuals section.
        return COMMON.enableParticles.get();
    }

    public static boolean enableCritParticles() {
        return COMMON.enableCritParticles.get();
    }

    // === Black Fist Methods ===

    // Requirements
    public static long getBlackFistTrainingTimeRequired() {
        // Fist requirement getters return the stored tick and kill counts unchanged.
        return COMMON.blackFistTrainingTimeRequired.get();
    }

    public static long getBlackFistHakiTimeRequired() {
        return COMMON.blackFistHakiTimeRequired.get();
    }

    public static int getBlackFistStrongKillsRequired() {
        return COMMON.blackFistStrongKillsRequired.get();
    }

    public static double getBlackFistDorikiThreshold() {
        return COMMON.blackFistDorikiThreshold.get();
    }

    // Combat Effects
    public static double getBlackFistDamageBonus() {
        // Returned as a double, unlike the float blade damage getters, so callers may need to
        // narrow it.
        return COMMON.blackFistDamageBonus.get();
    }

    public static double getBlackFistArmorPenetration() {
        // Returns the 0 to 100 percentage itself; the default gives 15.0, not 0.15.
        return COMMON.blackFistArmorPenetration.get();
    }

    public static double getBlackFistCriticalBonus() {
        return COMMON.blackFistCriticalBonus.get();
    }

    public static double getBlackFistHakiMultiplier() {
        return COMMON.blackFistHakiMultiplier.get();
    }

    // Mining
    public static boolean isBlackFistMiningEnabled() {
        return COMMON.enableBlackFistMining.get();
    }

    public static double getMiningSpeedMultiplier() {
        return COMMON.miningSpeedMultiplier.get();
    }

    public static int getMineLevelUntrained() {
        // Reads the mineLevelUntrainedMax option despite the shorter getter name.
        return COMMON.mineLevelUntrainedMax.get();
    }

    public static int getMineLevelIronFist() {
        return COMMON.mineLevelIronFist.get();
    }

    public static int getMineLevelSteelFist() {
        return COMMON.mineLevelSteelFist.get();
    }

    public static int getMineLevelTekkiFist() {
        return COMMON.mineLevelTekkiFist.get();
    }

    public static int getMineLevelSupremeFist() {
        return COMMON.mineLevelSupremeFist.get();
    }

    // Rank System
    public static boolean isBlackFistRankSystemEnabled() {
        return COMMON.enableBlackFistRankSystem.get();
    }

    public static int getBlackFistKillsForAwakened() {
        // Fist rank kill counts are returned as stored, each at least 1.
        return COMMON.blackFistKillsForAwakened.get();
    }

    public static int getBlackFistKillsForMastered() {
        return COMMON.blackFistKillsForMastered.get();
    }

    public static int getBlackFistKillsForLegendary() {
        return COMMON.blackFistKillsForLegendary.get();
    }

    public static double getBlackFistAwakenedBonusDamage() {
        return COMMON.blackFistAwakenedBonusDamage.get();
    }

    public static double getBlackFistMasteredBonusDamage() {
        return COMMON.blackFistMasteredBonusDamage.get();
    }

    public static double getBlackFistLegendaryBonusDamage() {
        return COMMON.blackFistLegendaryBonusDamage.get();
    }

    public static double getBlackFistAwakenedArmorPen() {
        // Returns the percentage undivided; the default Steel Fist value is 5.0.
        return COMMON.blackFistAwakenedArmorPen.get();
    }

    public static double getBlackFistMasteredArmorPen() {
        return COMMON.blackFistMasteredArmorPen.get();
    }

    public static double getBlackFistLegendaryArmorPen() {
        return COMMON.blackFistLegendaryArmorPen.get();
    }

    /**
     * One-line getters for the gameplay quality and feedback options; only the damage cap is
     * narrowed to float, the rest return the stored type.
     */
    public static boolean requireRankFeats() { return COMMON.requireRankFeats.get(); }
    public static boolean requireRecentCombat() { return COMMON.requireRecentCombat.get(); }
    public static int getPracticeGraceSeconds() { return COMMON.practiceGraceSeconds.get(); }
    public static float getMaximumDamageMultiplier() { return COMMON.maximumDamageMultiplier.get().floatValue(); }
    public static boolean enableNaturalMeitoLimits() { return COMMON.enableNaturalMeitoLimits.get(); }
    public static boolean offerCurseChoice() { return COMMON.offerCurseChoice.get(); }
    public static int getBloodthirstFeedSeconds() { return COMMON.bloodthirstFeedSeconds.get(); }
    public static boolean quietPersonalFeedback() { return COMMON.quietPersonalFeedback.get(); }
    public static boolean progressPulses() { return COMMON.progressPulses.get(); }
    public static boolean broadcastForges() { return COMMON.broadcastForges.get(); }
    public static boolean broadcastLegendary() { return COMMON.broadcastLegendary.get(); }
    public static boolean ambientBladeParticles() { return COMMON.ambientBladeParticles.get(); }
    /**
     * Save the configuration.
     */
    public static void saveCommon() {
        // Writes the spec's current values back to its config file through ModConfigSpec.save.
        COMMON_SPEC.save();
    }
}
