// Stand-in for Ice and Fire's MultipartPartEntity (not served by any registry). The hooked body records its run;
// Ice and Fire's push logic is not rebuilt.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.BodyRuns;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class MultipartPartEntity extends Entity {
    public MultipartPartEntity(Level level) {
        super(level);
    }

    public void collideWithNearbyEntities() {
        BodyRuns.record("MultipartPartEntity.collideWithNearbyEntities");
    }
}
