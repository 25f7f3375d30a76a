/*
 * Checks ResultCache's window with a stored tick of 100 and an interval of 5. The stored answer,
 * even a null one, is valid on ticks 100 through 104, is invalid on 105 and on the earlier tick
 * 99, and an empty cache is invalid.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonia.util.ResultCache;

import org.junit.jupiter.api.Test;

/** The age window that every reused answer rests on. */
class ResultCacheTest {
    @Test
    void anAnswerNullTooIsValidFromItsTickThroughIntervalMinusOneAndNeverForAnEarlierTick() {
        ResultCache<String> cache = new ResultCache<>();
        // Nothing is stored yet, so no tick is valid.
        assertFalse(cache.isValid(0, 5));
        cache.store(100, null);
        assertTrue(cache.isValid(100, 5));
        assertTrue(cache.isValid(104, 5));
        assertNull(cache.value());
        assertFalse(cache.isValid(105, 5));
        assertFalse(cache.isValid(99, 5));
    }
}
