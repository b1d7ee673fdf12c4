/*
 * Stand-in for Hoarfrost's Climate: snow where the level's temperature, falling with height
 * above sea level, is low enough.
 */
package com.pockyl.hoarfrost.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Climate {
    private static final float SNOW_BELOW = 0.15F;
    private static final int SEA_LEVEL = 64;
    private static final float COOLING_PER_BLOCK = 0.00125F;

    private Climate() {}

    public static boolean snowsAt(Level level, BlockPos pos) {
        float height = Math.max(0, pos.getY() - SEA_LEVEL);
        return level.getBaseTemperature() - height * COOLING_PER_BLOCK < SNOW_BELOW;
    }
}
