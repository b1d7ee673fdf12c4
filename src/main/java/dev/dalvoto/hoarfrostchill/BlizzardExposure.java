/*
 * Computes how much extra cold falling snow and wind put on a server player, and the shelter and
 * wind figures behind that number. read is the only entry point: it picks the active snow kind,
 * falling back to a clear-sky spell when enabled, then samples the wind. It judges shelter either
 * with a sealed-room flood fill or with upwind rays. It then mixes an ambient share that shelter
 * never blocks with a wind-driven share that is scaled by wind speed and cut by shelter. Room
 * verdicts are kept per player in a static weak map and reused for up to 20 ticks.
 */
package dev.dalvoto.hoarfrostchill;

import com.pockyl.hoarfrost.Config;
import com.pockyl.hoarfrost.compat.Climate;
import com.pockyl.hoarfrost.compat.LivingWind;
import com.pockyl.hoarfrost.weather.SnowData;
import com.pockyl.hoarfrost.weather.SnowKind;
import com.pockyl.hoarfrost.weather.SnowSchedule;
import com.pockyl.hoarfrost.weather.Wind;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.Tags;

public final class BlizzardExposure {
    /** Horizontal flood-fill radius, in blocks. 20 covers a 41x41 floor area. */
    private static final int ROOM_RADIUS = 20;
    /** Upward scan height, in blocks. */
    private static final int ROOM_UP = 16;
    /** Downward scan depth, in blocks. */
    private static final int ROOM_DOWN = 5;
    /** Upper limit on visited flood-fill positions. */
    private static final int MAX_ROOM_NODES = 12000;

    /**
     * All six directions, so the flood fill spreads up and down as well as sideways.
     */
    private static final Direction[] ROOM_DIRECTIONS = Direction.values();

    /**
     * A cached room verdict is reused for fewer than this many game ticks, and only while the
     * level and head block are unchanged.
     */
    private static final int ROOM_CACHE_TICKS = 20;
    /**
     * Weak keys let entries for player objects that are no longer referenced elsewhere drop out
     * without explicit removal.
     */
    private static final WeakHashMap<ServerPlayer, RoomCache> ROOM_CACHE = new WeakHashMap<>();

    private BlizzardExposure() {}

    /**
     * Horizontal unit direction the air moves toward, with speed in metres per second as produced
     * by sampleWind (blocks per tick times 20).
     */
    public record WindSample(double towardX, double towardZ, double speedMps) {}

    /**
     * read fills roofCoverage with the sky flag (0 open, 1 covered), wallCoverage with 1 for a
     * sealed room or else the windbreak value, and upwindShield with the raw windbreak value
     * before the outdoor cap.
     */
    public record Reading(SnowKind kind, boolean snowsHere, boolean skyExposed, double cooling,
                          double roofCoverage, double wallCoverage, double shelterProtection,
                          double windMps, double windTowardX, double windTowardZ,
                          double upwindShield, double windSpeedFactor) {}

    /**
     * Level and head position are stored so a verdict is only reused for the same spot in the same
     * level.
     */
    private record RoomCache(ServerLevel level, BlockPos head, long gameTick, boolean enclosed) {}

    /**
     * Used when there is no server level or no weather: no kind, no cooling, and a wind toward +X
     * at zero speed, matching sampleWind's calm default.
     */
    private static Reading empty() {
        return new Reading(null, false, false, 0.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 0.0, 0.0);
    }

