package caltaro.synchro;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.level.ServerPlayer;

/**
 * Optional integration with Fight or Flight, which makes wild Pokémon attack. On registration the
 * mod's main class is looked up; if it is missing the integration is skipped. When present and
 * {@code fofMorphRecognition} is on, wild Pokémon of the morph's species do not target the
 * morphed player: they take it for one of their own.
 */
public final class SynchroFightOrFlightCompat {

    private SynchroFightOrFlightCompat() {}

    private static int tick = 0;

    public static void register() {
        try {
            Class.forName("me.rufia.fightorflight.CobblemonFightOrFlight");
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Fight or Flight detected — morph recognition enabled.");
            TickEvent.SERVER_POST.register(server -> {
                // Twice a second: a Pokémon that picks the player drops it before it closes in.
                if (!SynchroConfig.get().fofMorphRecognition || ++tick < 10) return;
                tick = 0;
                server.getPlayerList().getPlayers().forEach(SynchroFightOrFlightCompat::calm);
            });
        } catch (ClassNotFoundException e) {
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Fight or Flight not found — morph recognition skipped.");
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Unexpected error checking for Fight or Flight: " + t.getMessage());
        }
    }

    private static void calm(ServerPlayer player) {
        Pokemon morph = SynchroPassiveEffects.morphOf(player);
        if (morph == null) return;
        String species = morph.getSpecies().getName();
        player.serverLevel().getEntitiesOfClass(PokemonEntity.class, player.getBoundingBox().inflate(32.0),
                e -> e.getTarget() == player && e.getPokemon().getOwnerUUID() == null
                        && e.getPokemon().getSpecies().getName().equalsIgnoreCase(species))
                .forEach(e -> e.setTarget(null));
    }
}
