/*
 * Throttles lureDragons() per block entity: with an interval above 1, one scan runs and the next
 * interval - 1 calls are cancelled. The cooldown counts calls, not ticks.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.item.block.entity.DragonForgeInputBlockEntity;
import com.prinonia.config.OptimizationConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DragonForgeInputBlockEntity.class)
public class DragonForgeInputBlockEntityMixin {

    @Unique
    private int prinonia$lureCooldown;

    @Inject(method = "lureDragons", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$throttleLureDragons(CallbackInfo ci) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.dragonforgeLureIntervalTicks();
        // Skip the scan while cooling down; otherwise let it run and restart the cooldown.
        if (interval > 1 && this.prinonia$lureCooldown > 0) {
            this.prinonia$lureCooldown--;
            ci.cancel();
            return;
        }
        // Example: an interval of 20 sets 19, giving 19 skipped calls before the next scan; an
        // interval of 1 or less never cancels.
        this.prinonia$lureCooldown = interval - 1;
    }
}
