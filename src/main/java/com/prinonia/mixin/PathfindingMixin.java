/*
 * Replaces the executor returned by Pathfinding.getExecutor when pathfindingThreadFix is on,
 * handing out one lazily built pool to every caller. The HEAD hook creates the pool on first use,
 * stores it in a static field and returns it, and later calls get that same pool. With the option
 * off the hook returns early and the method's own body runs. The thread count is fixed when the
 * pool is built, so later config changes do not resize it.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.IafConfig;
import com.github.alexthe666.iceandfire.pathfinding.raycoms.Pathfinding;
import com.prinonia.config.OptimizationConfig;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Pathfinding.class, remap = false)
public class PathfindingMixin {
    /**
     * Static so every call shares the pool; it stays null until the first call made with the fix
     * enabled.
     */
    @Unique private static ThreadPoolExecutor prinonia$executor;

    @Inject(method = "getExecutor", at = @At("HEAD"), cancellable = true, require = 0)
    private static void prinonia$getExecutor(CallbackInfoReturnable<ThreadPoolExecutor> cir) {
        if (!OptimizationConfig.pathfindingThreadFix()) {
            return;
        }
        ThreadPoolExecutor executor = prinonia$executor;
        if (executor == null) {
            executor = prinonia$createPool();
            prinonia$executor = executor;
        }
        cir.setReturnValue(executor);
    }

    @Unique
    private static ThreadPoolExecutor prinonia$createPool() {
        // Thread count is the config value if positive, otherwise the dragonPathfindingThreads
        // setting, then clamped to 1..64; for example, 0 with a fallback of 0 gives 1, 0 with a
        // fallback of 4 gives 4, and 100 gives 64.
        int threads = OptimizationConfig.pathfindingMaxThreads();
        if (threads <= 0) {
            threads = IafConfig.dragonPathfindingThreads;
        }
        if (threads < 1) {
            threads = 1;
        } else if (threads > 64) {
            threads = 64;
        }
        // Numbers threads from 1 upward, so names run IceAndFire-Pathfinding-1, -2 and so on.
        AtomicInteger counter = new AtomicInteger(1);
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "IceAndFire-Pathfinding-" + counter.getAndIncrement());
            // Daemon threads do not keep the JVM running at shutdown.
            thread.setDaemon(true);
            return thread;
        };
        // Core and maximum sizes are equal, so the pool stays at that size; the deque is
        // unbounded, so extra tasks wait in the queue instead of being rejected.
        return new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), factory);
    }
}
