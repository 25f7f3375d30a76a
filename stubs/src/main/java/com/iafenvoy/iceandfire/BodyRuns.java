// Not part of Ice and Fire (which is not served by any registry): the record that its stand-ins keep of how often
// each hooked method's body really ran, so that a run can set it beside how often the method was called.
package com.iafenvoy.iceandfire;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BodyRuns {
    private static final Map<String, Integer> RUNS = new ConcurrentHashMap<>();

    private BodyRuns() {
    }

    public static void record(String method) {
        RUNS.merge(method, 1, Integer::sum);
    }

    public static int of(String method) {
        return RUNS.getOrDefault(method, 0);
    }
}
