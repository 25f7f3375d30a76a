/*
 * Gives every dragon three per-entity ResultCache<BlockPos> instances, reachable by casting a
 * dragon to DragonViewCache. Each accessor creates its cache on first call and returns that same
 * instance afterwards. Callers that use the same accessor on one dragon therefore share one cache,
 * while the three caches stay independent of each other.
 */
package com.prinonia.mixin;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.prinonia.util.DragonViewCache;
import com.prinonia.util.ResultCache;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityDragonBase.class)
public abstract class EntityDragonBaseMixin implements DragonViewCache {

    @Unique
    private ResultCache<BlockPos> prinonia$viewCache;

    @Unique
    private ResultCache<BlockPos> prinonia$waterCache;

    @Unique
    private ResultCache<BlockPos> prinonia$escortViewCache;

    @Override
    public ResultCache<BlockPos> prinonia$viewCache() {
        // The field has no initializer, so it is null until the first call and is created here.
        if (prinonia$viewCache == null) {
            prinonia$viewCache = new ResultCache<>();
        }
        return prinonia$viewCache;
    }

    @Override
    public ResultCache<BlockPos> prinonia$waterCache() {
        if (prinonia$waterCache == null) {
            prinonia$waterCache = new ResultCache<>();
        }
        return prinonia$waterCache;
    }

    @Override
    public ResultCache<BlockPos> prinonia$escortViewCache() {
        if (prinonia$escortViewCache == null) {
            prinonia$escortViewCache = new ResultCache<>();
        }
        return prinonia$escortViewCache;
    }
}
