/*
 * Caches getNearbyCocoon for the storing goal, keyed on the BlockPos argument and kept for
 * myrmexScanIntervalTicks. The RETURN hook saves the argument, result and tick, and sets a flag.
 * The HEAD hook replays the result only for an equal position within the window. There is one
 * entry per goal instance, so a different position or an expired entry runs the real search, which
 * then overwrites the stored one.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityMyrmexBase;
import com.github.alexthe666.iceandfire.entity.ai.MyrmexAIStoreItems;
import com.prinonia.config.OptimizationConfig;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MyrmexAIStoreItems.class, remap = false)
public class MyrmexAIStoreItemsMixin {
    @Shadow @Final private EntityMyrmexBase myrmex;
    @Unique private long prinonia$scanTick = Long.MIN_VALUE;
    @Unique private BlockPos prinonia$scanArgument;
    @Unique private BlockPos prinonia$scanResult;
    /**
     * A separate flag is needed because the cached result itself may be null when the search found
     * nothing.
     */
    @Unique private boolean prinonia$hasScan;

    @Inject(method = "getNearbyCocoon", at = @At("HEAD"), cancellable = true, require = 0)
    private void prinonia$reuseNearbyCocoon(BlockPos pos, CallbackInfoReturnable<BlockPos> cir) {
        // Compared with equals, so a new BlockPos object with the same coordinates still hits the
        // cache.
        if (this.prinonia$hasScan && pos.equals(this.prinonia$scanArgument)) {
            if (this.myrmex.m_9236_().m_46467_() - this.prinonia$scanTick >= OptimizationConfig.myrmexScanIntervalTicks()) {
                return;
            }
            cir.setReturnValue(this.prinonia$scanResult);
        }
    }

    @Inject(method = "getNearbyCocoon", at = @At("RETURN"), require = 0)
    private void prinonia$rememberNearbyCocoon(BlockPos pos, CallbackInfoReturnable<BlockPos> cir) {
        this.prinonia$scanArgument = pos;
        this.prinonia$scanResult = cir.getReturnValue();
        this.prinonia$scanTick = this.myrmex.m_9236_().m_46467_();
        this.prinonia$hasScan = true;
    }
}
