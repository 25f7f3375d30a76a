/*
 * Caches the hippogryph mate search so one goal reuses its last result for a configured number of
 * ticks instead of searching again. The HEAD injection returns the stored mate while it is fresh
 * and cancels the search. The RETURN injection runs only after a real search and records its
 * result with the game time. A null result is cached like any other. Both steps are skipped when
 * optimizations are off or the interval is 1 or less.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.HippogryphEntity;
import com.iafenvoy.iceandfire.entity.ai.HippogryphAIMateGoal;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HippogryphAIMateGoal.class)
public class HippogryphAIMateGoalMixin {
    @Shadow(remap = false) @Final private HippogryphEntity hippo;
    /**
     * Each goal instance keeps its own cache, so two hippogryphs never share a mate result.
     */
    @Unique private final ResultCache<HippogryphEntity> prinonia$mate = new ResultCache<>();

    @Inject(method = "getNearbyMate", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseMate(CallbackInfoReturnable<HippogryphEntity> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;
        // With interval 20 and a store at tick 100, ticks 100 to 119 reuse the mate, and tick 120
        // searches again.
        if (this.prinonia$mate.isValid(this.hippo.level().getGameTime(), interval))
            cir.setReturnValue(this.prinonia$mate.value());
    }

    @Inject(method = "getNearbyMate", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberMate(CallbackInfoReturnable<HippogryphEntity> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;
        this.prinonia$mate.store(this.hippo.level().getGameTime(), cir.getReturnValue());
    }
}
