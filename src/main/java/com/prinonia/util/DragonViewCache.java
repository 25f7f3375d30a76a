/*
 * Gives access to three separate BlockPos result caches held by the implementing object.
 */
package com.prinonia.util;

import net.minecraft.core.BlockPos;

public interface DragonViewCache {
    ResultCache<BlockPos> prinonia$viewCache();

    ResultCache<BlockPos> prinonia$waterCache();

    ResultCache<BlockPos> prinonia$escortViewCache();
}
