// Stand-in for Minecraft's Entity (Minecraft is not served by any registry): its level and its id, numbered from
// one counter as in Minecraft.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
