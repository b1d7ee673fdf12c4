/*
 * Stand-in for Cold Sweat's TempModifier: its function is worked out every tickRate ticks.
 */
package com.momosoftworks.coldsweat.api.temperature.modifier;

import com.momosoftworks.coldsweat.api.util.Temperature;

import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;

public abstract class TempModifier {
    private int tickRate = 1;
    private Function<Double, Double> function;

    public TempModifier tickRate(int ticks) {
        tickRate = Math.max(1, ticks);
        return this;
    }

    protected abstract Function<Double, Double> calculate(LivingEntity entity, Temperature.Trait trait);

    /** Cold Sweat's part: works the function out anew when due, then applies it. */
    public double update(double temperature, LivingEntity entity, Temperature.Trait trait) {
        if (function == null || entity.tickCount % tickRate == 0) {
            function = calculate(entity, trait);
        }
        return function.apply(temperature);
    }
}
