/*
 * Test helper in the server's place: the mod loaded over a fresh default config, no wind mod,
 * and a player in the open on a stone floor in a cold level's full blizzard.
 */
package dev.dalvoto.hoarfrostchill;

import com.mojang.brigadier.CommandDispatcher;
import com.pockyl.hoarfrost.Config;
import com.pockyl.hoarfrost.compat.LivingWind;
import com.pockyl.hoarfrost.weather.SnowData;
import com.pockyl.hoarfrost.weather.SnowKind;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * The config file, the wind supply, the clear-spell setting and the bus are static and live across
 * tests, so each constructor resets the first three before building a new level.
 */
final class Host {
    static final Path CONFIG = Path.of("serverconfig", "hoarfrostchill-server.toml");
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        // Runs once per class load, so every test shares one registration of the handlers and one
        // DISPATCHER filled with the mod's commands.
        MinecraftForge.EVENT_BUS.register(ModEvents.class);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    final ServerLevel level;
    final ServerPlayer player;

    Host() throws Exception {
        this(-0.5F);
    }

    Host(float temperature) throws Exception {
        // Without the file, constructing the mod writes a fresh one with the defaults, so no
        // edited value can carry over from another test.
        Files.deleteIfExists(CONFIG);
        ModLoadingContext.get().construct(HoarfrostChill.class);
        LivingWind.supply(null);
        // 70 restores the usual setting after a test has changed it.
        Config.setClearSpells(70);
        level = new ServerLevel(temperature);
        // The bounds are inclusive, so the floor is 33 by 33 blocks at y 64 with the player at its
        // center.
        fill(Blocks.STONE.defaultBlockState(), -16, 64, -16, 16, 64, 16);
        // Both steps are needed: the kind counts as current only while the rain level is above
        // zero.
        SnowData.get(level).setKind(SnowKind.BLIZZARD);
        level.setRainLevel(1.0F);
        player = new ServerPlayer(level);
        player.setPos(0.5, 65.0, 0.5);
    }

    void fill(BlockState state, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), state);
                }
            }
        }
    }

    /** A stone room with 3x3x2 of air around the player. */
    void room() {
        // A 5 by 4 by 5 stone block from y 64 to 67 is hollowed out at y 65 and 66, leaving walls
        // at x and z of ±2, a roof at y 67 and the floor.
        fill(Blocks.STONE.defaultBlockState(), -2, 64, -2, 2, 67, 2);
        fill(Blocks.AIR.defaultBlockState(), -1, 65, -1, 1, 66, 1);
    }

    BlizzardExposure.Reading read() {
        return BlizzardExposure.read(player);
    }

    static void tick(Player player, TickEvent.Phase phase, int tickCount) {
        // tickCount is set rather than counted up, so a test picks the exact count that the
        // handler and TempModifier's recompute check will see; only the one phase given is posted.
        player.tickCount = tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }
}
