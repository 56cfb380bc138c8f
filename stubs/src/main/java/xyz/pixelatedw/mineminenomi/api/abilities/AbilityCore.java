// Stand-in for the Mine Mine no Mi ability mod (not served here): what an ability is: id, name, category, type, factory, icon, description and unlock check.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The Builder collects an ability's fixed data, and build joins the mod id with the builder's id
 * to form the core's id; createAbility hands the core to the factory, and getDescription builds
 * one component per stored line for the given entity and ability.
 */
public class AbilityCore<A extends IAbility> {
    private final ResourceLocation id;
    private final String name;
    private final AbilityCategory category;
    private final AbilityType type;
    private final IFactory<A> factory;
    private final ResourceLocation icon;
    private final List<AbilityDescriptionLine.IDescriptionLine> description;
    private final Predicate<LivingEntity> unlockCheck;

    private AbilityCore(Builder<A> builder, String modId) {
        this.id = ResourceLocation.fromNamespaceAndPath(modId, builder.id);
        this.name = builder.name;
        this.category = builder.category;
        this.type = builder.type;
        this.factory = builder.factory;
        this.icon = builder.icon;
        this.description = List.copyOf(builder.description);
        this.unlockCheck = builder.unlockCheck;
    }

    public String getName() {
        return name;
    }

    public AbilityCategory getCategory() {
        return category;
    }

    public AbilityType getType() {
        return type;
    }

    public A createAbility() {
        return factory.create(this);
    }

    public boolean canUnlock(LivingEntity entity) {
        return unlockCheck == null || unlockCheck.test(entity);
    }

    /** The description lines as the given entity sees them for the given ability. */
    public List<Component> getDescription(LivingEntity entity, IAbility ability) {
        List<Component> lines = new ArrayList<>();
        for (AbilityDescriptionLine.IDescriptionLine line : description) lines.add(line.create(entity, ability));
        return lines;
    }

    @FunctionalInterface
    public interface IFactory<A extends IAbility> {
        A create(AbilityCore<A> core);
    }

    public static class Builder<A extends IAbility> {
        private final String id;
        private final String name;
        private final AbilityCategory category;
        private final AbilityType type;
        private final IFactory<A> factory;
        private ResourceLocation icon;
        private final List<AbilityDescriptionLine.IDescriptionLine> description = new ArrayList<>();
        private Predicate<LivingEntity> unlockCheck;

        public Builder(String id, String name, AbilityCategory category, AbilityType type, IFactory<A> factory) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.type = type;
            this.factory = factory;
        }

        public Builder<A> setIcon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public Builder<A> addAdvancedDescriptionLine(AbilityDescriptionLine.IDescriptionLine line) {
            description.add(line);
            return this;
        }

        public Builder<A> setUnlockCheck(Predicate<LivingEntity> check) {
            this.unlockCheck = check;
            return this;
        }

        public AbilityCore<A> build(String modId) {
            return new AbilityCore<>(this, modId);
        }
    }
}
