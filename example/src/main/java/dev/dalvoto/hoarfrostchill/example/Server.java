/*
 * Does the server's part on the stand-ins in stubs/: a cold level with an operator in the open,
 * the mod loaded as Forge does, 200 ticks, then commands from standard input run as the player.
 * The argument is the storm's snow kind id: blizzard when none is given, none for no storm.
 */
package dev.dalvoto.hoarfrostchill.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.momosoftworks.coldsweat.api.event.core.registry.TempModifierRegisterEvent;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.pockyl.hoarfrost.weather.SnowData;
import com.pockyl.hoarfrost.weather.SnowKind;

import dev.dalvoto.hoarfrostchill.HoarfrostChill;
import dev.dalvoto.hoarfrostchill.ModEvents;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;

public final class Server {
    /** The world temperature Cold Sweat starts from, in its MC units. */
    private static final double BASE_TEMPERATURE = 0.5;

    private Server() {}

    public static void main(String[] args) throws Exception {
        // With no argument the storm defaults to blizzard, and the id "none" leaves the kind null
        // so no storm is recorded.
        String kindId = args.length > 0 ? args[0] : "blizzard";
        // The id is upper-cased before the enum lookup, so "blizzard" finds BLIZZARD; an unknown
        // id makes valueOf throw IllegalArgumentException before any level is built.
        SnowKind kind = kindId.equals("none") ? null : SnowKind.valueOf(kindId.toUpperCase(Locale.ROOT));

        // A base temperature of -0.5 is far below the 0.15 snow line that Climate applies near sea
        // level, so the player's spot counts as snowy.
        ServerLevel level = new ServerLevel(-0.5F);
        // Lays a 32 by 32 stone floor at y 64, from -16 to 15 on each axis, so the player placed
        // at (0.5, 65, 0.5) stands on it under open sky.
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState());
            }
        }
        // SnowData.currentKind returns the kind only while the rain level is above zero, so the
        // full rain set next is what makes this storm count.
        SnowData.get(level).setKind(kind);
        level.setRainLevel(1.0F);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 65.0, 0.5);

        // Constructing the mod loads its SERVER config, so the values the handlers read exist
        // before any event is posted.
        ModLoadingContext.get().construct(HoarfrostChill.class);
        MinecraftForge.EVENT_BUS.register(ModEvents.class);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // ModEvents must already be on the bus, or nothing records the modifier type and the
        // dispatcher stays empty.
        MinecraftForge.EVENT_BUS.post(new TempModifierRegisterEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // Runs the 0.5 base through the player's WORLD modifiers as attached at this point, giving
        // the starting value.
        double temperature = Temperature.apply(BASE_TEMPERATURE, player, Temperature.Trait.WORLD);
        System.out.printf(Locale.ROOT, "Temperature before: %.3f MC%n", temperature);
        for (int tick = 0; tick < 200; tick++) {
            level.tickTime();
            // tickCount has to advance with the level's time because TempModifier works its
            // function out again only when tickCount is a multiple of its tick rate.
            player.tickCount++;
            // Each tick posts START and then END, so handlers see both phases in the same order as
            // a running server sends them.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            temperature = Temperature.apply(BASE_TEMPERATURE, player, Temperature.Trait.WORLD);
        }
        System.out.printf(Locale.ROOT, "Temperature after 200 ticks: %.3f MC%n", temperature);

        // Permission level 2 makes the player an operator; the tests show the commands refuse
        // level 0. Each reply is printed on its own line.
        CommandSourceStack source = new CommandSourceStack(player, 2, reply -> System.out.println(reply.getString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // A leading slash is dropped, so "/windchill status" and "windchill status" run alike,
            // and blank lines are skipped because the dispatcher would reject an empty command.
            String command = line.strip().replaceFirst("^/", "");
            if (command.isEmpty()) {
                continue;
            }
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
