/*
 * Checks that each dragon keeps its own answer from each of the three DragonUtils view searches
 * for dragonViewScanIntervalTicks ticks, nulls included. Each body answers the matching field on
 * the dragon, so the test changes those fields between ticks to tell a fresh answer from a reused
 * one.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J6: each dragon reuses each view answer for dragonViewScanIntervalTicks ticks. */
class DragonViewTest {
    /**
     * The three positions are distinct, so each search's answer can be told apart from the others.
     */
    private static final BlockPos VIEW = new BlockPos(1, 80, 0);
    private static final BlockPos ESCORT = new BlockPos(1, 70, 0);
    private static final BlockPos WATER = new BlockPos(1, 62, 0);

    private static final List<String> SEARCHES = List.of("DragonUtils.getBlockInView",
            "DragonUtils.getWaterBlockInView", "DragonUtils.getBlockInViewEscort");
    /**
     * One body run for each of the three searches, in the order of SEARCHES.
     */
    private static final List<Integer> ALL_RAN = List.of(1, 1, 1);

    /** The three answers, in the order of SEARCHES. */
    private static List<BlockPos> searchAll(DragonBaseEntity dragon) {
        return Arrays.asList(DragonUtils.getBlockInView(dragon), DragonUtils.getWaterBlockInView(dragon),
                DragonUtils.getBlockInViewEscort(dragon));
    }

    @Test
    void eachDragonReusesEachOfItsThreeAnswersNullTooForTheInterval() throws Exception {
        Game.start();
        Level level = new Level(Level.OVERWORLD);
        DragonBaseEntity dragon = new DragonBaseEntity(level);
        DragonBaseEntity other = new DragonBaseEntity(level);
        dragon.blockInView = VIEW;
        dragon.escortBlockInView = ESCORT;
        level.tickTime();
        // On the first tick all three bodies run. The water search answers null because
        // waterBlockInView is unset.
        assertEquals(ALL_RAN,
                Game.ran(SEARCHES, () -> assertEquals(Arrays.asList(VIEW, null, ESCORT), searchAll(dragon))));
        dragon.blockInView = null;
        dragon.waterBlockInView = WATER;
        dragon.escortBlockInView = null;
        // With the default interval of 4, the next three ticks fall inside the window. The old
        // answers come back, including the stored null, even though every field has changed.
        for (int tick = 2; tick <= 4; tick++) {
            level.tickTime();
            assertEquals(List.of(0, 0, 0),
                    Game.ran(SEARCHES, () -> assertEquals(Arrays.asList(VIEW, null, ESCORT), searchAll(dragon))));
        }
        // The other dragon has nothing stored, so all three of its searches run.
        assertEquals(ALL_RAN, Game.ran(SEARCHES, () -> searchAll(other)));
        // This is the fourth tick after the store, so the window has ended and the new field
        // values are read.
        level.tickTime();
        assertEquals(ALL_RAN,
                Game.ran(SEARCHES, () -> assertEquals(Arrays.asList(null, WATER, null), searchAll(dragon))));
        Game.start("dragonViewScanIntervalTicks = 1");
        // With an interval of 1, the test expects both calls on the same tick to run, for each of
        // the three searches.
        assertEquals(List.of(2, 2, 2), Game.ran(SEARCHES, () -> Game.repeat(2, () -> searchAll(dragon))));
    }
}
