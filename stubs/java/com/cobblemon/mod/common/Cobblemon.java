// Stand-in for Cobblemon's Cobblemon object (entry points: storage, player data, battles, init).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.cobblemon.mod.common.world.gamerules.CobblemonGameRules;

public final class Cobblemon {
	public static final Cobblemon INSTANCE = new Cobblemon();
	public static final String MODID = "cobblemon";
	private final PokemonStoreManager storage = new PokemonStoreManager();
	private final PlayerInstancedDataStoreManager playerDataManager = new PlayerInstancedDataStoreManager();
	private final CobblemonConfig config = new CobblemonConfig();

	private Cobblemon() {}

	/**
	 * This initialize only checks that these static registries load and are non-null, throwing
	 * otherwise; Cobblemon's own initialize sets up the mod's systems.
	 */
	public void initialize() {
		for (Object o : new Object[]{PokemonSpecies.INSTANCE, CobblemonGameRules.SHINY_STARTERS, CobblemonEntities.POKEMON,
				CobblemonItems.ICE_STONE, CobblemonBlocks.HEALING_MACHINE}) if (o == null) throw new IllegalStateException();
	}

	public PokemonStoreManager getStorage() { return storage; }
	public PlayerInstancedDataStoreManager getPlayerDataManager() { return playerDataManager; }
	public CobblemonConfig getConfig() { return config; }
}
