// Stand-in for Cobblemon's BattleBuilder (player-versus-wild battles).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.actor.*;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public final class BattleBuilder {
	public static final BattleBuilder INSTANCE = new BattleBuilder();

	private BattleBuilder() {}

	public BattleStartResult pve(ServerPlayer player, PokemonEntity pokemonEntity) { return pve(player, pokemonEntity, null); }

	public BattleStartResult pve(ServerPlayer player, PokemonEntity pokemonEntity, UUID leadingPokemon) {
		return pve(player, pokemonEntity, leadingPokemon, BattleFormat.Companion.getGEN_9_SINGLES(), false, false,
				Cobblemon.INSTANCE.getConfig().getDefaultFleeDistance(), Cobblemon.INSTANCE.getStorage().getParty(player));
	}

	public BattleStartResult pve(ServerPlayer player, PokemonEntity pokemonEntity, UUID leadingPokemon, BattleFormat battleFormat,
								 boolean cloneParties, boolean healFirst, float fleeDistance, PartyStore party) {
		Pokemon wild = pokemonEntity.getPokemon();
		// This stub checks only the wild Pokémon and the entity's battle state, and it returns at
		// the first failure; Cobblemon also rejects a player who is already in a battle.
		if (!wild.isWild()) return new ErroredBattleStart(List.of("not wild"));
		if (pokemonEntity.isBattling()) return new ErroredBattleStart(List.of("already battling"));
		List<BattlePokemon> team = new ArrayList<>();
		for (Pokemon p : party) {
			Pokemon fighter = cloneParties ? p.clone(false) : p;
			if (healFirst) fighter.heal();
			if (!fighter.isFainted()) team.add(p.getUuid().equals(leadingPokemon) ? 0 : team.size(), new BattlePokemon(fighter));
		}
		if (team.isEmpty()) return new ErroredBattleStart(List.of("no Pokémon able to battle"));
		return BattleRegistry.INSTANCE.startBattle(battleFormat, new BattleSide(new PlayerBattleActor(player, team)),
				new BattleSide(new PokemonBattleActor(wild.getUuid(), new BattlePokemon(wild), fleeDistance)), false);
	}
}
