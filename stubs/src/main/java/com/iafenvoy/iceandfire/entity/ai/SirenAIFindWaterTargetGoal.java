// Stand-in for Ice and Fire's SirenAIFindWaterTargetGoal (not served by any registry). The hooked body records its
// run and answers the water target the stand-in holds; Ice and Fire's block search is not rebuilt.
package com.iafenvoy.iceandfire.entity.ai;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.SirenEntity;

import net.minecraft.world.phys.Vec3;

public class SirenAIFindWaterTargetGoal {
    private final SirenEntity mob;
    public Vec3 waterInRange;

    public SirenAIFindWaterTargetGoal(SirenEntity mob) {
        this.mob = mob;
    }

    public Vec3 findWaterTarget() {
        BodyRuns.record("SirenAIFindWaterTargetGoal.findWaterTarget");
        return this.waterInRange;
    }
}
