/*
 * Caches the result of this guard-target goal's m_8036_ check for each goal instance, so repeated
 * checks within aiSearchIntervalTicks skip the scan. The RETURN hook records the world tick, the
 * boolean result and the targetEntity the scan left behind. The HEAD hook replays both while that
 * window is open. A replayed call cancels at HEAD, so the RETURN hook does not run and the
 * recorded tick stays at the last real scan.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityMyrmexBase;
import com.github.alexthe666.iceandfire.entity.EntityMyrmexSoldier;
import com.github.alexthe666.iceandfire.entity.ai.MyrmexAIFindGaurdingEntity;
import com.prinonia.config.OptimizationConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MyrmexAIFindGaurdingEntity.class, remap = false)
public class MyrmexAIFindGaurdingEntityMixin {
    @Shadow public EntityMyrmexSoldier myrmex;
    @Shadow protected EntityMyrmexBase targetEntity;
    /**
     * Read only after prinonia$hasScan is set, so this start value never enters the subtraction.
     */
    @Unique private long prinonia$scanTick = Long.MIN_VALUE;
    @Unique private boolean prinonia$hasScan;
    @Unique private boolean prinonia$scanResult;
    @Unique private EntityMyrmexBase prinonia$scanTarget;

    @Inject(method = "m_8036_", at = @At("HEAD"), cancellable = true, require = 0)
    private void prinonia$reuseScan(CallbackInfoReturnable<Boolean> cir) {
        // With an interval of 20 and a scan at tick 100, calls through tick 119 reuse the result
        // and the call at tick 120 scans again.
        if (this.prinonia$hasScan && this.myrmex.m_9236_().m_46467_() - this.prinonia$scanTick < OptimizationConfig.aiSearchIntervalTicks()) {
            // Restores the field the scan would have set, so a reused true result comes with the
            // same target.
            this.targetEntity = this.prinonia$scanTarget;
            cir.setReturnValue(this.prinonia$scanResult);
        }
    }

    @Inject(method = "m_8036_", at = @At("RETURN"), require = 0)
    private void prinonia$rememberScan(CallbackInfoReturnable<Boolean> cir) {
        this.prinonia$scanTick = this.myrmex.m_9236_().m_46467_();
        this.prinonia$scanResult = cir.getReturnValue();
        this.prinonia$scanTarget = this.targetEntity;
        this.prinonia$hasScan = true;
    }
}
