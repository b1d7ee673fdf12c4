/*
 * Jobs 2, 3 and 6 through Forge's bus and the dispatcher, and what the handlers refuse.
 */
package dev.dalvoto.hoarfrostchill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.momosoftworks.coldsweat.api.event.core.registry.TempModifierRegisterEvent;
import com.momosoftworks.coldsweat.api.temperature.modifier.TempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.pockyl.hoarfrost.compat.LivingWind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent.Phase;
import org.junit.jupiter.api.Test;

class ModEventsTest {
    /**
     * JUnit makes a new instance for each test method, so this list holds only the replies from
     * the current test.
     */
    private final List<String> replies = new ArrayList<>();

    @Test
    void registersBlizzardTypeWithANewModifierPerRequest() throws Exception {
        new Host();
        // Posting the event lets the mod register its factory. Two create calls return different
        // modifiers, so no two players share one.
        MinecraftForge.EVENT_BUS.post(new TempModifierRegisterEvent());
        ResourceLocation id = new ResourceLocation("hoarfrostchill", "blizzard");
        TempModifier first = TempModifierRegisterEvent.create(id).orElseThrow();
        assertInstanceOf(BlizzardTempModifier.class, first);
        assertNotSame(first, TempModifierRegisterEvent.create(id).orElseThrow());
    }

    @Test
    void keepsOneWorldModifierOnAServerPlayer() throws Exception {
        Host host = new Host();
        // An END tick at count 60 attaches the modifier. A second one at 120 must not add another,
        // and the same list is checked again.
        Host.tick(host.player, Phase.END, 60);
        List<TempModifier> world = Temperature.getModifiers(host.player, Temperature.Trait.WORLD);
        assertEquals(1, world.size());
        assertInstanceOf(BlizzardTempModifier.class, world.get(0));
        Host.tick(host.player, Phase.END, 120);
        assertEquals(1, world.size());
    }

    @Test
    void tickHandlerIgnoresStartOffMultiplesAndOtherPlayers() throws Exception {
        Host host = new Host();
        // An anonymous Player that is not a ServerPlayer acts as a client-side player, which the
        // handler must skip.
        Player client = new Player(host.level) {};
        // A START tick, an END tick at 61, and an END tick for the client player should each
        // attach nothing.
        Host.tick(host.player, Phase.START, 60);
        Host.tick(host.player, Phase.END, 61);
        Host.tick(client, Phase.END, 60);
        assertTrue(Temperature.getModifiers(host.player, Temperature.Trait.WORLD).isEmpty());
        assertTrue(Temperature.getModifiers(client, Temperature.Trait.WORLD).isEmpty());
    }

    @Test
    void statusPrintsThreeLineReportToOperators() throws Exception {
        Host host = new Host();
        // The direction (0, 1) points toward +z, which the report names south.
        LivingWind.supply(new float[] {0.0F, 1.0F, 1.0F});
        Host.tick(host.player, Phase.END, 60);
        // Applying the temperature once makes the modifier work out its cooling, so the third
        // report line has a value to show.
        Temperature.apply(0.0, host.player, Temperature.Trait.WORLD);
        double cooling = host.read().cooling();

        // The command returns 1 and sends three replies. In the open, all shelter figures read 0%.
        assertEquals(1, Host.DISPATCHER.execute("windchill status", operator(host.player, 2)));
        assertEquals(3, replies.size());
        assertTrue(replies.get(0).startsWith("Hoarfrost: blizzard | local snow: true | wind: "));
        assertTrue(replies.get(0).contains(" toward S "));
        assertTrue(replies.get(1).startsWith("Roof: 0% | walls: 0% | upwind wall: 0% | shelter: 0%"));
        assertTrue(replies.get(2).startsWith(String.format(Locale.ROOT, "Applied cooling: -%.3f MC", cooling)));
    }

    @Test
    void commandsRefuseNonOperatorsConsoleAndIncompleteWindchill() throws Exception {
        Host host = new Host();
        // Level 0 is refused, a console source with no player is refused even at level 4, and
        // "windchill" alone runs nothing; none of these replies.
        assertThrows(CommandSyntaxException.class, () -> Host.DISPATCHER.execute("hoarfrostchill", operator(host.player, 0)));
        assertThrows(CommandSyntaxException.class, () -> Host.DISPATCHER.execute("hoarfrostchill", operator(null, 4)));
        assertThrows(CommandSyntaxException.class, () -> Host.DISPATCHER.execute("windchill", operator(host.player, 2)));
        assertTrue(replies.isEmpty());
    }

    private CommandSourceStack operator(Player player, int permissionLevel) {
        return new CommandSourceStack(player, permissionLevel, reply -> replies.add(reply.getString()));
    }
}
