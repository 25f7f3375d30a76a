/*
 * Throttles the worker's getEdibleBlocks scan, handing back the last list of positions until
 * myrmexScanIntervalTicks have passed since it was taken. The RETURN hook keeps a private copy
 * along with its tick. The HEAD hook returns a fresh copy of that list while it is current.
 * Copying on both sides keeps the cached list apart from whatever the caller does to the list it
 * gets.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityMyrmexWorker;
import com.github.alexthe666.iceandfire.entity.ai.MyrmexAIForage;
import com.prinonia.config.OptimizationConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MyrmexAIForage.class, remap = false)
public class MyrmexAIForageMixin {
    @Shadow @Final private EntityMyrmexWorker myrmex;
    @Unique private long prinonia$scanTick = Long.MIN_VALUE;
    /**
     * Null means nothing is cached yet; it is the only validity marker, as this class has no
     * separate flag.
     */
    @Unique private List<BlockPos> prinonia$scanResult;

    @Inject(method = "getEdibleBlocks", at = @At("HEAD"), cancellable = true, require = 0)
    private void prinonia$reuseEdibleBlocks(CallbackInfoReturnable<List<BlockPos>> cir) {
        if (this.prinonia$scanResult == null) {
            return;
        }
        // The cache is reused at tick offsets 0 through interval minus one; at the interval itself
        // the real scan runs and refreshes the copy.
        if (this.myrmex.m_9236_().m_46467_() - this.prinonia$scanTick >= OptimizationConfig.myrmexScanIntervalTicks()) {
            return;
        }
        cir.setReturnValue(new ArrayList<>(this.prinonia$scanResult));
    }

    @Inject(method = "getEdibleBlocks", at = @At("RETURN"), require = 0)
    private void prinonia$rememberEdibleBlocks(CallbackInfoReturnable<List<BlockPos>> cir) {
        List<BlockPos> value = cir.getReturnValue();
        // A null result is not stored, so the previous list and its tick remain and keep being
        // served until they expire.
        if (value == null) {
            return;
        }
        this.prinonia$scanResult = new ArrayList<>(value);
        this.prinonia$scanTick = this.myrmex.m_9236_().m_46467_();
    }
}
