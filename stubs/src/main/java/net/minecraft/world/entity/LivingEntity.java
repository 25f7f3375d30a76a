// Stand-in for Minecraft's LivingEntity (Minecraft is not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }
}
