/*
 * Memoizes the sentinel's getTargetPosition lookup for one radius at a time, reusing the last
 * BlockPos for aiSearchIntervalTicks. The RETURN hook stores the tick, radius and result. The HEAD
 * hook returns the stored position when the radius matches and the window is still open. Each
 * instance keeps a single entry, so a call with another radius runs the lookup and replaces it.
 * Reused calls cancel before RETURN and so do not push the stored tick forward.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityMyrmexSentinel;
import com.github.alexthe666.iceandfire.entity.ai.MyrmexAIFindHidingSpot;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MyrmexAIFindHidingSpot.class, remap = false)
public class MyrmexAIFindHidingSpotMixin {
    @Shadow @Final private EntityMyrmexSentinel myrmex;
    @Unique private long prinonia$posTick = Long.MIN_VALUE;
    @Unique private int prinonia$posRadius = Integer.MIN_VALUE;
    /**
     * Set once the first real lookup returns; it keeps the start values out of the check and lets
     * a null position be cached as a real answer.
     */
    @Unique private boolean prinonia$hasPos;
    @Unique private BlockPos prinonia$posValue;

    @Inject(method = "getTargetPosition", at = @At("HEAD"), cancellable = true, require = 0)
    private void prinonia$reuseTargetPosition(int radius, CallbackInfoReturnable<BlockPos> cir) {
        // Example: a lookup at tick 200 with radius 8 is reused for radius 8 until tick 200 plus
        // the interval, while radius 16 at tick 201 falls through to a real lookup.
        if (this.prinonia$hasPos && this.prinonia$posRadius == radius && this.myrmex.m_9236_().m_46467_() - this.prinonia$posTick < OptimizationConfig.aiSearchIntervalTicks()) {
            cir.setReturnValue(this.prinonia$posValue);
        }
    }

    @Inject(method = "getTargetPosition", at = @At("RETURN"), require = 0)
    private void prinonia$rememberTargetPosition(int radius, CallbackInfoReturnable<BlockPos> cir) {
        this.prinonia$posTick = this.myrmex.m_9236_().m_46467_();
        this.prinonia$posRadius = radius;
        this.prinonia$posValue = cir.getReturnValue();
        this.prinonia$hasPos = true;
    }
}
