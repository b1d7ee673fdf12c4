/*
 * Stand-in for Cold Sweat's Temperature: each entity's modifiers per trait, in order.
 */
package com.momosoftworks.coldsweat.api.util;

import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.placement.Placement;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class Temperature {
    private static final Map<LivingEntity, Map<Trait, List<TempModifier>>> MODIFIERS = new WeakHashMap<>();

    private Temperature() {}

    public enum Trait { WORLD }

    public static List<TempModifier> getModifiers(LivingEntity entity, Trait trait) {
        return MODIFIERS.computeIfAbsent(entity, e -> new EnumMap<>(Trait.class))
                .computeIfAbsent(trait, t -> new ArrayList<>());
    }

    public static boolean hasModifier(LivingEntity entity, Trait trait, Class<? extends TempModifier> type) {
        return getModifier(entity, trait, type).isPresent();
    }

    public static <T extends TempModifier> Optional<T> getModifier(LivingEntity entity, Trait trait, Class<T> type) {
        return getModifiers(entity, trait).stream().filter(type::isInstance).map(type::cast).findFirst();
    }

    /**
     * The placement is ignored and the modifier is always appended, while Cold Sweat puts it where
     * the Placement says.
     */
    public static void addModifier(LivingEntity entity, TempModifier modifier, Trait trait, Placement placement) {
        getModifiers(entity, trait).add(modifier);
    }

    /** Cold Sweat's part: runs the temperature through the trait's modifiers in order. */
    public static double apply(double temperature, LivingEntity entity, Trait trait) {
        for (TempModifier modifier : getModifiers(entity, trait)) {
            temperature = modifier.update(temperature, entity, trait);
        }
        return temperature;
    }
}
