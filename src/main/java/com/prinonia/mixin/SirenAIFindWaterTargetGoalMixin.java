/*
 * Caches the siren's water-target search so one goal reuses its last position for a configured
 * number of ticks. While the stored result is fresh, the HEAD injection returns it and skips the
 * search. Only searches that actually run reach the RETURN injection, which stores the position
 * with the current game time. A null position is reused too. Both hooks do nothing when
 * optimizations are off or the interval is 1 or less.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.SirenEntity;
import com.iafenvoy.iceandfire.entity.ai.SirenAIFindWaterTargetGoal;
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

@Mixin(SirenAIFindWaterTargetGoal.class)
public class SirenAIFindWaterTargetGoalMixin {
    @Shadow(remap = false) @Final private SirenEntity mob;
    @Unique private final ResultCache<Vec3> prinonia$water = new ResultCache<>();

    @Inject(method = "findWaterTarget", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseWaterTarget(CallbackInfoReturnable<Vec3> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;
        // With interval 10 and a store at tick 50, calls through tick 59 get the cached position.
        if (this.prinonia$water.isValid(this.mob.level().getGameTime(), interval))
            cir.setReturnValue(this.prinonia$water.value());
    }

    @Inject(method = "findWaterTarget", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberWaterTarget(CallbackInfoReturnable<Vec3> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;
        this.prinonia$water.store(this.mob.level().getGameTime(), cir.getReturnValue());
    }
}
