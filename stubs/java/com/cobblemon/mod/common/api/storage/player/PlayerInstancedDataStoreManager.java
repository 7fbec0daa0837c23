// Stand-in for Cobblemon's PlayerInstancedDataStoreManager (per-player data, in memory).
package com.cobblemon.mod.common.api.storage.player;

import com.cobblemon.mod.common.api.tms.TMMoveManager;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player data lives in memory only here, unlike Cobblemon, which saves it for each player.
 */
public class PlayerInstancedDataStoreManager {
	private final Map<UUID, GeneralPlayerData> general = new HashMap<>();
	private final Map<UUID, TMMoveManager> tms = new HashMap<>();
	public GeneralPlayerData getGenericData(ServerPlayer player) { return general.computeIfAbsent(player.getUUID(), u -> new GeneralPlayerData()); }
	public TMMoveManager getTMData(ServerPlayer player) { return tms.computeIfAbsent(player.getUUID(), u -> new TMMoveManager()); }
}
