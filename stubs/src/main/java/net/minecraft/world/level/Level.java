// Stand-in for Minecraft's Level (Minecraft is not served by any registry): a dimension and its game clock.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = ResourceKey.create("minecraft:the_nether");

    private final ResourceKey<Level> dimension;
    private long gameTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    /** Advances the game clock by one tick, as the server does at the start of each level tick. */
    public void tickTime() {
        this.gameTime++;
    }
}
