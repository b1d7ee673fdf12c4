/*
 * Mod entry point whose constructor registers ChillConfig.SPEC as a SERVER config; it sets up
 * nothing else.
 */
package dev.dalvoto.hoarfrostchill;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(HoarfrostChill.MOD_ID)
public final class HoarfrostChill {
    public static final String MOD_ID = "hoarfrostchill";

    public HoarfrostChill() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ChillConfig.SPEC);
    }
}
