/*
 * Checks the dragon breath ceiling. With the default config every destroyAreaBreath call runs its
 * body. With limitDragonBreathDestruction on, at most dragonBreathDestructionPerTick bodies run
 * for each dragon, level and tick.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.util.dragon.IafDragonDestructionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J5: the breath destruction ceiling. */
class BreathDestructionTest {
    /**
     * Calls destroyAreaBreath `boxes` times at one center and returns how many of those calls
     * actually ran the body.
     */
    private static int breathe(Level level, DragonBaseEntity dragon, int boxes) {
        return Game.ran("IafDragonDestructionManager.destroyAreaBreath", () -> Game.repeat(boxes,
                () -> IafDragonDestructionManager.destroyAreaBreath(level, new BlockPos(0, 64, 0), dragon)));
    }

    @Test
    void breathIsUnlimitedByDefaultAndCappedPerDragonPerTickWhenLimited() throws Exception {
        Game.start();
        Level level = new Level(Level.OVERWORLD);
        DragonBaseEntity dragon = new DragonBaseEntity(level);
        level.tickTime();
        assertEquals(10, breathe(level, dragon, 10));
        Game.start("limitDragonBreathDestruction = true", "dragonBreathDestructionPerTick = 3");
        level.tickTime();
        // With a cap of 3, only 3 of the 10 calls on this tick run.
        assertEquals(3, breathe(level, dragon, 10));
    }

    @Test
    void theCountRestartsOnANewTickDragonOrDimension() throws Exception {
        Game.start("limitDragonBreathDestruction = true", "dragonBreathDestructionPerTick = 2");
        Level overworld = new Level(Level.OVERWORLD);
        Level nether = new Level(Level.NETHER);
        DragonBaseEntity dragon = new DragonBaseEntity(overworld);
        DragonBaseEntity other = new DragonBaseEntity(overworld);
        overworld.tickTime();
        nether.tickTime();
        assertEquals(2, breathe(overworld, dragon, 5));
        // A second dragon on the same level and tick gets its own budget of 2.
        assertEquals(2, breathe(overworld, other, 5));
        // The same dragon in another level also counts separately.
        assertEquals(2, breathe(nether, other, 5));
        nether.tickTime();
        // A new tick on the nether level resets that dragon's count there to zero.
        assertEquals(2, breathe(nether, other, 5));
    }
}
