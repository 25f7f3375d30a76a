// Stand-in for Minecraft's BlockEntity (Minecraft is not served by any registry): a block entity has no level
// until it is placed in one.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.Level;

public class BlockEntity {
    private Level level;

    public Level getLevel() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
