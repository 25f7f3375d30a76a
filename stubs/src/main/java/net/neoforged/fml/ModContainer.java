// Stand-in for NeoForge's ModContainer (NeoForge is not served by any registry): one per mod, handed to its
// @Mod constructor. A config registered here is loaded from the container's config folder at once.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final Path configDir;

    public ModContainer(Path configDir) {
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        new ModConfig(type, spec, fileName).load(this.configDir);
    }
}
