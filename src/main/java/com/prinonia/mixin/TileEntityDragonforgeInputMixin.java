package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.tile.TileEntityDragonforgeInput;
import com.prinonia.config.OptimizationConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Throttles {@code TileEntityDragonforgeInput#lureDragons()}.
 *
 * <p>When the configured interval is greater than one, the lure body runs
 * once and the following {@code interval - 1} calls are cancelled at the head.
 */
@Mixin(TileEntityDragonforgeInput.class)
public class TileEntityDragonforgeInputMixin {

    /** Ticks left to skip before the lure body runs again. */
    @Unique
    private int prinonia$lureCooldown;

    @Inject(method = "lureDragons", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$throttleLureDragons(CallbackInfo ci) {
        int interval = OptimizationConfig.dragonforgeLureIntervalTicks();
        // Cooldown counts only while the interval exceeds one, so setting it to one or less stops
        // skipping at once.
        if (interval > 1 && prinonia$lureCooldown > 0) {
            prinonia$lureCooldown--;
            // With an interval of 4, one call runs and the next three are cancelled, leaving
            // cooldown at 0.
            ci.cancel();
            return;
        }
        // Run this tick and skip the next (interval - 1) ticks.
        prinonia$lureCooldown = interval - 1;
    }
}
