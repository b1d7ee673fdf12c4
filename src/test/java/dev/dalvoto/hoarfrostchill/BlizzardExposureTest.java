/*
 * Job 5 and the rules beneath it: snow kind, precipitation, clear-sky spells, wind and shelter.
 */
package dev.dalvoto.hoarfrostchill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pockyl.hoarfrost.Config;
import com.pockyl.hoarfrost.compat.LivingWind;
import com.pockyl.hoarfrost.weather.SnowKind;
import com.pockyl.hoarfrost.weather.SnowSchedule;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/**
 * Every test builds a new Host, which rewrites the default config and resets the wind and
 * clear-spell settings, so a config change made in one test does not reach the next.
 */
class BlizzardExposureTest {
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final double EPSILON = 1.0E-9;
    /**
     * A config step that does nothing, passed to behindWall to keep the defaults.
     */
    private static final Runnable DEFAULTS = () -> {};
    private static final BlockState OPEN_DOOR = Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.OPEN, true);

    @Test
    void blizzardInTheOpenCoolsAsConfigured() throws Exception {
        // With the default blizzard cooling of 0.25, a wind factor of 1 gives 0.25 × (0.35 + 0.65)
        // = 0.25, while calm air still leaves 0.25 × 0.35.
        BlizzardExposure.Reading r = new Host().read();
        assertEquals(SnowKind.BLIZZARD, r.kind());
        assertTrue(r.windSpeedFactor() > 0.0);
        assertEquals(0.25 * (0.35 + 0.65 * r.windSpeedFactor()), r.cooling(), EPSILON);
    }

    @Test
    void onlyASealedRoomProtectsFully() throws Exception {
        Host sealed = new Host();
        // Closes the room with a shut door in the east wall, a glass pane in the west wall and a
        // shut trapdoor in the roof; the test expects these to keep the seal.
        sealed.room();
        sealed.fill(Blocks.OAK_DOOR.defaultBlockState(), 2, 65, 0, 2, 66, 0);
        sealed.fill(Blocks.GLASS_PANE.defaultBlockState(), -2, 66, 0, -2, 66, 0);
        sealed.fill(Blocks.OAK_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.OPEN, false), 0, 67, 0, 0, 67, 0);
        assertEquals(1.0, sealed.read().shelterProtection());
        // The test expects full protection to remove only the wind share and leave 0.25 × 0.35 =
        // 0.0875.
        assertEquals(0.25 * 0.35, sealed.read().cooling(), EPSILON);
        // With the open-sky switch off, the same sealed room is expected to give no protection at
        // all.
        ChillConfig.REQUIRE_OPEN_SKY.set(false);
        assertEquals(0.0, sealed.read().shelterProtection());

        Host door = new Host();
        door.room();
        // An open door in the wall breaks the seal, so protection falls below full.
        door.fill(OPEN_DOOR, 2, 65, 0, 2, 66, 0);
        assertTrue(door.read().shelterProtection() < 1.0);

        Host leafRoof = new Host();
        leafRoof.room();
        // Replaces the whole stone roof with leaves; leaves still count as open sky, yet they give
        // partial protection.
        leafRoof.fill(Blocks.OAK_LEAVES.defaultBlockState(), -1, 67, -1, 1, 67, 1);
        assertTrue(leafRoof.read().skyExposed());
        assertTrue(leafRoof.read().shelterProtection() < 1.0);
    }

    @Test
    void roomVerdictIsReusedForTwentyTicks() throws Exception {
        Host host = new Host();
        host.room();
        // This first read records a verdict of sealed at the current game time.
        assertEquals(1.0, host.read().shelterProtection());
        // Opening the door after that verdict shows the cache: 19 ticks later the stale verdict of
        // 1.0 still holds, and on the 20th tick the room is checked again.
        host.fill(OPEN_DOOR, 2, 65, 0, 2, 66, 0);
        for (int tick = 0; tick < 19; tick++) {
            host.level.tickTime();
        }
        assertEquals(1.0, host.read().shelterProtection());
        host.level.tickTime();
        assertTrue(host.read().shelterProtection() < 1.0);
    }

    @Test
    void upwindWallsProtectByNearnessAndLayers() throws Exception {
        // Wind blows toward +x, so a wall at x = -1 lies upwind. Two layers next to the head give
        // a shield of 1.0 and protection of 0.8.
        BlizzardExposure.Reading adjacent = behindWall(STONE, 1, 2, DEFAULTS);
        assertEquals(1.0, adjacent.upwindShield(), EPSILON);
        assertEquals(0.8, adjacent.shelterProtection(), EPSILON);
        // One layer halves the shield to 0.5. At 8 steps, the default windbreakScanDistance, the
        // shield drops to 0.3.
        assertEquals(0.5, behindWall(STONE, 1, 1, DEFAULTS).upwindShield(), EPSILON);
        assertEquals(0.3, behindWall(STONE, 8, 2, DEFAULTS).upwindShield(), EPSILON);
    }

    @Test
    void windbreakKindsFollowTheLeavesAndFullBlockSwitches() throws Exception {
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
        BlockState fence = Blocks.OAK_FENCE.defaultBlockState();
        // Leaves are ignored by default, and switching that off makes them a full windbreak. A
        // fence counts until FULL_BLOCK_WALLS is on, and an open door never counts.
        assertEquals(0.0, behindWall(leaves, 1, 2, DEFAULTS).upwindShield());
        assertEquals(1.0, behindWall(leaves, 1, 2, () -> ChillConfig.IGNORE_LEAVES.set(false)).upwindShield(), EPSILON);
        assertEquals(1.0, behindWall(fence, 1, 2, DEFAULTS).upwindShield(), EPSILON);
        assertEquals(0.0, behindWall(fence, 1, 2, () -> ChillConfig.FULL_BLOCK_WALLS.set(true)).upwindShield());
        assertEquals(0.0, behindWall(OPEN_DOOR, 1, 2, DEFAULTS).upwindShield());
    }

    @Test
    void windFactorRampsFromCalmToReferenceAndIsCapped() throws Exception {
        Host host = new Host();
        // The array holds direction x, direction z and a speed multiplier. A multiplier of 0.1
        // keeps the wind below the calm point, so the factor is 0.
        LivingWind.supply(new float[] {1.0F, 0.0F, 0.1F});
        assertEquals(0.0, host.read().windSpeedFactor());
        LivingWind.supply(new float[] {1.0F, 0.0F, 0.6F});
        BlizzardExposure.Reading moderate = host.read();
        // Between calm and the reference speed the factor rises in a straight line from 1.5 m/s,
        // reaching 1.0 at 1.5 + 8.5 = 10 m/s.
        assertEquals((moderate.windMps() - 1.5) / 8.5, moderate.windSpeedFactor(), EPSILON);
        LivingWind.supply(new float[] {1.0F, 0.0F, 4.0F});
        // A multiplier of 4 would push the factor past the default maxWindFactor of 1.75, so it is
        // capped there.
        assertEquals(1.75, host.read().windSpeedFactor());
        // With wind speed turned off the factor is a fixed 1.0, whatever the wind.
        ChillConfig.USE_WIND_SPEED.set(false);
        assertEquals(1.0, host.read().windSpeedFactor());
    }

    @Test
    void livingWindReplacesDirectionAndScalesSpeed() throws Exception {
        Host host = new Host();
        BlizzardExposure.Reading own = host.read();
        // A direction of (3, 4) is scaled to length 1, giving (0.6, 0.8), and the multiplier 2
        // doubles the level's own wind speed.
        LivingWind.supply(new float[] {3.0F, 4.0F, 2.0F});
        BlizzardExposure.Reading r = host.read();
        assertEquals(0.6, r.windTowardX(), EPSILON);
        assertEquals(0.8, r.windTowardZ(), EPSILON);
        assertEquals(2.0 * own.windMps(), r.windMps(), EPSILON);
        // A zero direction keeps the level's own direction, and a negative multiplier gives a
        // speed of 0 instead of a negative one.
        LivingWind.supply(new float[] {0.0F, 0.0F, -1.0F});
        r = host.read();
        assertEquals(own.windTowardX(), r.windTowardX());
        assertEquals(0.0, r.windMps());
    }

    @Test
    void coolingScalesWithPrecipitationAndStopsAtTheCap() throws Exception {
        Host host = new Host();
        // Half rain halves the cooling, to 0.125 × (0.35 + 0.65 × factor), until precipitation
        // scaling is switched off.
        host.level.setRainLevel(0.5F);
        BlizzardExposure.Reading half = host.read();
        assertEquals(0.25 * 0.5 * (0.35 + 0.65 * half.windSpeedFactor()), half.cooling(), EPSILON);
        ChillConfig.SCALE_PRECIPITATION.set(false);
        BlizzardExposure.Reading full = host.read();
        assertEquals(0.25 * (0.35 + 0.65 * full.windSpeedFactor()), full.cooling(), EPSILON);
        // The cap applies last, so the full blizzard's 0.25 is cut down to exactly 0.1.
        ChillConfig.MAX_COOLING.set(0.1);
        assertEquals(0.1, host.read().cooling(), 1.0E-12);
    }

    @Test
    void noCoolingWithoutLocalSnowStormWeatherOrTheSwitch() throws Exception {
        // At a base of 0.8 the spot is above the snow line, so the level's blizzard gives no
        // cooling here.
        BlizzardExposure.Reading warm = new Host(0.8F).read();
        assertEquals(SnowKind.BLIZZARD, warm.kind());
        assertEquals(0.0, warm.cooling());

        Host host = new Host();
        ChillConfig.ENABLED.set(false);
        assertEquals(0.0, host.read().cooling());
        ChillConfig.ENABLED.set(true);
        // With no rain SnowData reports no current kind, so there is no storm to cool.
        host.level.setRainLevel(0.0F);
        assertNull(host.read().kind());
        assertEquals(0.0, host.read().cooling());

        // A new level with no SnowData recorded for it has no weather, so a player there gets no
        // cooling.
        assertEquals(0.0, BlizzardExposure.read(new ServerPlayer(new ServerLevel(-0.5F))).cooling());
    }

    @Test
    void clearSkySpellSnowsWithoutAStorm() throws Exception {
        Host host = new Host();
        // With rain at 0 only a clear-sky spell can bring snow. The loop advances game time, up to
        // a million ticks, until the spell's fair level reaches 0.5.
        host.level.setRainLevel(0.0F);
        ChillConfig.LIGHT_SNOW.set(0.1);
        ChillConfig.SNOW.set(0.1);
        float fair = 0.0F;
        for (int tick = 0; tick < 1_000_000 && fair < 0.5F; tick++) {
            host.level.tickTime();
            fair = SnowSchedule.fairLevel(host.level.getGameTime(), Config.clearSpells());
        }
        BlizzardExposure.Reading r = host.read();
        assertNotNull(r.kind());
        assertEquals(SnowSchedule.fairKind(host.level.getGameTime(), Config.clearSpells()), r.kind());
        // During a spell the fair level takes the place of the rain level: the kind's configured
        // cooling × fair × (0.35 + 0.65 × factor).
        assertEquals(ChillConfig.coolingFor(r.kind()) * fair * (0.35 + 0.65 * r.windSpeedFactor()), r.cooling(), 1.0E-6);

        // Turning clear-sky snow off removes the kind, and so does a clearSpells value of 100,
        // which means no spells.
        ChillConfig.CLEAR_SKY_SNOW.set(false);
        assertNull(host.read().kind());
        ChillConfig.CLEAR_SKY_SNOW.set(true);
        Config.setClearSpells(100);
        assertNull(host.read().kind());
    }

    /** A wall across the wind, steps upwind of the player's head and layers high. */
    private static BlizzardExposure.Reading behindWall(BlockState wall, int step, int layers, Runnable config)
            throws Exception {
        // The config step runs after the Host has reloaded the defaults, so its change wins; the
        // wind then blows toward +x at the level's own speed. The wall runs across z -2 to 2 at x
        // = -step, rising from y 66 to 65 + layers.
        Host host = new Host();
        config.run();
        LivingWind.supply(new float[] {1.0F, 0.0F, 1.0F});
        host.fill(wall, -step, 66, -2, -step, 65 + layers, 2);
        return host.read();
    }
}
