/*
 * Stand-in for Hoarfrost's link to a wind mod: none is present unless the server's part
 * supplies one, whose direction (x, z) and speed multiplier readServer then writes.
 */
package com.pockyl.hoarfrost.compat;

import net.minecraft.world.level.Level;

public final class LivingWind {
    private static float[] supplied;

    private LivingWind() {}

    /** The server's part: a wind mod's direction x, z and speed multiplier, or null for none. */
    public static void supply(float[] directionAndSpeed) {
        supplied = directionAndSpeed == null ? null : directionAndSpeed.clone();
    }

    public static boolean readServer(Level level, float rain, float thunder, float[] directionAndSpeed) {
        if (supplied == null) {
            return false;
        }
        System.arraycopy(supplied, 0, directionAndSpeed, 0, 3);
        return true;
    }
}
