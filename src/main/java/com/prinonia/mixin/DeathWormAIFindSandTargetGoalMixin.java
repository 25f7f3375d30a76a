package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.DeathWormEntity;
import com.iafenvoy.iceandfire.entity.ai.DeathWormAIFindSandTargetGoal;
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

/**
 * {@code findSandTarget} runs a large block search from {@code canUse()}, which
 * {@code GoalSelector} polls every tick. The answer is reused for
 * {@link OptimizationConfig#aiSearchIntervalTicks()} ticks.
 */
@Mixin(DeathWormAIFindSandTargetGoal.class)
public class DeathWormAIFindSandTargetGoalMixin {
    /**
     * This is the goal's own mob, used here only to read the world's game time.
     */
    @Shadow(remap = false) @Final
    private DeathWormEntity mob;

    /**
     * The cache lives on the goal instance, so each death worm's goal keeps its own answer.
     */
    @Unique
    private final ResultCache<BlockPos> sand = new ResultCache<>();

    /**
     * The HEAD hook returns the cached position while it is fresh, including a cached null. As a
     * result, "no sand nearby" also suppresses the search for the whole interval.
     */
    @Inject(method = "findSandTarget", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void reuseSandTarget(CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;

        if (this.sand.isValid(this.mob.level().getGameTime(), interval))
            cir.setReturnValue(this.sand.value());
    }

    /**
     * This hook is reached only when the search actually ran. The stored tick is therefore always
     * the tick of a real search, and reused answers expire on schedule.
     */
    @Inject(method = "findSandTarget", at = @At("RETURN"), require = 0, remap = false)
    private void rememberSandTarget(CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;

        // The result is stored as returned, including a null "no sand nearby" answer.
        this.sand.store(this.mob.level().getGameTime(), cir.getReturnValue());
    }
}
