/*
 * Runs a 30-tick server with enabled = false and with the breath limit switched on. It then reads
 * the printed report and expects every hooked method's calls column to equal its ran column, so no
 * throttle or cache skipped a body.
 */
package com.prinonia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.server.StandInServer;

import org.junit.jupiter.api.Test;

/** J2: with enabled = false every hooked body runs on every call. */
class MasterSwitchTest {
    @Test
    void withTheModDisabledEveryHookedBodyRunsOnEveryCall() throws Exception {
        Game.start("enabled = false", "limitDragonBreathDestruction = true");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInServer.run(30, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The first two lines printed are the "30 ticks" line and the column header. Each
        // remaining row holds a method name, a call count and a run count.
        List<String> rows = out.toString(StandardCharsets.UTF_8).lines().skip(2).toList();
        // There is one row for each of the twelve method names the server calls.
        assertEquals(12, rows.size());
        for (String row : rows) {
            String[] columns = row.trim().split("\\s+");
            assertEquals(columns[1], columns[2], row);
        }
    }
}
