/*
 * Adds three per-dragon result caches to every dragon entity by implementing DragonViewCache on
 * it, so static helpers can reach them by casting the dragon. Each getter creates its cache on the
 * first call and returns that same instance afterwards.
 */
package com.prinonia.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.prinonia.util.DragonViewCache;
import com.prinonia.util.ResultCache;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Storage host for {@link DragonViewCache}.
 *
 * <p>The getters create each result cache lazily on first use instead of in a field
 * initialiser.
 */
@Mixin(DragonBaseEntity.class)
public abstract class DragonBaseEntityMixin implements DragonViewCache {
    @Unique
    private ResultCache<BlockPos> prinonia$viewCache;
    @Unique
    private ResultCache<BlockPos> prinonia$waterCache;
    @Unique
    private ResultCache<BlockPos> prinonia$escortViewCache;

    @Override
    public ResultCache<BlockPos> prinonia$viewCache() {
        // Created on first call; a dragon that never runs this search carries only a null field.
        if (this.prinonia$viewCache == null)
            this.prinonia$viewCache = new ResultCache<>();
        return this.prinonia$viewCache;
    }

    @Override
    public ResultCache<BlockPos> prinonia$waterCache() {
        if (this.prinonia$waterCache == null)
            this.prinonia$waterCache = new ResultCache<>();
        return this.prinonia$waterCache;
    }

    @Override
    public ResultCache<BlockPos> prinonia$escortViewCache() {
        if (this.prinonia$escortViewCache == null)
            this.prinonia$escortViewCache = new ResultCache<>();
        return this.prinonia$escortViewCache;
    }
}
