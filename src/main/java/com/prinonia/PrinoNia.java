/*
 * Registers the common config built from OptimizationConfig.SPEC as prinonia-common.toml when the
 * mod is constructed, and provides the mod id and a shared logger.
 */
package com.prinonia;

import com.prinonia.config.OptimizationConfig;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prinonia entry point. Registers the common config that every mixin reads.
 */
@Mod(PrinoNia.MODID)
public class PrinoNia {
    public static final String MODID = "prinonia";
    public static final Logger LOGGER = LogManager.getLogger("PrinoNia");

    public PrinoNia(IEventBus modEventBus, ModContainer modContainer) {
        // The file name is built from MODID, so changing the mod id also changes which config file
        // is read.
        modContainer.registerConfig(ModConfig.Type.COMMON, OptimizationConfig.SPEC,
                MODID + "-common.toml");
    }
}
