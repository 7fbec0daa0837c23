package caltaro.synchro;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.level.ServerPlayer;

/**
 * With {@code enableFlock}, wild Pokémon of the morph's species within 16 blocks of a morphed
 * player walk up to it, as to one of their own.
 */
public final class SynchroFlock {

    private SynchroFlock() {}

    private static int tick = 0;

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            // Every two seconds is enough to keep a walking flock on course.
            if (!SynchroConfig.get().enableFlock || ++tick < 40) return;
            tick = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                Pokemon morph = SynchroPassiveEffects.morphOf(player);
                if (morph == null) continue;
                String species = morph.getSpecies().getName();
                // Those already close stay where they are, so the flock does not crowd the player.
                for (PokemonEntity wild : player.serverLevel().getEntitiesOfClass(PokemonEntity.class,
                        player.getBoundingBox().inflate(16.0), e -> e.getPokemon().getOwnerUUID() == null
                                && e.getBattleId() == null && e.distanceTo(player) > 3.0f
                                && e.getPokemon().getSpecies().getName().equalsIgnoreCase(species))) {
                    wild.getNavigation().moveTo(player.getX(), player.getY(), player.getZ(), 1.0);
                }
            }
        });
    }
}
