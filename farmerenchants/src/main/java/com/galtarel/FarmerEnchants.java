/*
 * Runs once when the mod loads. It starts the per-world enchanted-block particle tick, initializes
 * ServerHolder and registers the mod's data components, then loads the config; every later
 * ConfigManager.get() call depends on that load. Each enchantment effect handler, and each
 * villager trade set, is registered only when its config flags are on. Trade registration errors
 * are caught one set at a time. Debug commands exist only in a development environment.
 */
package com.galtarel;

import com.galtarel.blockenchants.BlockEnchantParticles;
import com.galtarel.config.ConfigManager;
import com.galtarel.data.ModDataComponents;
import com.galtarel.debug.ComposterDebugCommand;
import com.galtarel.debug.ExtraHoneyDebugCommand;
import com.galtarel.enchant.AutosowEffectHandler;
import com.galtarel.enchant.CollectorEffectHandler;
import com.galtarel.enchant.FertilityEffectHandler;
import com.galtarel.enchant.GridEffectHandler;
import com.galtarel.enchant.OasisEffectHandler;
import com.galtarel.trade.FarmerTrades;
import com.galtarel.trade.FishermanTrades;
import com.galtarel.trade.LibrarianTrades;
import com.galtarel.trade.ServerHolder;
import com.galtarel.trade.SheperdTrades;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FarmerEnchants implements ModInitializer {
	public static final String MOD_ID = "farmerenchants";
	/**
	 * Logger named after MOD_ID; the trade failure warnings and the completion message go through
	 * it.
	 */
	public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		BlockEnchantParticles.init();
		ServerHolder.init();
		ModDataComponents.register();

		// Load config
		ConfigManager.load();

		// Register enchantment effects based on config
		if(ConfigManager.get().autosow.enable) {
			AutosowEffectHandler.register();
		}
		if(ConfigManager.get().collector.enable) {
			CollectorEffectHandler.register();
		}

		if(ConfigManager.get().fertility.enable) {
			FertilityEffectHandler.register();
		}

		if(ConfigManager.get().oasis.enable) {
			OasisEffectHandler.register();
		}

		if(ConfigManager.get().grid.enable) {
			GridEffectHandler.register();
		}

		// Register villager trades based on config
		if (ConfigManager.get().fertility.enable || ConfigManager.get().autosow.enable
				|| ConfigManager.get().grid.enable || ConfigManager.get().big_house.enable
				|| ConfigManager.get().honey_overflow.enable) {
			// FarmerTrades is tied to five separate flags, so turning off a single enchantment
			// does not remove these trades. Any Throwable is logged as a warning instead of ending
			// onInitialize, so the other trade sets and the debug commands still register.
			try {
				FarmerTrades.register();
			} catch (Throwable t) {
				LOG.warn("[{}] FarmerTrades register() threw: {}", MOD_ID, t.toString());
			}
		}

		if (ConfigManager.get().collector.enable) {
			try {
				LibrarianTrades.register();
			} catch (Throwable t) {
				LOG.warn("[{}] LibrarianTrades register() threw: {}", MOD_ID, t.toString());
			}
		}

		if (ConfigManager.get().oasis.enable) {
			try {
				FishermanTrades.register();
			} catch (Throwable t) {
				LOG.warn("[{}] FishermanTrades register() threw: {}", MOD_ID, t.toString());
			}
		}

		// Shepherd trades depend only on big_house and honey_overflow. Neither flag has its own
		// effect handler registered above.
		if (ConfigManager.get().big_house.enable || ConfigManager.get().honey_overflow.enable) {
			try {
				SheperdTrades.register();
			} catch (Throwable t) {
				LOG.warn("{} SheperdTrades register() threw: {}", MOD_ID, t.toString());
			}
		}

		// Debug command
		if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
			// ExtraHoneyDebugCommand is hooked into the command registration callback, while
			// ComposterDebugCommand registers itself.
			CommandRegistrationCallback.EVENT.register(ExtraHoneyDebugCommand::register);
			ComposterDebugCommand.register();
		}

		LOG.info("[{}] Initialization complete.", MOD_ID);
	}
}
