// Stand-in for Ice and Fire's IafDragonDestructionManager (not served by any registry). The hooked body records its
// run; Ice and Fire's block destruction is not rebuilt.
package com.iafenvoy.iceandfire.entity.util.dragon;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class IafDragonDestructionManager {
    private IafDragonDestructionManager() {
    }

    public static void destroyAreaBreath(Level level, BlockPos center, DragonBaseEntity destroyer) {
        BodyRuns.record("IafDragonDestructionManager.destroyAreaBreath");
    }
}
