// Stand-in for Minecraft's server with Ice and Fire loaded (neither is served by any registry). It ticks a small
// world holding one of each hooked Ice and Fire object and calls each hooked method as often per tick as Ice and
// Fire does (as OptimizationConfig's comments tell it), then reports, per method, the calls it made and how often
// the method's body really ran. What a body answers comes from the stand-ins' own state, set here.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.CockatriceEntity;
import com.iafenvoy.iceandfire.entity.DeathWormEntity;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.HippogryphEntity;
import com.iafenvoy.iceandfire.entity.MultipartPartEntity;
import com.iafenvoy.iceandfire.entity.SirenEntity;
import com.iafenvoy.iceandfire.entity.ai.DeathWormAIFindSandTargetGoal;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.iafenvoy.iceandfire.entity.ai.HippogryphAIMateGoal;
import com.iafenvoy.iceandfire.entity.ai.SirenAIFindWaterTargetGoal;
import com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils;
import com.iafenvoy.iceandfire.entity.util.dragon.IafDragonDestructionManager;
import com.iafenvoy.iceandfire.item.block.entity.DragonForgeBlockEntity;
import com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class StandInServer {
    private static final int BREATH_BOXES_PER_TICK = 10;

    private final Map<String, Integer> calls = new LinkedHashMap<>();
    /**
     * Only this one overworld Level is ticked, whereas Minecraft's server ticks every loaded
     * dimension on each tick.
     */
    private final Level level = new Level(Level.OVERWORLD);
    private final DragonForgeBlockEntity forge = new DragonForgeBlockEntity();
    private final DragonForgeInputBlockEntity forgeInput = new DragonForgeInputBlockEntity();
    private final List<DragonBaseEntity> dragons = List.of(new DragonBaseEntity(this.level),
            new DragonBaseEntity(this.level));
    private final DragonAIMateGoal dragonMateGoal = new DragonAIMateGoal(this.dragons.get(0));
    private final HippogryphAIMateGoal hippogryphMateGoal = new HippogryphAIMateGoal(new HippogryphEntity(this.level));
    private final DeathWormAIFindSandTargetGoal sandGoal = new DeathWormAIFindSandTargetGoal(new DeathWormEntity(this.level));
    private final SirenAIFindWaterTargetGoal waterGoal = new SirenAIFindWaterTargetGoal(new SirenEntity(this.level));
    private final CockatriceEntity cockatrice = new CockatriceEntity(this.level);
    private final List<LivingEntity> stareTargets = List.of(new LivingEntity(this.level), new LivingEntity(this.level));
    private final List<MultipartPartEntity> parts = List.of(new MultipartPartEntity(this.level),
            new MultipartPartEntity(this.level), new MultipartPartEntity(this.level));

    private StandInServer() {
        this.forge.setLevel(this.level);
        this.forge.structureComplete = true;
        this.forgeInput.setLevel(this.level);
        for (DragonBaseEntity dragon : this.dragons) {
            dragon.blockInView = new BlockPos(dragon.getId(), 80, 0);
            dragon.waterBlockInView = new BlockPos(dragon.getId(), 62, 0);
            dragon.escortBlockInView = new BlockPos(dragon.getId(), 70, 0);
        }
        this.dragonMateGoal.mateInRange = this.dragons.get(1);
        this.sandGoal.sandInRange = new BlockPos(0, 60, 0);
        this.waterGoal.waterInRange = new Vec3(0.5, 62, 0.5);
        this.cockatrice.friendsNearby = 2;
    }

    public static void run(int ticks, PrintStream out) {
        StandInServer server = new StandInServer();
        for (int tick = 1; tick <= ticks; tick++)
            server.tick(tick, ticks);
        out.println(ticks + " ticks");
        server.report(out);
    }

    /** One server tick; the cockatrice stares at one target for the first half of the run and another after. */
    private void tick(int tick, int ticks) {
        this.level.tickTime();
        for (int i = 0; i < 4; i++)
            this.call("DragonForgeBlockEntity.assembled", this.forge::assembled);
        this.call("DragonForgeInputBlockEntity.lureDragons", this.forgeInput::lureDragons);
        for (DragonBaseEntity dragon : this.dragons) {
            for (int box = 0; box < BREATH_BOXES_PER_TICK; box++) {
                BlockPos center = new BlockPos(dragon.getId(), 64, box);
                this.call("IafDragonDestructionManager.destroyAreaBreath",
                        () -> IafDragonDestructionManager.destroyAreaBreath(this.level, center, dragon));
            }
            this.call("DragonUtils.getBlockInView", () -> DragonUtils.getBlockInView(dragon));
            this.call("DragonUtils.getWaterBlockInView", () -> DragonUtils.getWaterBlockInView(dragon));
            this.call("DragonUtils.getBlockInViewEscort", () -> DragonUtils.getBlockInViewEscort(dragon));
        }
        this.call("DragonAIMateGoal.getNearbyMate", this.dragonMateGoal::getNearbyMate);
        this.call("HippogryphAIMateGoal.getNearbyMate", this.hippogryphMateGoal::getNearbyMate);
        this.call("DeathWormAIFindSandTargetGoal.findSandTarget", this.sandGoal::findSandTarget);
        this.call("SirenAIFindWaterTargetGoal.findWaterTarget", this.waterGoal::findWaterTarget);
        this.cockatrice.setTarget(this.stareTargets.get(tick <= ticks / 2 ? 0 : 1));
        this.call("CockatriceEntity.getFriendsCount", () -> this.cockatrice.getFriendsCount(this.cockatrice.getTarget()));
        // Slow parts call the push twice per tick.
        for (MultipartPartEntity part : this.parts)
            for (int i = 0; i < 2; i++)
                this.call("MultipartPartEntity.collideWithNearbyEntities", part::collideWithNearbyEntities);
    }

    private void report(PrintStream out) {
        out.printf("%-48s %7s %7s%n", "method", "calls", "ran");
        this.calls.forEach((method, count) -> out.printf("%-48s %7d %7d%n", method, count, BodyRuns.of(method)));
    }

    private void call(String method, Runnable call) {
        this.calls.merge(method, 1, Integer::sum);
        call.run();
    }
}
