/*
 * Declares the server config spec through one shared builder: per-kind storm cooling at the root,
 * then the weather, wind, shelter and transitions sections. Static fields and static push/pop
 * blocks run in textual order, so where each value is declared decides its section. SPEC is built
 * only after every value is defined. coolingFor maps a snow kind to its configured cooling.
 */
package dev.dalvoto.hoarfrostchill;

import com.pockyl.hoarfrost.weather.SnowKind;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ChillConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable Hoarfrost weather cooling and wind chill. Cold Sweat otherwise works normally.")
            .define("enabled", true);

    /**
     * BlizzardExposure reads this as the switch for all shelter checks, both the sealed room and
     * the windbreak rays.
     */
    public static final ForgeConfigSpec.BooleanValue REQUIRE_OPEN_SKY = BUILDER
            .comment("Legacy setting name: enable shelter detection. OFF ignores buildings/windbreaks entirely.")
            .define("requireOpenSky", true);

    public static final ForgeConfigSpec.DoubleValue MULTIPLIER = BUILDER
            .comment("Multiplier for this addon's extra cooling. 1 = normal, 2 = twice as strong.")
            .defineInRange("intensityMultiplier", 1.0, 0.0, 4.0);

    /**
     * These seven come before the first push, so they sit at the config root rather than under
     * weather.
     */
    public static final ForgeConfigSpec.DoubleValue LIGHT_SNOW = weather("lightSnow", 0.0);
    public static final ForgeConfigSpec.DoubleValue SNOW = weather("snow", 0.0);
    public static final ForgeConfigSpec.DoubleValue HEAVY_SNOW = weather("heavySnow", 0.03);
    public static final ForgeConfigSpec.DoubleValue HEAVY_LARGE_FLAKES = weather("heavyLargeFlakes", 0.02);
    public static final ForgeConfigSpec.DoubleValue LIGHT_BLIZZARD = weather("lightBlizzard", 0.12);
    public static final ForgeConfigSpec.DoubleValue BLIZZARD = weather("blizzard", 0.25);
    public static final ForgeConfigSpec.DoubleValue HEAVY_BLIZZARD = weather("heavyBlizzard", 0.40);

    static { BUILDER.push("weather"); }
    /**
     * Example: 0.35 keeps 35% of storm cooling everywhere, sealed rooms included, because shelter
     * only reduces the remaining wind share.
     */
    public static final ForgeConfigSpec.DoubleValue WEATHER_BASE_SHARE = BUILDER
            .comment("Fraction of each storm's cooling that is ambient weather cold, unaffected by wind shelter. The remainder is wind-driven and CAN be blocked. 0.35 = 35% ambient at reference wind speed.")
            .defineInRange("weatherBaseShare", 0.35, 0.0, 1.0);
    public static final ForgeConfigSpec.BooleanValue CLEAR_SKY_SNOW = BUILDER
            .comment("Also apply chill during Hoarfrost's occasional clear-sky snow events.")
            .define("allowClearSkySnowChill", true);
    public static final ForgeConfigSpec.BooleanValue SCALE_PRECIPITATION = BUILDER
            .comment("Scale both weather and wind cooling as precipitation starts and fades.")
            .define("scaleWithPrecipitation", true);

    /**
     * Caps the ambient plus wind sum; BlizzardExposure scales both parts down in proportion when
     * the sum exceeds it.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_COOLING = BUILDER
            .comment("Maximum COMBINED additional cooling, MC units. 0.4 MC = 10 C difference.")
            .defineInRange("maxExtraCooling", 2.0, 0.0, 5.0);
    static { BUILDER.pop(); }

    static { BUILDER.push("wind"); }
    public static final ForgeConfigSpec.BooleanValue USE_WIND_SPEED = BUILDER
            .comment("Scale the wind-only part with Hoarfrost's actual speed. OFF = fixed wind strength while snowing.")
            .define("useWindSpeed", true);
    public static final ForgeConfigSpec.DoubleValue CALM_SPEED = BUILDER
            .comment("Wind at/below this speed adds no wind chill (m/s). Ambient weather cold still applies.")
            .defineInRange("calmThresholdMps", 1.5, 0.0, 30.0);
    /**
     * If this is set at or below the calm threshold, windSpeedFactor uses calm + 0.1 instead.
     */
    public static final ForgeConfigSpec.DoubleValue REFERENCE_SPEED = BUILDER
            .comment("Wind speed (m/s) at which configured storm cooling has its nominal open-field strength.")
            .defineInRange("referenceWindSpeedMps", 10.0, 0.1, 60.0);
    /**
     * The floor of 1.0 keeps the cap from cutting below the factor reached at reference speed.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_WIND_FACTOR = BUILDER
            .comment("Upper limit of the wind-only multiplier above reference wind speed.")
            .defineInRange("maxWindFactor", 1.75, 1.0, 5.0);
    static { BUILDER.pop(); }

    static { BUILDER.push("shelter"); }
    public static final ForgeConfigSpec.IntValue WALL_DISTANCE = BUILDER
            .comment("How far upwind to check for windbreaks (blocks). Close walls protect more than distant ones.")
            .defineInRange("windbreakScanDistance", 8, 1, 16);
    public static final ForgeConfigSpec.BooleanValue IGNORE_LEAVES = BUILDER
            .comment("Ignore leaves as windbreaks; leaves never count as airtight enclosure.")
            .define("ignoreLeavesAsWindbreaks", true);
    public static final ForgeConfigSpec.BooleanValue FULL_BLOCK_WALLS = BUILDER
            .comment("Count only full-collision blocks as outdoor windbreaks. OFF allows partial barriers too.")
            .define("wallsMustBeFullBlocks", false);
    /**
     * Rays are offset one block apart sideways, so 5 rays sample a band about 5 blocks wide
     * centred on the player.
     */
    public static final ForgeConfigSpec.IntValue UPWIND_RAYS = BUILDER
            .comment("Parallel directional wind samples, ideally 3 or 5. 5 better accounts for openings beside a wall.")
            .defineInRange("upwindRayCount", 5, 1, 5);
    /**
     * The upper bound of 0.95 keeps outdoor shelter from removing all wind chill; only the
     * sealed-room path sets protection to 1.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_OUTDOOR_PROTECTION = BUILDER
            .comment("Maximum wind protection from outdoor walls/terrain. 0.8 means even a perfect windbreak still lets 20% through. Only sealed rooms can reach 100%.")
            .defineInRange("maximumOutdoorWindProtection", 0.80, 0.0, 0.95);
    static { BUILDER.pop(); }

    static { BUILDER.push("transitions"); }
    /**
     * 0 makes BlizzardTempModifier apply the target at once; positive values set the time constant
     * of its exponential easing.
     */
    public static final ForgeConfigSpec.DoubleValue TRANSITION_SECONDS = BUILDER
            .comment("How gradually the bonus cold changes (seconds). 0 = immediate; 5 = gradual.")
            .defineInRange("temperatureTransitionSeconds", 0.0, 0.0, 60.0);
    static { BUILDER.pop(); }

    /**
     * Must stay after every definition so all values belong to the built spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ChillConfig() {}

    /**
     * Shared definer for the per-kind values: the key appears in the comment text, and values
     * range from 0 to 2.
     */
    private static ForgeConfigSpec.DoubleValue weather(String name, double value) {
        return BUILDER.comment("Open-field cooling from " + name + " at reference wind (MC units). 0.04 MC = 1 C difference; includes weather + wind portions.")
                .defineInRange(name, value, 0.0, 2.0);
    }

    /**
     * The switch has no default, so it must name every SnowKind constant to compile; null means no
     * snowfall and gives 0.
     */
    public static double coolingFor(SnowKind kind) {
        if (kind == null) return 0.0;
        return switch (kind) {
            case LIGHT_SNOW -> LIGHT_SNOW.get();
            case SNOW -> SNOW.get();
            case HEAVY_SNOW -> HEAVY_SNOW.get();
            case HEAVY_LARGE_FLAKES -> HEAVY_LARGE_FLAKES.get();
            case LIGHT_BLIZZARD -> LIGHT_BLIZZARD.get();
            case BLIZZARD -> BLIZZARD.get();
            case HEAVY_BLIZZARD -> HEAVY_BLIZZARD.get();
        };
    }
}
