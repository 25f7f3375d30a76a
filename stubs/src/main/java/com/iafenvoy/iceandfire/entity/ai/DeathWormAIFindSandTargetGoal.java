// Stand-in for Ice and Fire's DeathWormAIFindSandTargetGoal (not served by any registry). The hooked body records
// its run and answers the sand block the stand-in holds; Ice and Fire's block search is not rebuilt.
package com.iafenvoy.iceandfire.entity.ai;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.DeathWormEntity;

import net.minecraft.core.BlockPos;

public class DeathWormAIFindSandTargetGoal {
    private final DeathWormEntity mob;
    public BlockPos sandInRange;

    public DeathWormAIFindSandTargetGoal(DeathWormEntity mob) {
        this.mob = mob;
    }

    public BlockPos findSandTarget() {
        BodyRuns.record("DeathWormAIFindSandTargetGoal.findSandTarget");
        return this.sandInRange;
    }
}
