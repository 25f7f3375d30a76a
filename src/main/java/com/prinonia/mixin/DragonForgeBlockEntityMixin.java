/*
 * Caches the forge's assembled() result for one game tick. The HEAD hook answers from the cache
 * when the tick matches, and otherwise marks the tick as pending. The RETURN hook then stores the
 * real result, but only for a pending call. With require = 0, the mixin still applies if assembled
 * is absent.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.item.block.entity.DragonForgeBlockEntity;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DragonForgeBlockEntity.class)
public class DragonForgeBlockEntityMixin {

    /**
     * Tick for which prinonia$assembledValue holds; starting at Long.MIN_VALUE means no game time
     * matches before the first store.
     */
    @Unique
    private long prinonia$assembledTick = Long.MIN_VALUE;
    // Game tick of a real assembled() call in progress; Long.MIN_VALUE when nothing is to be stored.
    @Unique
    private long prinonia$pendingTick = Long.MIN_VALUE;
    @Unique
    private boolean prinonia$assembledValue;

    @Inject(method = "assembled", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void prinonia$readCachedAssembled(CallbackInfoReturnable<Boolean> cir) {
        if (!OptimizationConfig.enabled() || !OptimizationConfig.dragonforgeAssembledCache()) return;

        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.getLevel();
        // Without a level there is no tick to key on, so the original method runs uncached.
        if (level == null) return;

        long gameTime = level.getGameTime();
        // Example: the first call at tick 100 runs the method and stores its result, later calls
        // at tick 100 return that result, and tick 101 runs it again.
        if (gameTime == this.prinonia$assembledTick) {
            cir.setReturnValue(this.prinonia$assembledValue);
            this.prinonia$pendingTick = Long.MIN_VALUE;
        } else {
            this.prinonia$pendingTick = gameTime;
        }
    }

    @Inject(method = "assembled", at = @At("RETURN"), remap = false, require = 0)
    private void prinonia$storeAssembled(CallbackInfoReturnable<Boolean> cir) {
        if (this.prinonia$pendingTick != Long.MIN_VALUE) {
            this.prinonia$assembledTick = this.prinonia$pendingTick;
            this.prinonia$assembledValue = cir.getReturnValue();
            this.prinonia$pendingTick = Long.MIN_VALUE;
        }
    }
}
