// Stand-in for Cobblemon's PartyStore (six slots, in memory; a Pokémon in a store is not wild).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;

/**
 * The slots live in memory only, unlike Cobblemon's party stores, which also save their contents
 * and send changes to observing players.
 */
public class PartyStore implements Iterable<Pokemon> {
	private final UUID uuid;
	private final Pokemon[] slots = new Pokemon[6];

	public PartyStore(UUID uuid) { this.uuid = uuid; }

	public UUID getUuid() { return uuid; }

	public boolean add(Pokemon pokemon) {
		int i = Arrays.asList(slots).indexOf(null);
		if (i < 0) return false;
		if (pokemon.getStore() != null) pokemon.getStore().remove(pokemon);
		slots[i] = pokemon;
		pokemon.setStore(this);
		return true;
	}

	public boolean remove(Pokemon pokemon) {
		int i = Arrays.asList(slots).indexOf(pokemon);
		if (i < 0) return false;
		slots[i] = null;
		pokemon.setStore(null);
		return true;
	}

	public Pokemon get(UUID uuid) { return Arrays.stream(slots).filter(p -> p != null && p.getUuid().equals(uuid)).findFirst().orElse(null); }
	public void heal() { forEach(Pokemon::heal); }
	@Override public Iterator<Pokemon> iterator() { return Arrays.stream(slots).filter(Objects::nonNull).toList().iterator(); }
}
