/*
 * Checks that four AI goal searches and the cockatrice friend count hand back a stored answer,
 * null included, for aiSearchIntervalTicks ticks after their body last ran. Each body records a
 * run in BodyRuns and answers a public field (mateInRange, sandInRange, waterInRange,
 * friendsNearby). Game.ran counts how often each named body ran during a call, and changing those
 * fields between ticks shows whether a fresh or a stored answer came back. Level.tickTime advances
 * the tick that the reuse window is measured from.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import com.iafenvoy.iceandfire.entity.CockatriceEntity;
import com.iafenvoy.iceandfire.entity.DeathWormEntity;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.HippogryphEntity;
import com.iafenvoy.iceandfire.entity.SirenEntity;
import com.iafenvoy.iceandfire.entity.ai.DeathWormAIFindSandTargetGoal;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.iafenvoy.iceandfire.entity.ai.HippogryphAIMateGoal;
import com.iafenvoy.iceandfire.entity.ai.SirenAIFindWaterTargetGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J7: the AI searches reuse their answer per goal for aiSearchIntervalTicks ticks. */
class AiSearchTest {
    /**
     * The names are the exact strings the bodies record, in the same order in which searchAll
     * calls the goals, so the list Game.ran returns lines up with the goals.
     */
    private static final List<String> GOAL_SEARCHES = List.of("DragonAIMateGoal.getNearbyMate",
            "HippogryphAIMateGoal.getNearbyMate", "DeathWormAIFindSandTargetGoal.findSandTarget",
            "SirenAIFindWaterTargetGoal.findWaterTarget");
    private static final String FRIENDS = "CockatriceEntity.getFriendsCount";

    /**
     * JUnit makes a new instance for each test method by default, so every test starts with fresh
     * goals and a fresh cockatrice.
     */
    private final Level level = new Level(Level.OVERWORLD);
    private final DragonAIMateGoal dragonGoal = new DragonAIMateGoal(new DragonBaseEntity(this.level));
    private final HippogryphAIMateGoal hippogryphGoal = new HippogryphAIMateGoal(new HippogryphEntity(this.level));
    private final DeathWormAIFindSandTargetGoal sandGoal = new DeathWormAIFindSandTargetGoal(new DeathWormEntity(this.level));
    private final SirenAIFindWaterTargetGoal waterGoal = new SirenAIFindWaterTargetGoal(new SirenEntity(this.level));
    private final CockatriceEntity cockatrice = new CockatriceEntity(this.level);
    private final LivingEntity target = new LivingEntity(this.level);

    /**
     * Makes one call to each of the four searches and asserts that each answer is non-null exactly
     * when expectFound is true. It returns the body runs per search, for example [1, 1, 1, 1] when
     * all four ran and [0, 0, 0, 0] when all four were reused.
     */
    private List<Integer> searchAll(boolean expectFound) {
        return Game.ran(GOAL_SEARCHES, () -> {
            for (Object answer : Arrays.asList(this.dragonGoal.getNearbyMate(), this.hippogryphGoal.getNearbyMate(),
                    this.sandGoal.findSandTarget(), this.waterGoal.findWaterTarget()))
                assertEquals(expectFound, answer != null);
        });
    }

    private int friendCount() {
        // The cockatrice's current target is passed in, and the second test shows that this target
        // decides whether the stored count can be used.
        return this.cockatrice.getFriendsCount(this.cockatrice.getTarget());
    }

    @Test
    void theFiveSearchesReuseTheirAnswerNullTooForTheInterval() throws Exception {
        // An interval of 3 means an answer stored on one tick is valid on that tick and the next
        // two.
        Game.start("aiSearchIntervalTicks = 3");
        this.cockatrice.setTarget(this.target);
        this.cockatrice.friendsNearby = 2;
        this.level.tickTime();
        // Nothing is stored yet, so each body runs once and answers its unset field, which is
        // null.
        assertEquals(List.of(1, 1, 1, 1), this.searchAll(false));
        assertEquals(1, Game.ran(FRIENDS, () -> assertEquals(2, this.friendCount())));
        // The new values differ from the stored answers, so any call that still returns null or 2
        // must be reusing an answer.
        this.dragonGoal.mateInRange = new DragonBaseEntity(this.level);
        this.hippogryphGoal.mateInRange = new HippogryphEntity(this.level);
        this.sandGoal.sandInRange = new BlockPos(0, 60, 0);
        this.waterGoal.waterInRange = new Vec3(0, 62, 0);
        this.cockatrice.friendsNearby = 5;
        // These are the two ticks after the store, inside the 3-tick window, so no body runs and
        // the old answers, null included, come back.
        for (int tick = 2; tick <= 3; tick++) {
            this.level.tickTime();
            assertEquals(List.of(0, 0, 0, 0), this.searchAll(false));
            assertEquals(0, Game.ran(FRIENDS, () -> assertEquals(2, this.friendCount())));
        }
        DragonAIMateGoal otherGoal = new DragonAIMateGoal(new DragonBaseEntity(this.level));
        // A new goal has nothing stored yet, so its body runs. This shows that answers are kept
        // per goal object, not per method.
        assertEquals(1, Game.ran(GOAL_SEARCHES.get(0), otherGoal::getNearbyMate));
        // This is the third tick after the store, so the window has ended and every body runs and
        // sees the new values.
        this.level.tickTime();
        assertEquals(List.of(1, 1, 1, 1), this.searchAll(true));
        assertEquals(1, Game.ran(FRIENDS, () -> assertEquals(5, this.friendCount())));
        // After a restart with an interval of 1, the test expects each body to run again on the
        // same tick, so no earlier answer may still be used.
        Game.start("aiSearchIntervalTicks = 1");
        assertEquals(List.of(1, 1, 1, 1), this.searchAll(true));
        assertEquals(1, Game.ran(FRIENDS, this::friendCount));
    }

    @Test
    void theFriendCountIsReusedOnlyForTheSameNonNullTarget() throws Exception {
        // This uses the default config, where aiSearchIntervalTicks is 8.
        Game.start();
        this.level.tickTime();
        LivingEntity other = new LivingEntity(this.level);
        // With no target nothing is reused, and nothing is stored.
        assertEquals(2, Game.ran(FRIENDS, () -> Game.repeat(2, this::friendCount)));
        this.cockatrice.setTarget(this.target);
        assertEquals(1, Game.ran(FRIENDS, () -> Game.repeat(2, this::friendCount)));
        this.cockatrice.setTarget(other);
        // Changing the target forces one fresh run, and that answer is then reused for the second
        // call.
        assertEquals(1, Game.ran(FRIENDS, () -> Game.repeat(2, this::friendCount)));
        this.cockatrice.setTarget(this.target);
        // Going back to the first target runs the body again, so only the answer for the latest
        // target is kept.
        assertEquals(1, Game.ran(FRIENDS, this::friendCount));
    }
}
