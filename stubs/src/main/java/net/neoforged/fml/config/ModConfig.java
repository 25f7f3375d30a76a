// Stand-in for NeoForge's ModConfig and the part of its config tracker that loads a config file (NeoForge is not
// served by any registry). The TOML is read and written by night-config: a missing file is written with every
// value's comment and default; an existing one is read, corrected as the spec says, and saved back if corrected.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public void load(Path configDir) {
        Path file = configDir.resolve(this.fileName);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            boolean existed = Files.exists(file);
            Files.createDirectories(configDir);
            config.load();
            List<String> corrections = this.spec.correct(config);
            if (existed && !corrections.isEmpty())
                System.err.println("[ModConfig] " + this.type + " config " + file + " was not correct, corrected: " + corrections);
            if (!existed || !corrections.isEmpty())
                config.save();
            this.spec.acceptConfig(config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
