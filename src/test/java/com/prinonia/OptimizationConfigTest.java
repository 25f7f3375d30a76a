/*
 * Checks the mod's common config. The test expects accessor defaults before any file is loaded, a
 * file written with every key, comment and default when none exists, and edited values reaching
 * the hooks, with bad values corrected and saved back.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity;
import com.prinonia.config.OptimizationConfig;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** J1: the mod's start and its common config. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptimizationConfigTest {
    /**
     * The accessor values in a fixed order that the expected lists in the tests follow.
     */
    private static List<Object> accessors() {
        return List.of(OptimizationConfig.enabled(), OptimizationConfig.dragonforgeLureIntervalTicks(),
                OptimizationConfig.dragonforgeAssembledCache(), OptimizationConfig.limitDragonBreathDestruction(),
                OptimizationConfig.dragonBreathDestructionPerTick(), OptimizationConfig.dragonViewScanIntervalTicks(),
                OptimizationConfig.aiSearchIntervalTicks(), OptimizationConfig.multipartPushIntervalTicks());
    }

    @Test
    @Order(1)
    void everyAccessorAnswersItsDefaultBeforeTheConfigLoads() {
        assertEquals(List.of(true, 20, true, false, 6, 4, 8, 4), accessors());
    }

    @Test
    void aMissingFileIsWrittenWithEveryKeyUnderOptimizationsWithItsCommentAndDefault() throws Exception {
        // Game.start with no lines writes no file, so the file read here must have been created at
        // load.
        Path file = Game.start().resolve("prinonia-common.toml");
        CommentedConfig section = TomlFormat.instance().createParser().parse(Files.readString(file)).get("optimizations");
        assertEquals(Map.of("enabled", true, "dragonforgeLureIntervalTicks", 20, "dragonforgeAssembledCache", true,
                "limitDragonBreathDestruction", false, "dragonBreathDestructionPerTick", 6,
                "dragonViewScanIntervalTicks", 4, "aiSearchIntervalTicks", 8, "multipartPushIntervalTicks", 4),
                section.valueMap());
        // Every key must carry a non-blank comment.
        for (String key : section.valueMap().keySet())
            assertFalse(section.getComment(key).isBlank(), key);
    }

    @Test
    void anEditedFileReachesTheMixinsAndBadValuesAreCorrectedAsNeoForgeDoes() throws Exception {
        Path file = Game.start("enabled = \"yes\"", "dragonforgeLureIntervalTicks = 2", "aiSearchIntervalTicks = 0",
                "dragonBreathDestructionPerTick = 500", "limitDragonBreathDestruction = true").resolve("prinonia-common.toml");
        // The expected values show the string "yes" for a boolean replaced by the default true, 0
        // raised to 1, and 500 lowered to 100, while the valid 2 is kept.
        assertEquals(List.of(true, 2, true, true, 100, 4, 1, 4), accessors());
        DragonForgeInputBlockEntity input = new DragonForgeInputBlockEntity();
        // With an interval of 2, four calls run the body on the first and third calls.
        assertEquals(2, Game.ran("DragonForgeInputBlockEntity.lureDragons", () -> Game.repeat(4, input::lureDragons)));
        // The corrected values must also be written back to the file.
        String saved = Files.readString(file);
        for (String line : List.of("enabled = true", "aiSearchIntervalTicks = 1", "dragonBreathDestructionPerTick = 100",
                "dragonforgeLureIntervalTicks = 2", "multipartPushIntervalTicks = 4"))
            assertTrue(saved.contains(line), line);
    }
}
