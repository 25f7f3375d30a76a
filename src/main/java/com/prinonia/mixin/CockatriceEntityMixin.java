package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.CockatriceEntity;
import com.prinonia.config.OptimizationConfig;
import com.prinonia.util.ResultCache;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reuses the result of {@code getFriendsCount} for a few ticks instead of running the entity
 * query every tick.
 *
 * <p>The cached count is keyed on the cockatrice's current target: a count taken while one
 * target was selected is never reused for another.
 */
@Mixin(CockatriceEntity.class)
public class CockatriceEntityMixin {
    /**
     * This cache and friendTarget form a pair: a cached count is valid only together with the
     * target id stored beside it.
     */
    @Unique
    private final ResultCache<Integer> friendCache = new ResultCache<>();
    /** Id of the target the cached count was taken for. */
    @Unique
    private int friendTarget = Integer.MIN_VALUE;

    /**
     * This is the HEAD hook. It returns the cached count only if the current target is non-null,
     * has the same id as when the count was taken, and the cache is still fresh for the interval.
     * Otherwise the real query runs.
     */
    @Inject(
            method = "getFriendsCount",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            remap = false
    )
    private void reuseFriendCount(LivingEntity entity, CallbackInfoReturnable<Integer> cir) {
        if (!OptimizationConfig.enabled()) return;
        final int interval = OptimizationConfig.aiSearchIntervalTicks();
        if (interval <= 1) return;

        final CockatriceEntity self = (CockatriceEntity) (Object) this;
        final LivingEntity target = self.getTarget();
        if (target == null) return;
        // Integer.MIN_VALUE stands for "no count recorded yet".
        if (target.getId() != this.friendTarget) return;
        if (this.friendCache.isValid(self.level().getGameTime(), interval))
            cir.setReturnValue(this.friendCache.value());
    }

    /**
     * This hook runs only when the real query ran, because a HEAD cancellation returns before the
     * method body. A reused count never refreshes its own timestamp, so it ages out after the
     * interval.
     */
    @Inject(method = "getFriendsCount", at = @At("RETURN"), require = 0, remap = false)
    private void rememberFriendCount(LivingEntity entity, CallbackInfoReturnable<Integer> cir) {
        if (!OptimizationConfig.enabled()) return;
        if (OptimizationConfig.aiSearchIntervalTicks() <= 1) return;

        final CockatriceEntity self = (CockatriceEntity) (Object) this;
        final LivingEntity target = self.getTarget();
        // A count taken with no target is not stored, since it has no target id to key on.
        if (target == null) return;
        this.friendCache.store(self.level().getGameTime(), cir.getReturnValue());
        this.friendTarget = target.getId();
    }
}
