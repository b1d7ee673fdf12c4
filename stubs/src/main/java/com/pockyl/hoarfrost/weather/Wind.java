/*
 * Stand-in for Hoarfrost's Wind: a direction that turns once a day and wavers, and a speed
 * around the mean; both move more with gustiness.
 */
package com.pockyl.hoarfrost.weather;

public final class Wind {
    private Wind() {}

    public static double angle(double time, double gustiness) {
        return 2.0 * Math.PI * time / 24000.0 + 0.6 * gustiness * Math.sin(time / 70.0);
    }

    public static double speed(double time, double wind, double gustiness) {
        double gust = Math.sin(time / 23.0) * Math.sin(time / 61.0);
        return Math.max(0.0, wind * (1.0 + 0.5 * gustiness * gust));
    }
}
