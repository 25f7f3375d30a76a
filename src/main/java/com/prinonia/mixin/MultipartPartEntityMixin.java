/*
 * Throttles collision pushing for multipart part entities. Each part pushes at most once per tick,
 * and only on ticks chosen from its id. This spreads the pushes of many parts across the interval.
 * Nothing changes when optimizations are off or the interval is 1 or less.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.MultipartPartEntity;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultipartPartEntity.class)
public class MultipartPartEntityMixin {
    @Unique private long prinonia$lastPushTick = Long.MIN_VALUE;

    @Inject(method = "collideWithNearbyEntities", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$throttlePush(CallbackInfo ci) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.multipartPushIntervalTicks();
        if (interval <= 1) return;

        Entity self = (Entity) (Object) this;
        long tick = self.level().getGameTime();
        // A second call within the same tick is cancelled even if that tick would otherwise be
        // allowed.
        if (tick == this.prinonia$lastPushTick) {
            ci.cancel();
            return;
        }
        // Spread pushes of different parts across ticks by entity id
        if (Math.floorMod(tick + self.getId(), interval) != 0) {
            ci.cancel();
            return;
        }
        this.prinonia$lastPushTick = tick;
    }
}
