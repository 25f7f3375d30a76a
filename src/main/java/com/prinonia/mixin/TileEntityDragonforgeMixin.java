package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.tile.TileEntityDragonforge;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Memoizes {@code TileEntityDragonforge#assembled()}.
 *
 * <p>The computed value is stamped with a shared tick counter that is bumped
 * at the start of every forge tick; repeated calls with the same stamp return
 * the cached value instead of recomputing it.
 */
@Mixin(TileEntityDragonforge.class)
public class TileEntityDragonforgeMixin {

    /** Monotonic counter incremented at the head of each forge tick. */
    @Unique
    private static int prinonia$tickStamp;

    /**
     * Starts at Integer.MIN_VALUE so a new forge never matches the counter and its first call
     * computes the value.
     */
    @Unique
    private int prinonia$assembledStamp = Integer.MIN_VALUE;

    @Unique
    private boolean prinonia$assembledValue;

    /** Bump the stamp once per forge tick, invalidating earlier cached values. */
    @Inject(method = "tick", at = @At("HEAD"), remap = false, require = 0)
    private static void prinonia$newTick(Level level, BlockPos pos, BlockState state,
            TileEntityDragonforge forge, CallbackInfo ci) {
        // The counter is static, so any forge's tick invalidates every forge's cached value; a hit
        // needs repeated calls with no tick in between.
        prinonia$tickStamp++;
    }

    @Inject(method = "assembled", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$readCachedAssembled(CallbackInfoReturnable<Boolean> cir) {
        if (!OptimizationConfig.dragonforgeAssembledCache()) {
            return;
        }
        if (this.prinonia$assembledStamp == prinonia$tickStamp) {
            // Setting the return value cancels the method, so the RETURN store below is skipped on
            // a cache hit.
            cir.setReturnValue(this.prinonia$assembledValue);
        }
    }

    @Inject(method = "assembled", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$storeAssembled(CallbackInfoReturnable<Boolean> cir) {
        // Runs even with caching disabled, so re-enabling reuses a current-stamp value.
        this.prinonia$assembledValue = cir.getReturnValue();
        this.prinonia$assembledStamp = prinonia$tickStamp;
    }
}
