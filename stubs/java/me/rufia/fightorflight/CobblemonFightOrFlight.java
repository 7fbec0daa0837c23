// Stand-in for the Fight or Flight mod's main class: only its part that a wild Pokémon a player strikes targets that player.
package me.rufia.fightorflight;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.common.Mod;

@Mod("fightorflight")
public final class CobblemonFightOrFlight {
	public CobblemonFightOrFlight() {
		EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
			if (entity instanceof PokemonEntity p && p.getPokemon().getOwnerUUID() == null && source.getEntity() instanceof Player player) p.setTarget(player);
			return EventResult.pass();
		});
	}
}
