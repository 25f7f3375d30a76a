// Stand-in for Ice and Fire's SirenEntity (not served by any registry).
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SirenEntity extends Mob {
    public SirenEntity(Level level) {
        super(level);
    }
}
