// Stand-in for Cobblemon's PlayerBattleActor (a player and their battling Pokémon).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor {
	private final ServerPlayer entity;

	public PlayerBattleActor(ServerPlayer player, List<BattlePokemon> pokemonList) { super(player.getUUID(), pokemonList); entity = player; }

	public ServerPlayer getEntity() { return entity; }
	@Override public Iterable<UUID> getPlayerUUIDs() { return List.of(getUuid()); }
}
