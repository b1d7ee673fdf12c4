/*
 * Cold Sweat temperature modifier that subtracts the player's BlizzardExposure cooling, either at
 * once or eased exponentially toward it. Each instance keeps the eased value and the tick count of
 * its last calculate call between calls.
 */
package dev.dalvoto.hoarfrostchill;

import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;

import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Cold Sweat modifier that lowers the temperature by the cooling from
 * {@link BlizzardExposure}, optionally easing toward it over time.
 */
public final class BlizzardTempModifier extends TempModifier {
    private double appliedCooling = 0.0;
    private int previousTick = -1;

    public double getAppliedCooling() {
        return appliedCooling;
    }

    @Override
    protected Function<Double, Double> calculate(LivingEntity entity, Temperature.Trait trait) {
        double target = entity instanceof ServerPlayer player
                ? BlizzardExposure.read(player).cooling()
                : 0.0;

        double seconds = ChillConfig.TRANSITION_SECONDS.get();
        if (seconds <= 0.0) {
            appliedCooling = target;
        } else {
            // The first call, or a repeat call within the same tick, counts as one tick of easing.
            int delta = previousTick < 0 ? 1 : Math.max(1, entity.tickCount - previousTick);
            // Example: 5 seconds and a 1-tick gap give alpha = 1 - e^(-0.01) ≈ 0.01, which closes
            // about 63% of a steady gap in 100 ticks.
            double alpha = 1.0 - Math.exp(-delta / (20.0 * seconds));
            appliedCooling += (target - appliedCooling) * alpha;
            if (Math.abs(target - appliedCooling) < 1.0E-7) {
                appliedCooling = target;
            }
        }
        previousTick = entity.tickCount;

        // Copied to a local so the returned function keeps this call's value even if later calls
        // change the field.
        double cooling = appliedCooling;
        return temperature -> temperature - cooling;
    }
}
