/*
 * Caches the dragon mate search result per goal instance. A HEAD injector answers from the cache
 * when it is still valid for the current game time and cancels the search. Otherwise the search
 * runs, and a RETURN injector stores whatever it produced along with that time. Both injectors
 * share the one cache field, and both stand down when the mod is disabled or the interval is 1.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * {@code getNearbyMate} runs an entity query from {@code canUse}, which {@code GoalSelector}
 * polls every tick. The found mate (or null) is reused for
 * {@link OptimizationConfig#aiSearchIntervalTicks()} ticks.
 */
@Mixin(DragonAIMateGoal.class)
public class DragonAIMateGoalMixin {
    /**
     * The goal's own dragon; its level's game time is the clock both injectors pass to the cache.
     */
    @Shadow(remap = false) @Final
    private DragonBaseEntity dragon;

    @Unique
    private final ResultCache<DragonBaseEntity> mate = new ResultCache<>();

    @Inject(method = "getNearbyMate", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void reuseMate(CallbackInfoReturnable<DragonBaseEntity> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;

        if (this.mate.isValid(this.dragon.level().getGameTime(), interval))
            cir.setReturnValue(this.mate.value());
    }

    @Inject(method = "getNearbyMate", at = @At("RETURN"), require = 0, remap = false)
    private void rememberMate(CallbackInfoReturnable<DragonBaseEntity> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;

        // Stores with the same game time the lookup passes to isValid, so later calls compare
        // against this search.
        this.mate.store(this.dragon.level().getGameTime(), cir.getReturnValue());
    }
}
