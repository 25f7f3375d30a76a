// Stand-in for Ice and Fire's DragonBaseEntity (not served by any registry). It holds the blocks that the
// DragonUtils stand-in's searches find for it.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DragonBaseEntity extends Mob {
    public BlockPos blockInView;
    public BlockPos waterBlockInView;
    public BlockPos escortBlockInView;

    public DragonBaseEntity(Level level) {
        super(level);
    }
}
