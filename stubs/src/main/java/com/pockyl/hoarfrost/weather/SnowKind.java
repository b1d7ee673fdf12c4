/*
 * Stand-in for Hoarfrost's SnowKind: mean wind in blocks per tick (0.5 is 10 m/s) and gustiness.
 */
package com.pockyl.hoarfrost.weather;

import java.util.Locale;

public enum SnowKind {
    LIGHT_SNOW(0.10, 0.10),
    SNOW(0.15, 0.15),
    HEAVY_SNOW(0.20, 0.25),
    HEAVY_LARGE_FLAKES(0.25, 0.30),
    LIGHT_BLIZZARD(0.40, 0.45),
    BLIZZARD(0.50, 0.60),
    HEAVY_BLIZZARD(0.70, 0.80);

    public final double wind;
    public final double gustiness;

    SnowKind(double wind, double gustiness) {
        this.wind = wind;
        this.gustiness = gustiness;
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
