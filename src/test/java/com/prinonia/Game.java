package com.prinonia;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import com.iafenvoy.iceandfire.BodyRuns;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.StandInLoader;

/** Starts the mod as the stand-in loader does, with a config file of the given [optimizations] lines. */
final class Game {
    private Game() {
    }

    static Path start(String... optimizations) throws Exception {
        Path configDir = Files.createTempDirectory("prinonia-config");
        if (optimizations.length > 0)
            Files.writeString(configDir.resolve("prinonia-common.toml"),
                    "[optimizations]\n" + String.join("\n", optimizations) + "\n");
        StandInLoader.constructMods(BusBuilder.builder().build(), configDir);
        return configDir;
    }

    /** How often the hooked body ran while the action ran. */
    static int ran(String method, Runnable action) {
        return ran(List.of(method), action).get(0);
    }

    /** How often each hooked body ran while the action ran. */
    static List<Integer> ran(List<String> methods, Runnable action) {
        List<Integer> before = methods.stream().map(BodyRuns::of).toList();
        action.run();
        return IntStream.range(0, methods.size()).mapToObj(i -> BodyRuns.of(methods.get(i)) - before.get(i)).toList();
    }

    static void repeat(int times, Runnable action) {
        for (int i = 0; i < times; i++)
            action.run();
    }
}
