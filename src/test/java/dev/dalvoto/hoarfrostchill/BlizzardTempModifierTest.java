/*
 * Job 4: the attached modifier, applied by Cold Sweat, lowers the temperature by the cooling,
 * at once or eased.
 */
package dev.dalvoto.hoarfrostchill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.momosoftworks.coldsweat.api.util.Temperature;

import net.minecraftforge.event.TickEvent.Phase;
import org.junit.jupiter.api.Test;

class BlizzardTempModifierTest {
    @Test
    void lowersTemperatureByTheCooling() throws Exception {
        Host host = new Host();
        Host.tick(host.player, Phase.END, 60);
        double cooling = host.read().cooling();
        assertTrue(cooling > 0.0);
        assertEquals(1.0 - cooling, Temperature.apply(1.0, host.player, Temperature.Trait.WORLD), 1.0E-9);
    }

    @Test
    void easesTowardTheCoolingWhenTransitionIsSet() throws Exception {
        Host host = new Host();
        ChillConfig.TRANSITION_SECONDS.set(5.0);
        Host.tick(host.player, Phase.END, 60);
        double cooling = host.read().cooling();
        double first = cooling * (1.0 - Math.exp(-1.0 / 100.0));
        assertEquals(1.0 - first, Temperature.apply(1.0, host.player, Temperature.Trait.WORLD), 1.0E-9);

        // The modifier works its function out again 20 ticks later, easing over that gap.
        host.player.tickCount = 80;
        double second = first + (cooling - first) * (1.0 - Math.exp(-20.0 / 100.0));
        assertEquals(1.0 - second, Temperature.apply(1.0, host.player, Temperature.Trait.WORLD), 1.0E-9);
    }
}
