/*
 * Stand-in for Cold Sweat's TempModifierRegisterEvent, which keeps each modifier type's factory.
 */
package com.momosoftworks.coldsweat.api.event.core.registry;

import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class TempModifierRegisterEvent extends Event {
    private static final Map<ResourceLocation, Supplier<TempModifier>> FACTORIES = new HashMap<>();

    public void register(ResourceLocation id, Supplier<TempModifier> factory) {
        FACTORIES.put(id, factory);
    }

    /** Cold Sweat's part: a new modifier of the registered type. */
    public static Optional<TempModifier> create(ResourceLocation id) {
        return Optional.ofNullable(FACTORIES.get(id)).map(Supplier::get);
    }
}
