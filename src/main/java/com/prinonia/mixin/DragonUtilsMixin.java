/*
 * Wraps three static dragon search methods with a lookup at entry and a store at return. Each HEAD
 * injector fetches the cache matching its search from the dragon. If that cache is valid for the
 * dragon's current game time and the configured interval, the injector sets its value as the
 * result, which cancels the search. Otherwise the search runs and the RETURN injector stores its
 * answer with the same game time. All six injectors return early when the mod is disabled or the
 * interval is 1, so the search then runs on every call and nothing is stored.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.util.dragon.DragonUtils;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.DragonViewCache;
import com.prinonia.util.ResultCache;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reuses the results of {@code getBlockInView}, {@code getWaterBlockInView} and
 * {@code getBlockInViewEscort} per dragon for
 * {@link OptimizationConfig#dragonViewScanIntervalTicks()} ticks. Each search has its own
 * cache stored on the dragon through {@link DragonViewCache}.
 */
@Mixin(DragonUtils.class)
public class DragonUtilsMixin {
    /**
     * Static because the target method is static. The dragon parameter is where the cache lives,
     * so two dragons never share an answer. require = 0 lets loading continue if no matching
     * method is found.
     */
    @Inject(method = "getBlockInView", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void reuseBlockInView(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.dragonViewScanIntervalTicks();
        if (interval <= 1) return;

        // The cast succeeds because DragonBaseEntityMixin makes every DragonBaseEntity implement
        // DragonViewCache; the getter creates the cache on first use.
        final ResultCache<BlockPos> cache = ((DragonViewCache) dragon).prinonia$viewCache();
        if (cache.isValid(dragon.level().getGameTime(), interval))
            cir.setReturnValue(cache.value());
    }

    @Inject(method = "getBlockInView", at = @At("RETURN"), require = 0, remap = false)
    private static void rememberBlockInView(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.dragonViewScanIntervalTicks() <= 1) return;

        ((DragonViewCache) dragon).prinonia$viewCache().store(dragon.level().getGameTime(), cir.getReturnValue());
    }

    @Inject(method = "getWaterBlockInView", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void reuseWaterBlockInView(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.dragonViewScanIntervalTicks();
        if (interval <= 1) return;

        // The water search gets its own cache, separate from the view cache, even though both take
        // the same dragon argument.
        final ResultCache<BlockPos> cache = ((DragonViewCache) dragon).prinonia$waterCache();
        if (cache.isValid(dragon.level().getGameTime(), interval))
            cir.setReturnValue(cache.value());
    }

    @Inject(method = "getWaterBlockInView", at = @At("RETURN"), require = 0, remap = false)
    private static void rememberWaterBlockInView(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.dragonViewScanIntervalTicks() <= 1) return;

        ((DragonViewCache) dragon).prinonia$waterCache().store(dragon.level().getGameTime(), cir.getReturnValue());
    }

    @Inject(method = "getBlockInViewEscort", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void reuseBlockInViewEscort(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.dragonViewScanIntervalTicks();
        if (interval <= 1) return;

        // Escort answers are kept apart as well, so a target chosen while escorting is not reused
        // for free flight.
        final ResultCache<BlockPos> cache = ((DragonViewCache) dragon).prinonia$escortViewCache();
        if (cache.isValid(dragon.level().getGameTime(), interval))
            cir.setReturnValue(cache.value());
    }

    @Inject(method = "getBlockInViewEscort", at = @At("RETURN"), require = 0, remap = false)
    private static void rememberBlockInViewEscort(DragonBaseEntity dragon, CallbackInfoReturnable<BlockPos> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.dragonViewScanIntervalTicks() <= 1) return;

        ((DragonViewCache) dragon).prinonia$escortViewCache().store(dragon.level().getGameTime(), cir.getReturnValue());
    }
}