    /**
     * Must run with a ServerLevel; anything else yields the empty reading.
     */
    public static Reading read(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level) || !SnowData.hasWeather(level)) {
            return empty();
        }

        BlockPos feet = player.blockPosition();
        BlockPos head = feet.above();
        // Snowfall is tested at the feet block, while sky exposure is tested at the head block one
        // above.
        boolean snowsHere = Climate.snowsAt(level, feet);
        boolean skyExposed = isSkyOpenIgnoringLeaves(level, head);
        SnowKind kind = SnowData.get(level).currentKind(level);
        double precipitation = level.getRainLevel(1.0F);
        // Without a storm, a clear-sky spell can supply both kind and precipitation; clearSpells
        // of 100 or more forces fair to 0, and levels at or below 0.01 select no kind.
        if (kind == null && ChillConfig.CLEAR_SKY_SNOW.get()) {
            int clearSpells = Config.clearSpells();
            float fair = clearSpells >= 100 ? 0.0F
                    : SnowSchedule.fairLevel(level.getGameTime(), clearSpells);
            if (fair > 0.01F) {
                kind = SnowSchedule.fairKind(level.getGameTime(), clearSpells);
                precipitation = fair;
            }
        }
        // Sampled even with no kind so the reading always carries a direction; in that case speed
        // is 0.
        WindSample wind = sampleWind(level, kind, precipitation);
        boolean enclosed = false;
        double upwindShield = 0.0;
        double shelterProtection = 0.0;
        // Shelter only counts while a kind is active: a sealed room gives full protection,
        // otherwise upwind walls give partial protection capped by MAX_OUTDOOR_PROTECTION, and
        // winds at or below 0.01 m/s leave outdoor protection at 0.
        if (ChillConfig.REQUIRE_OPEN_SKY.get() && kind != null) {
            enclosed = isEnclosedCached(player, level, head);
            if (enclosed) {
                shelterProtection = 1.0;
            } else if (wind.speedMps() > 0.01) {
                upwindShield = directionalWindbreak(level, head, wind);
                shelterProtection = upwindShield * ChillConfig.MAX_OUTDOOR_PROTECTION.get();
            }
        }
        double windSpeedFactor = windSpeedFactor(wind.speedMps());
        // Without local snowfall, an active kind or the addon enabled, shelter and wind figures
        // are still reported but cooling is 0.
        if (!snowsHere || kind == null || !ChillConfig.ENABLED.get()) {
            return new Reading(kind, snowsHere, skyExposed, 0.0,
                    skyExposed ? 0.0 : 1.0, enclosed ? 1.0 : upwindShield, shelterProtection,
                    wind.speedMps(), wind.towardX(), wind.towardZ(), upwindShield, windSpeedFactor);
        }

        // Example: blizzard 0.25, multiplier 1 and precipitation 0.8 give stormCooling 0.2; share
        // 0.35 gives ambient 0.07, and wind factor 1 with shelter 0.5 gives 0.2·0.65·1·0.5 =
        // 0.065, total 0.135.
        double intensity = ChillConfig.MULTIPLIER.get()
                * (ChillConfig.SCALE_PRECIPITATION.get() ? clamp(precipitation, 0.0, 1.0) : 1.0);
        double stormCooling = ChillConfig.coolingFor(kind) * intensity;
        double ambientShare = ChillConfig.WEATHER_BASE_SHARE.get();
        double ambient = stormCooling * ambientShare;
        double windChill = stormCooling * (1.0 - ambientShare)
                * windSpeedFactor * (1.0 - shelterProtection);
        double cooling = ambient + windChill;
        double maxCooling = ChillConfig.MAX_COOLING.get();
        // Both parts shrink by the same factor, so their ratio is kept while the total lands
        // exactly on the cap.
        if (cooling > maxCooling && cooling > 0.0) {
            double scale = maxCooling / cooling;
            ambient *= scale;
            windChill *= scale;
            cooling = maxCooling;
        }
        return new Reading(kind, true, skyExposed, cooling,
                skyExposed ? 0.0 : 1.0, enclosed ? 1.0 : upwindShield, shelterProtection,
                wind.speedMps(), wind.towardX(), wind.towardZ(), upwindShield, windSpeedFactor);
    }

    /**
     * Direction and speed come from Wind for the kind's gustiness; LivingWind may then replace the
     * direction and scale the speed.
     */
    private static WindSample sampleWind(ServerLevel level, SnowKind kind, double precipitation) {
        if (kind == null) {
            return new WindSample(1.0, 0.0, 0.0);
        }
        double time = level.getGameTime();
        double angle = Wind.angle(time, kind.gustiness);
        double towardX = Math.cos(angle);
        double towardZ = Math.sin(angle);
        double speed = Wind.speed(time, kind.wind, kind.gustiness);
        // Weakens wind while snow is light: precipitation 0 keeps 25% of the speed, and 0.4 gives
        // 0.25 + 0.3 = 0.55.
        double responsiveness = 0.25 + 0.75 * clamp(precipitation, 0.0, 1.0);
        double blocksPerTick = speed * responsiveness;

        // When readServer returns true, indices 0 and 1 are read as a direction vector and index 2
        // as a speed multiplier.
        float[] directionAndSpeed = new float[3];
        if (LivingWind.readServer(level, level.getRainLevel(1.0F), level.getThunderLevel(1.0F),
                directionAndSpeed)) {
            double length = Math.hypot(directionAndSpeed[0], directionAndSpeed[1]);
            // Vectors shorter than 1e-4 are not normalized, so the Wind.angle direction stays.
            if (length > 1.0E-4) {
                towardX = directionAndSpeed[0] / length;
                towardZ = directionAndSpeed[1] / length;
            }
            // A negative multiplier clamps to 0, i.e. calm.
            blocksPerTick *= Math.max(0.0, directionAndSpeed[2]);
        }
        return new WindSample(towardX, towardZ, Math.max(0.0, blocksPerTick * 20.0));
    }

    /**
     * Linear ramp from 0 at CALM_SPEED to 1 at the reference speed, capped at MAX_WIND_FACTOR;
     * with calm 1.5 and reference 10, 6 m/s gives 4.5/8.5 ≈ 0.53, and 20 m/s gives 2.18, capped to
     * 1.75.
     */
    private static double windSpeedFactor(double speedMps) {
        if (!ChillConfig.USE_WIND_SPEED.get()) {
            return 1.0;
        }
        double calm = ChillConfig.CALM_SPEED.get();
        // Keeping the reference at least 0.1 above calm avoids dividing by zero or getting a
        // negative slope.
        double reference = Math.max(calm + 0.1, ChillConfig.REFERENCE_SPEED.get());
        return clamp((speedMps - calm) / (reference - calm),
                0.0, ChillConfig.MAX_WIND_FACTOR.get());
    }

    /**
     * Casts parallel rays upwind from the head, one block apart sideways and centred on the
     * player; each ray stops at the first column where the head layer or the layer above holds a
     * windbreak, and the result is the mean over all rays.
     */
    private static double directionalWindbreak(ServerLevel level, BlockPos head, WindSample wind) {
        int distance = ChillConfig.WALL_DISTANCE.get();
        int rayCount = ChillConfig.UPWIND_RAYS.get();
        double upwindX = -wind.towardX();
        double upwindZ = -wind.towardZ();
        // Perpendicular to upwind; used to offset each ray sideways.
        double sideX = -upwindZ;
        double sideZ = upwindX;
        double protection = 0.0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int ray = 0; ray < rayCount; ray++) {
            // Example: 5 rays get offsets -2, -1, 0, 1, 2, and a single ray gets 0.
            double side = ray - (rayCount - 1) * 0.5;
            double rayProtection = 0.0;
            for (int step = 1; step <= distance; step++) {
                int x = (int) Math.round(head.getX() + upwindX * step + sideX * side);
                int z = (int) Math.round(head.getZ() + upwindZ * step + sideZ * side);
                int blockedLayers = 0;
                for (int layer = 0; layer < 2; layer++) {
                    pos.set(x, head.getY() + layer, z);
                    // Unloaded positions count as open air.
                    if (level.isLoaded(pos) && isOutdoorWindbreak(level, pos)) {
                        blockedLayers++;
                    }
                }
                if (blockedLayers > 0) {
                    // A hit at step 1 scores 1.0 and a hit at the last step scores 0.3; with
                    // distance 8, a hit at step 4 that blocks one layer gives nearness 0.7 and ray
                    // protection 0.35. Math.max keeps distance 1 from dividing by zero.
                    double nearness = 1.0 - 0.7 * (step - 1.0) / Math.max(1, distance - 1);
                    rayProtection = nearness * blockedLayers / 2.0;
                    break;
                }
            }
            protection += rayProtection;
        }
        return clamp(protection / rayCount, 0.0, 1.0);
    }

    /**
     * Doors count only when closed; other blocks count by full-render solidity or, when
     * FULL_BLOCK_WALLS is off, by any collision shape.
     */
    private static boolean isOutdoorWindbreak(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (ChillConfig.IGNORE_LEAVES.get() && state.is(BlockTags.LEAVES)) {
            return false;
        }
        if (state.getBlock() instanceof DoorBlock) {
            return !state.getValue(DoorBlock.OPEN);
        }
        return ChillConfig.FULL_BLOCK_WALLS.get()
                ? state.isSolidRender(level, pos)
                : !state.getCollisionShape(level, pos).isEmpty();
    }

    private static boolean isEnclosedCached(ServerPlayer player, ServerLevel level, BlockPos head) {
        RoomCache cache = ROOM_CACHE.get(player);
        long now = level.getGameTime();
        // The now >= gameTick test rejects an entry stamped later than the current game time.
        if (cache != null && cache.level() == level && cache.head().equals(head)
                && now >= cache.gameTick() && now - cache.gameTick() < ROOM_CACHE_TICKS) {
            return cache.enclosed();
        }
        // The cheap roof column check runs first, so the flood fill only runs under a roof.
        boolean enclosed = hasRoof(level, head) && hasSealedAirSpace(level, head);
        // immutable() keeps the stored position fixed even if the caller passed a mutable one.
        ROOM_CACHE.put(player, new RoomCache(level, head.immutable(), now, enclosed));
        return enclosed;
    }

    /**
     * Scans straight up at most ROOM_UP blocks, clamped to the build limit; an unloaded block, or
     * no barrier in range, means no roof.
     */
    private static boolean hasRoof(ServerLevel level, BlockPos head) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int maxY = Math.min(level.getMaxBuildHeight() - 1, head.getY() + ROOM_UP);
        for (int y = head.getY() + 1; y <= maxY; y++) {
            cursor.set(head.getX(), y, head.getZ());
            if (!level.isLoaded(cursor)) {
                return false;
            }
            if (isEnclosureBarrier(level, cursor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Breadth-first fill from the head through non-barrier blocks; the space is sealed only if the
     * fill runs out without meeting open sky, an unloaded block, the bounding box or the build
     * limit, and without exceeding MAX_ROOM_NODES visited positions.
     */
    private static boolean hasSealedAirSpace(ServerLevel level, BlockPos origin) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        LongOpenHashSet seen = new LongOpenHashSet();
        queue.add(origin.immutable());
        seen.add(origin.asLong());

        while (!queue.isEmpty()) {
            // seen also holds barrier positions, so walls count toward this cap.
            if (seen.size() > MAX_ROOM_NODES) {
                return false;
            }
            BlockPos pos = queue.removeFirst();
            if (!level.isLoaded(pos) || isSkyOpenIgnoringLeaves(level, pos)) {
                return false;
            }
            for (Direction dir : ROOM_DIRECTIONS) {
                BlockPos next = pos.relative(dir);
                // This runs before the barrier test, so any air cell touching the box edge fails
                // the fill even if the neighbour beyond it is solid.
                if (Math.abs(next.getX() - origin.getX()) > ROOM_RADIUS
                        || Math.abs(next.getZ() - origin.getZ()) > ROOM_RADIUS
                        || next.getY() > origin.getY() + ROOM_UP
                        || next.getY() < origin.getY() - ROOM_DOWN
                        || level.isOutsideBuildHeight(next)) {
                    return false;
                }
                // seen.add returns false for positions already visited, so each position is tested
                // once; barriers are recorded but never enqueued.
                if (seen.add(next.asLong())) {
                    if (!level.isLoaded(next)) {
                        return false;
                    }
                    if (!isEnclosureBarrier(level, next)) {
                        queue.addLast(next);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stricter than isOutdoorWindbreak: leaves never seal whatever the config says, closed
     * trapdoors and glass panes count, and other blocks must be solid-render.
     */
    private static boolean isEnclosureBarrier(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.is(BlockTags.LEAVES)) {
            return false;
        }
        if (state.getBlock() instanceof DoorBlock) {
            return !state.getValue(DoorBlock.OPEN);
        }
        if (state.getBlock() instanceof TrapDoorBlock) {
            return !state.getValue(TrapDoorBlock.OPEN);
        }
        if (state.is(Tags.Blocks.GLASS_PANES)) {
            return true;
        }
        return state.isSolidRender(level, pos);
    }

    /**
     * True at or above the MOTION_BLOCKING_NO_LEAVES heightmap, so a spot covered only by leaves
     * counts as open sky.
     */
    private static boolean isSkyOpenIgnoringLeaves(ServerLevel level, BlockPos pos) {
        return pos.getY() >= level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
    }

    /**
     * Expects min <= max, which every caller passes.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
