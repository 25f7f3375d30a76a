/*
 * Checks the multipart push throttle. With two collideWithNearbyEntities calls per tick, a part's
 * body runs at most once on a tick, and only on ticks where the tick plus the part's id is a
 * multiple of multipartPushIntervalTicks.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.iceandfire.entity.MultipartPartEntity;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J8: the multipart push throttle. */
class MultipartPushTest {
    private static final String PUSH = "MultipartPartEntity.collideWithNearbyEntities";

    /** The ticks, of eight, on which the part's push really ran, when called twice per tick. */
    private static List<Integer> pushTicks(Level level, MultipartPartEntity part) {
        // A tick number is added once for each body run, so a tick where the body ran twice would
        // show up twice.
        List<Integer> ticks = new ArrayList<>();
        for (int tick = 1; tick <= 8; tick++) {
            level.tickTime();
            int ran = Game.ran(PUSH, () -> Game.repeat(2, part::collideWithNearbyEntities));
            for (int i = 0; i < ran; i++)
                ticks.add(tick);
        }
        return ticks;
    }

    @Test
    void aPartPushesOncePerTickOnlyOnTicksWhereTickPlusIdIsAMultipleOfTheInterval() throws Exception {
        Game.start();
        // Each part gets its own level, so the loop's tick numbers match that level's tick count
        // from zero.
        Level first = new Level(Level.OVERWORLD);
        Level second = new Level(Level.OVERWORLD);
        MultipartPartEntity part = new MultipartPartEntity(first);
        MultipartPartEntity next = new MultipartPartEntity(second);
        part.setId(4);
        next.setId(5);
        // With the default interval of 4 and id 4, the body runs on ticks 4 and 8, since 4 + 4 = 8
        // and 8 + 4 = 12.
        assertEquals(List.of(4, 8), pushTicks(first, part));
        // With id 5, the body runs on ticks 3 (3 + 5 = 8) and 7 (7 + 5 = 12).
        assertEquals(List.of(3, 7), pushTicks(second, next));
        Game.start("multipartPushIntervalTicks = 1");
        // With an interval of 1 every tick qualifies, but the second call on each tick is still
        // skipped.
        assertEquals(List.of(1, 1, 2, 2), pushTicks(first, part).subList(0, 4));
    }
}
