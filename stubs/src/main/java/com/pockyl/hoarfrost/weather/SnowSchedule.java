/*
 * Stand-in for Hoarfrost's SnowSchedule: a period of game time whose seeded roll reaches
 * clearSpells percent holds a clear-sky spell of a light kind over its first half.
 */
package com.pockyl.hoarfrost.weather;

import java.util.SplittableRandom;

public final class SnowSchedule {
    private static final long PERIOD_TICKS = 6000;

    private SnowSchedule() {}

    public static float fairLevel(long gameTime, int clearSpells) {
        SplittableRandom roll = new SplittableRandom(Math.floorDiv(gameTime, PERIOD_TICKS));
        if (roll.nextDouble() * 100.0 < clearSpells) {
            return 0.0F;
        }
        double phase = (double) Math.floorMod(gameTime, PERIOD_TICKS) / PERIOD_TICKS;
        return (float) Math.max(0.0, Math.sin(2.0 * Math.PI * phase));
    }

    /** The spell's kind, or null while there is none. */
    public static SnowKind fairKind(long gameTime, int clearSpells) {
        if (fairLevel(gameTime, clearSpells) <= 0.0F) {
            return null;
        }
        SplittableRandom roll = new SplittableRandom(Math.floorDiv(gameTime, PERIOD_TICKS));
        roll.nextDouble();
        return SnowKind.values()[roll.nextInt(4)];
    }
}
