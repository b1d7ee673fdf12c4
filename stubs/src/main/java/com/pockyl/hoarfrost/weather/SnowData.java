/*
 * Stand-in for Hoarfrost's SnowData: per level, the storm's kind, current while it precipitates.
 */
package com.pockyl.hoarfrost.weather;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class SnowData {
    private static final Map<Level, SnowData> LEVELS = new WeakHashMap<>();

    private SnowKind kind;

    public static boolean hasWeather(Level level) {
        return LEVELS.containsKey(level);
    }

    public static SnowData get(Level level) {
        return LEVELS.computeIfAbsent(level, l -> new SnowData());
    }

    public SnowKind currentKind(Level level) {
        return level.getRainLevel(1.0F) > 0.0F ? kind : null;
    }

    public void setKind(SnowKind kind) {
        this.kind = kind;
    }
}
