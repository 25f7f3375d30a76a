/*
 * Reuses the cockatrice's getFriendsCount result for up to the configured number of ticks, but
 * only while the cockatrice keeps the same current target. The RETURN hook stores the count
 * together with that target's entity id. The HEAD hook answers from the cache only when the
 * current target still has the stored id and the cache reports valid for the current tick.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityCockatrice;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityCockatrice.class)
public class EntityCockatriceMixin {

    /** Caches the last friend count, valid for the target whose entity id is stored below. */
    @Unique
    private final ResultCache<Integer> prinonia$friendCache = new ResultCache<>();

    /**
     * Entity id of the target the cached count was computed under; it starts at Integer.MIN_VALUE
     * before any count is stored.
     */
    @Unique
    private int prinonia$friendTarget = Integer.MIN_VALUE;

    @SuppressWarnings("MissingUnique")
    @Inject(method = "getFriendsCount", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$reuseFriendCount(LivingEntity entity,
            CallbackInfoReturnable<Integer> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;

        EntityCockatrice self = (EntityCockatrice) (Object) this;
        LivingEntity currentTarget = self.m_5448_();
        // With no current target there is no id to compare, so the count is computed normally; the
        // RETURN hook stores nothing in that case either.
        if (currentTarget == null) return;
        // A changed target makes the entry unusable regardless of its age: a count stored while
        // the target had id 42 is not reused once the target has id 57.
        if (currentTarget.m_19879_() != prinonia$friendTarget) return;

        if (prinonia$friendCache.isValid(self.m_9236_().m_46467_(), interval)) {
            cir.setReturnValue(prinonia$friendCache.value());
        }
    }

    @SuppressWarnings("MissingUnique")
    @Inject(method = "getFriendsCount", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$rememberFriendCount(LivingEntity entity,
            CallbackInfoReturnable<Integer> cir) {
        if (!OptimizationConfig.enabled()) return;
        int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;

        EntityCockatrice self = (EntityCockatrice) (Object) this;
        LivingEntity currentTarget = self.m_5448_();
        if (currentTarget == null) return;

        prinonia$friendCache.store(self.m_9236_().m_46467_(), cir.getReturnValue());
        // The id is written alongside the count so the next HEAD check ties that count to this
        // target.
        prinonia$friendTarget = currentTarget.m_19879_();
    }
}
