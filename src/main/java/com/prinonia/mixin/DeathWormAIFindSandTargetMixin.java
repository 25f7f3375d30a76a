/*
 * Keeps the death worm's sand search from running on every call: findSandTarget's block position
 * is cached and reused for up to a configured number of ticks. The HEAD hook answers from the
 * cache when it reports itself valid for the current tick and interval. The RETURN hook stores
 * each freshly computed position with the tick it was found on. Both hooks do nothing when
 * optimizations are off or the interval is 1 or less.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityDeathWorm;
import com.github.alexthe666.iceandfire.entity.ai.DeathWormAIFindSandTarget;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DeathWormAIFindSandTarget.class)
public class DeathWormAIFindSandTargetMixin {

    @Shadow(remap = false)
    @Final
    private EntityDeathWorm mob;

    @Unique
    private final ResultCache<BlockPos> prinonia$sand = new ResultCache<>();

    @SuppressWarnings("MissingUnique")
    @Inject(method = "findSandTarget", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseSandTarget(CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        // An interval of 0 or 1 bypasses the cache entirely, so the original search runs on each
        // call.
        if (interval <= 1) return;
        if (prinonia$sand.isValid(mob.m_9236_().m_46467_(), interval)) {
            // setReturnValue on a cancellable callback ends findSandTarget here. The RETURN hook
            // does not fire for this early return, so the stored tick is not refreshed and the
            // entry still ages out after the interval.
            cir.setReturnValue(prinonia$sand.value());
        }
    }

    @SuppressWarnings("MissingUnique")
    @Inject(method = "findSandTarget", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberSandTarget(CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;
        prinonia$sand.store(mob.m_9236_().m_46467_(), cir.getReturnValue());
    }
}
