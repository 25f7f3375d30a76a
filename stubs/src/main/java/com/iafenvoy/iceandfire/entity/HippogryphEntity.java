// Stand-in for Ice and Fire's HippogryphEntity (not served by any registry).
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class HippogryphEntity extends Mob {
    public HippogryphEntity(Level level) {
        super(level);
    }
}
