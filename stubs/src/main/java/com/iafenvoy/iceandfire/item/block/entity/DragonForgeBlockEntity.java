// Stand-in for Ice and Fire's DragonForgeBlockEntity (not served by any registry). The hooked body records its run
// and answers whether the stand-in's structure is complete; Ice and Fire's multiblock walk is not rebuilt.
package com.iafenvoy.iceandfire.item.block.entity;

import com.iafenvoy.iceandfire.BodyRuns;

import net.minecraft.world.level.block.entity.BlockEntity;

public class DragonForgeBlockEntity extends BlockEntity {
    public boolean structureComplete;

    public boolean assembled() {
        BodyRuns.record("DragonForgeBlockEntity.assembled");
        return this.structureComplete;
    }
}
