/*
 * Stand-in for Minecraft's Level: a world in memory, air where no block is set, loaded up to
 * LOADED_CHUNKS from the origin, with one temperature for its single biome. The server's part
 * places blocks, sets the weather and advances the time.
 */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    private static final int LOADED_CHUNKS = 8;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final float temperature;
    private float rainLevel;
    private float thunderLevel;
    private long gameTime;

    protected Level(float temperature) {
        this.temperature = temperature;
    }

    public float getBaseTemperature() {
        return temperature;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos)
                && Math.abs(pos.getX() >> 4) <= LOADED_CHUNKS && Math.abs(pos.getZ() >> 4) <= LOADED_CHUNKS;
    }

    public int getMaxBuildHeight() {
        return MAX_Y;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < MIN_Y || pos.getY() >= MAX_Y;
    }

    /** One above the column's highest block that blocks motion, leaves left out. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (!state.is(BlockTags.LEAVES) && !state.getCollisionShape(this, pos).isEmpty()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }
}
