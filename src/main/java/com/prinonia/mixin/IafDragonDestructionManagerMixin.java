/*
 * Caps how many area-breath destruction calls one dragon can make in a single game tick. Static
 * fields remember the tick, dragon id and dimension of the latest call, plus a running count. Any
 * change in these restarts the count. Calls past the configured per-tick limit are cancelled
 * before any block is destroyed. All dragons share this state, so calls from two dragons that
 * alternate within one tick keep resetting the count.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.util.dragon.IafDragonDestructionManager;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IafDragonDestructionManager.class)
public class IafDragonDestructionManagerMixin {
    /**
     * These minimum-value starting points cannot match a real tick, so the first call always
     * resets the counters.
     */
    @Unique private static long prinonia$breathTick = Long.MIN_VALUE;
    @Unique private static int prinonia$breathDragon = Integer.MIN_VALUE;
    /**
     * This starts as null, so the equality check fails on the first call and forces a reset.
     */
    @Unique private static ResourceKey<Level> prinonia$breathDimension;
    @Unique private static int prinonia$breathCount;

    @Inject(method = "destroyAreaBreath", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void prinonia$limitBreathDestruction(Level level,
                                                        BlockPos origin,
                                                        DragonBaseEntity dragon,
                                                        CallbackInfo ci) {
        if (!OptimizationConfig.enabled() || !OptimizationConfig.limitDragonBreathDestruction()) return;

        long tick = level.getGameTime();
        int dragonId = dragon.getId();
        // Restart the count for a new tick, dragon or dimension
        if (tick != prinonia$breathTick || dragonId != prinonia$breathDragon
                || !level.dimension().equals(prinonia$breathDimension)) {
            prinonia$breathTick = tick;
            prinonia$breathDragon = dragonId;
            prinonia$breathDimension = level.dimension();
            prinonia$breathCount = 0;
        }
        prinonia$breathCount++;
        // With a limit of 3, the first three calls in one tick run and the fourth is cancelled. A
        // limit of 0 or less cancels every call.
        if (prinonia$breathCount > OptimizationConfig.dragonBreathDestructionPerTick()) ci.cancel();
    }
}
