// Stand-in for Ice and Fire's DragonUtils (not served by any registry). Each hooked body records its run and
// answers the block the dragon stand-in holds for that search; Ice and Fire's searches are not rebuilt.
package com.iafenvoy.iceandfire.entity.util.dragon;

import com.iafenvoy.iceandfire.BodyRuns;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import net.minecraft.core.BlockPos;

public final class DragonUtils {
    private DragonUtils() {
    }

    public static BlockPos getBlockInView(DragonBaseEntity dragon) {
        BodyRuns.record("DragonUtils.getBlockInView");
        return dragon.blockInView;
    }

    public static BlockPos getWaterBlockInView(DragonBaseEntity dragon) {
        BodyRuns.record("DragonUtils.getWaterBlockInView");
        return dragon.waterBlockInView;
    }

    public static BlockPos getBlockInViewEscort(DragonBaseEntity dragon) {
        BodyRuns.record("DragonUtils.getBlockInViewEscort");
        return dragon.escortBlockInView;
    }
}
