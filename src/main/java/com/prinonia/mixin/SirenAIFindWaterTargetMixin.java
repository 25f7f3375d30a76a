/*
 * Lets the siren's water-target search reuse its last Vec3 result for a configured number of ticks
 * instead of searching on every call to findWaterTarget. The HEAD hook returns the cached vector
 * when the cache reports valid for the current tick and interval. The RETURN hook saves each
 * freshly computed vector with its tick. Both are inactive when optimizations are disabled or the
 * interval is 1 or less.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntitySiren;
import com.github.alexthe666.iceandfire.entity.ai.SirenAIFindWaterTarget;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SirenAIFindWaterTarget.class)
public class SirenAIFindWaterTargetMixin {

    @Shadow(remap = false)
    @Final
    private EntitySiren mob;

    @Unique
    private final ResultCache<Vec3> prinonia$water = new ResultCache<>();

    @SuppressWarnings("MissingUnique")
    @Inject(method = "findWaterTarget", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseWaterTarget(CallbackInfoReturnable<Vec3> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        // Intervals of 0 or 1 skip the cache, leaving the search unchanged.
        if (interval <= 1) return;
        if (prinonia$water.isValid(mob.m_9236_().m_46467_(), interval)) {
            // Setting the return value cancels findWaterTarget before its body runs, and the
            // RETURN hook is not reached. The cached vector keeps its original timestamp, so a new
            // search happens once the interval has elapsed.
            cir.setReturnValue(prinonia$water.value());
        }
    }

    @SuppressWarnings("MissingUnique")
    @Inject(method = "findWaterTarget", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberWaterTarget(CallbackInfoReturnable<Vec3> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;
        prinonia$water.store(mob.m_9236_().m_46467_(), cir.getReturnValue());
    }
}
