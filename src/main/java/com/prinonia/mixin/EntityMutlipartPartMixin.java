/*
 * Limits how often collideWithNearbyEntities runs on multipart entity parts: at most once per
 * tick, and only on ticks selected by the entity id. Only the push interval setting controls this
 * hook.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityMutlipartPart;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityMutlipartPart.class)
public class EntityMutlipartPartMixin {

    /** Last game tick on which the push scan ran. */
    @Unique
    private long prinonia$lastPushTick = Long.MIN_VALUE;

    @SuppressWarnings("MissingUnique")
    @Inject(method = "collideWithNearbyEntities", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$throttlePush(CallbackInfo ci) {
        int interval = OptimizationConfig.multipartPushIntervalTicks();
        // An interval of 0 or 1 lets every call through unchanged.
        if (interval <= 1) return;

        Entity self = (Entity) (Object) this;
        long now = self.m_9236_().m_46467_();
        // A repeat call on the same tick is cancelled, since the modulo test below would otherwise
        // pass again for the same tick.
        if (now == prinonia$lastPushTick) {
            ci.cancel();
            return;
        }
        // Adding the entity id staggers parts across ticks, and floorMod keeps the remainder
        // non-negative. With interval 4 and id 10, the scan runs on ticks 2, 6, 10 and so on,
        // where now plus 10 is a multiple of 4.
        if (Math.floorMod(now + self.m_19879_(), interval) != 0L) {
            ci.cancel();
            return;
        }
        prinonia$lastPushTick = now;
    }
}
