// Stand-in for Ice and Fire's CockatriceEntity (not served by any registry). The hooked body records its run and
// answers the friend count the stand-in holds; Ice and Fire's entity query is not rebuilt.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.BodyRuns;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class CockatriceEntity extends Mob {
    public int friendsNearby;

    public CockatriceEntity(Level level) {
        super(level);
    }

    public int getFriendsCount(LivingEntity attackTarget) {
        BodyRuns.record("CockatriceEntity.getFriendsCount");
        return this.friendsNearby;
    }
}
