/*
 * Stand-in for Forge's ModLoadingContext: constructs a @Mod class with its id active, and loads
 * its SERVER config from serverconfig/<modid>-server.toml in the working directory with
 * NightConfig, saving the file when missing or corrected.
 */
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();

    private String activeModId;

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    /** The loader's part: makes the mod's one instance. */
    public <T> T construct(Class<T> modClass) throws ReflectiveOperationException {
        activeModId = modClass.getAnnotation(Mod.class).value();
        try {
            return modClass.getConstructor().newInstance();
        } finally {
            activeModId = null;
        }
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("serverconfig", activeModId + "-server.toml");
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        config.load();
        if (spec.correct(config) > 0) {
            config.save();
        }
        spec.setConfig(config);
    }
}
