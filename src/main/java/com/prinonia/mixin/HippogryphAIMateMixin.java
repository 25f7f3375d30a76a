/*
 * Caches the hippogryph mating goal's getNearbyMate result so repeated lookups within a configured
 * tick window reuse the last mate found. A HEAD hook returns the cached entity while the cache
 * reports valid for the current tick and interval. A RETURN hook stores each newly found result
 * with the tick it was computed on. Neither hook acts when optimizations are off or the interval
 * is 1 or less.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityHippogryph;
import com.github.alexthe666.iceandfire.entity.ai.HippogryphAIMate;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HippogryphAIMate.class)
public class HippogryphAIMateMixin {

    @Shadow(remap = false)
    @Final
    private EntityHippogryph hippo;

    @Unique
    private final ResultCache<EntityHippogryph> prinonia$mate = new ResultCache<>();

    @SuppressWarnings("MissingUnique")
    @Inject(method = "getNearbyMate", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseMate(CallbackInfoReturnable<EntityHippogryph> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        // An interval of 0 or 1 means no caching, so every call searches.
        if (interval <= 1) return;
        if (prinonia$mate.isValid(hippo.m_9236_().m_46467_(), interval)) {
            // The cancelled call never reaches the RETURN hook. The stored tick is therefore the
            // one from the real search, and the entry expires on schedule rather than being
            // renewed by each reuse.
            cir.setReturnValue(prinonia$mate.value());
        }
    }

    @SuppressWarnings("MissingUnique")
    @Inject(method = "getNearbyMate", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberMate(CallbackInfoReturnable<EntityHippogryph> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;
        prinonia$mate.store(hippo.m_9236_().m_46467_(), cir.getReturnValue());
    }
}
