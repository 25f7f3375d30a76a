// Stand-in for Ice and Fire's DeathWormEntity (not served by any registry).
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class DeathWormEntity extends Mob {
    public DeathWormEntity(Level level) {
        super(level);
    }
}
