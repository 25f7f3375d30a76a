// Stand-in for Ice and Fire's DragonAIMateGoal (not served by any registry). The hooked body records its run and
// answers the mate the stand-in holds; Ice and Fire's entity query is not rebuilt.
package com.iafenvoy.iceandfire.entity.ai;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

public class DragonAIMateGoal {
    private final DragonBaseEntity dragon;
    public DragonBaseEntity mateInRange;

    public DragonAIMateGoal(DragonBaseEntity dragon) {
        this.dragon = dragon;
    }

    public DragonBaseEntity getNearbyMate() {
        BodyRuns.record("DragonAIMateGoal.getNearbyMate");
        return this.mateInRange;
    }
}
