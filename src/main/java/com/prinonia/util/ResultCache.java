/*
 * Remembers one result together with the game tick it was stored at.
 */
package com.prinonia.util;

public final class ResultCache<T> {
    private long tick = Long.MIN_VALUE;
    private boolean present;
    private T value;

    public boolean isValid(long currentTick, int intervalTicks) {
        long age = currentTick - this.tick;
        // With a store at tick 100 and an interval of 5, ticks 100 to 104 are valid. An earlier
        // current tick gives a negative age, which counts as invalid.
        return this.present && age >= 0 && age < intervalTicks;
    }

    public T value() {
        return this.value;
    }

    public void store(long currentTick, T result) {
        this.tick = currentTick;
        this.value = result;
        this.present = true;
    }
}
