/*
 * Stand-in for Hoarfrost's config: clearSpells, from 0 (many clear-sky spells) to 100 (none).
 */
package com.pockyl.hoarfrost;

public final class Config {
    private static int clearSpells = 70;

    private Config() {}

    public static int clearSpells() {
        return clearSpells;
    }

    public static void setClearSpells(int value) {
        clearSpells = value;
    }
}
