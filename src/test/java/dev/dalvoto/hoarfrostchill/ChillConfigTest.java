/*
 * Job 1: the SERVER config file is written with its sections and defaults, and read back.
 */
package dev.dalvoto.hoarfrostchill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;

import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.Test;

class ChillConfigTest {
    @Test
    void writesDefaultsUnderSectionsAndReadsEditsBack() throws Exception {
        // A new Host deletes the file and constructs the mod, which writes the defaults again.
        new Host();
        String text = Files.readString(Host.CONFIG);
        Config file = new TomlParser().parse(text);
        // Dotted keys read values inside a section, so "wind.maxWindFactor" is maxWindFactor under
        // [wind], while "blizzard" sits at the top level.
        assertEquals(0.25, file.<Double>get("blizzard"));
        assertEquals(2.0, file.<Double>get("weather.maxExtraCooling"));
        assertEquals(1.75, file.<Double>get("wind.maxWindFactor"));
        assertEquals(8, file.<Integer>get("shelter.windbreakScanDistance"));
        assertEquals(0.0, file.<Double>get("transitions.temperatureTransitionSeconds"));

        // Editing the file and constructing the mod again shows that the value is read back from
        // disk.
        Files.writeString(Host.CONFIG, text.replace("blizzard = 0.25", "blizzard = 0.5"));
        ModLoadingContext.get().construct(HoarfrostChill.class);
        assertEquals(0.5, ChillConfig.BLIZZARD.get());
    }
}
