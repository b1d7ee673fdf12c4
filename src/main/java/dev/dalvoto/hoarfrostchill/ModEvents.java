/*
 * Hooks blizzard cooling into Cold Sweat through Forge's game bus: the modifier type is
 * registered, each server player is kept carrying one in the WORLD trait, and operator commands
 * print an exposure report. The report sets the raw values from BlizzardExposure beside the
 * cooling the attached modifier actually applies, so the two can be compared.
 */
package dev.dalvoto.hoarfrostchill;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.momosoftworks.coldsweat.api.event.core.registry.TempModifierRegisterEvent;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.api.util.placement.Placement;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = HoarfrostChill.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModEvents {
    private ModEvents() {}

    @SubscribeEvent
    public static void registerTempModifier(TempModifierRegisterEvent event) {
        // The constructor reference is the factory, so every request for this id gets a new
        // instance.
        event.register(new ResourceLocation(HoarfrostChill.MOD_ID, "blizzard"), BlizzardTempModifier::new);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Fires twice per tick, so only END passes; client-side players fail the ServerPlayer
        // pattern.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Checks only on multiples of 60, so a missing modifier is restored within 60 ticks
        // without a lookup every tick.
        if (player.tickCount % 60 != 0) {
            return;
        }

        // The presence check keeps one instance per player; the new one goes last in the WORLD
        // stack and updates every 20 ticks.
        if (!Temperature.hasModifier(player, Temperature.Trait.WORLD, BlizzardTempModifier.class)) {
            Temperature.addModifier(player, new BlizzardTempModifier().tickRate(20), Temperature.Trait.WORLD, Placement.LAST);
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Both roots need permission level 2 and print the same report, via /hoarfrostchill or
        // /windchill status.
        event.getDispatcher().register(
                Commands.literal("hoarfrostchill")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> showStatus(context.getSource()))
        );

        event.getDispatcher().register(
                Commands.literal("windchill")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("status").executes(context -> showStatus(context.getSource())))
        );
    }

    private static int showStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        BlizzardExposure.Reading reading = BlizzardExposure.read(player);

        String weather = reading.kind() == null ? "none" : reading.kind().id();
        // 0 degrees is +X (east); +Z points south
        double angle = Math.toDegrees(Math.atan2(reading.windTowardZ(), reading.windTowardX()));
        String[] directions = {"E", "SE", "S", "SW", "W", "NW", "N", "NE"};
        // Rounds to the nearest 45° sector; floorMod maps negatives, so wind toward +Z gives
        // 90/45=2, "S", and -135° gives -3, then 5, "NW".
        int idx = Math.floorMod((int) Math.round(angle / 45.0), 8);
        String wind = directions[idx];

        String line1 = String.format(java.util.Locale.ROOT,
                "Hoarfrost: %s | local snow: %s | wind: %.1f m/s toward %s | wind factor: %.2fx",
                weather, reading.snowsHere(), reading.windMps(), wind, reading.windSpeedFactor());

        String line2 = String.format(java.util.Locale.ROOT,
                "Roof: %.0f%% | walls: %.0f%% | upwind wall: %.0f%% | shelter: %.0f%% | target cooling: -%.3f MC",
                reading.roofCoverage() * 100.0, reading.wallCoverage() * 100.0, reading.upwindShield() * 100.0,
                reading.shelterProtection() * 100.0, reading.cooling());

        // Falls back to 0.0 when the player has no modifier yet, before the first 60-tick check
        // adds one.
        double applied = Temperature.getModifier(player, Temperature.Trait.WORLD, BlizzardTempModifier.class)
                .map(BlizzardTempModifier::getAppliedCooling)
                .orElse(0.0);

        String line3 = String.format(java.util.Locale.ROOT,
                "Applied cooling: -%.3f MC (%.2f C difference) | direct sky: %s",
                applied, applied * 25.0, reading.skyExposed());

        source.sendSuccess(() -> Component.literal(line1), false);
        source.sendSuccess(() -> Component.literal(line2), false);
        source.sendSuccess(() -> Component.literal(line3), false);
        // Returns 1 as the command's success count.
        return 1;
    }
}
