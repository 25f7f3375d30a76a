// Stand-in for Ice and Fire's HippogryphAIMateGoal (not served by any registry). The hooked body records its run
// and answers the mate the stand-in holds; Ice and Fire's entity query is not rebuilt.
package com.iafenvoy.iceandfire.entity.ai;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.HippogryphEntity;

public class HippogryphAIMateGoal {
    private final HippogryphEntity hippo;
    public HippogryphEntity mateInRange;

    public HippogryphAIMateGoal(HippogryphEntity hippo) {
        this.hippo = hippo;
    }

    public HippogryphEntity getNearbyMate() {
        BodyRuns.record("HippogryphAIMateGoal.getNearbyMate");
        return this.mateInRange;
    }
}
