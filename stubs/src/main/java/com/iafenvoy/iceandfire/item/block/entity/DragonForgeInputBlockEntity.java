// Stand-in for Ice and Fire's DragonForgeInputBlockEntity (not served by any registry). The hooked body records its
// run; Ice and Fire's entity scan and raycast are not rebuilt.
package com.iafenvoy.iceandfire.item.block.entity;

import com.iafenvoy.iceandfire.BodyRuns;

import net.minecraft.world.level.block.entity.BlockEntity;

public class DragonForgeInputBlockEntity extends BlockEntity {
    public void lureDragons() {
        BodyRuns.record("DragonForgeInputBlockEntity.lureDragons");
    }
}
