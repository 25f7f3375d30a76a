/*
 * Checks two dragon forge throttles. lureDragons runs on the first call and then once per
 * dragonforgeLureIntervalTicks calls, counted separately for each input block. assembled() walks
 * the structure once per game tick and answers the same within that tick. It walks on every call
 * when the forge has no level or when dragonforgeAssembledCache is false.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.item.block.entity.DragonForgeBlockEntity;
import com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J3 and J4: the dragon forge's lure throttle and assembled() cache. */
class DragonForgeTest {
    private static final String LURE = "DragonForgeInputBlockEntity.lureDragons";
    private static final String ASSEMBLED = "DragonForgeBlockEntity.assembled";

    @Test
    void lureRunsOnTheFirstCallThenOncePerIntervalPerInputBlock() throws Exception {
        Game.start();
        DragonForgeInputBlockEntity input = new DragonForgeInputBlockEntity();
        DragonForgeInputBlockEntity other = new DragonForgeInputBlockEntity();
        // The first call on each input block runs its body.
        assertEquals(1, Game.ran(LURE, input::lureDragons));
        assertEquals(1, Game.ran(LURE, other::lureDragons));
        // With the default interval of 20, calls 2 to 20 on this block are skipped, and call 21
        // runs.
        assertEquals(0, Game.ran(LURE, () -> Game.repeat(19, input::lureDragons)));
        assertEquals(1, Game.ran(LURE, input::lureDragons));
        Game.start("dragonforgeLureIntervalTicks = 1");
        // With an interval of 1, every call runs.
        assertEquals(3, Game.ran(LURE, () -> Game.repeat(3, other::lureDragons)));
    }

    @Test
    void assembledWalksOncePerGameTickAndAnswersAlike() throws Exception {
        Game.start();
        Level level = new Level(Level.OVERWORLD);
        DragonForgeBlockEntity forge = new DragonForgeBlockEntity();
        forge.setLevel(level);
        forge.structureComplete = true;
        level.tickTime();
        assertEquals(1, Game.ran(ASSEMBLED, () -> {
            assertTrue(forge.assembled());
            // The structure changes mid-tick, yet the next three calls still answer true and run
            // no body. This shows the first result is kept for the rest of the tick.
            forge.structureComplete = false;
            Game.repeat(3, () -> assertTrue(forge.assembled()));
        }));
        level.tickTime();
        // On the next tick the structure is walked again and the change shows up as false.
        assertEquals(1, Game.ran(ASSEMBLED, () -> assertFalse(forge.assembled())));
    }

    @Test
    void assembledWalksOnEveryCallWithNoLevelOrWithTheCacheOff() throws Exception {
        Game.start();
        DragonForgeBlockEntity unplaced = new DragonForgeBlockEntity();
        // A forge with no level set has no tick to key a stored answer on, so every call runs.
        assertEquals(4, Game.ran(ASSEMBLED, () -> Game.repeat(4, unplaced::assembled)));
        Game.start("dragonforgeAssembledCache = false");
        DragonForgeBlockEntity placed = new DragonForgeBlockEntity();
        placed.setLevel(new Level(Level.OVERWORLD));
        assertEquals(4, Game.ran(ASSEMBLED, () -> Game.repeat(4, placed::assembled)));
    }
}
