package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Optional integration with Mega Showdown. On registration the mod's main class is looked up; if
 * it is missing the integration is skipped. When present, a morph in a mega form reverts after
 * {@code megaDurationSeconds} and cannot mega again for {@code megaCooldownSeconds} (0 turns
 * each off).
 */
public final class SynchroMegaCompat {

    private SynchroMegaCompat() {}

    /** The mod's main class, under its older and its current package. */
    private static final String[] MOD_CLASSES = {
            "com.cobblemon.yajatkaul.mega_showdown.MegaShowdown", "com.github.yajatkaul.mega_showdown.MegaShowdown"};

    /** Game time at which each player's morph went mega. */
    private static final Map<UUID, Long> MEGA_SINCE = new HashMap<>();
    /** Game time until which each player's morph may not mega again. */
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new HashMap<>();
    private static int tick = 0;

    public static void register() {
        try {
            for (String name : MOD_CLASSES) {
                try { Class.forName(name); } catch (ClassNotFoundException e) { continue; }
                CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Mega Showdown detected — mega duration and cooldown enabled.");
                TickEvent.SERVER_POST.register(server -> {
                    if (++tick < 20) return;
                    tick = 0;
                    server.getPlayerList().getPlayers().forEach(SynchroMegaCompat::check);
                });
                return;
            }
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Mega Showdown not found — Mega integration skipped.");
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Unexpected error checking for Mega Showdown: " + t.getMessage());
        }
    }

    private static void check(ServerPlayer player) {
        UUID id = player.getUUID();
        Pokemon morph = SynchroPassiveEffects.morphOf(player);
        if (morph == null || morph.getAspects().stream().noneMatch(a -> a.startsWith("mega"))) {
            MEGA_SINCE.remove(id);
            return;
        }
        SynchroConfig cfg = SynchroConfig.get();
        long now = player.level().getGameTime();
        Long since = MEGA_SINCE.get(id);
        if (since == null) {
            if (COOLDOWN_UNTIL.getOrDefault(id, 0L) > now) {
                revert(player, morph, " must rest before it can Mega Evolve again.");
            } else {
                MEGA_SINCE.put(id, now);
            }
        } else if (cfg.megaDurationSeconds > 0 && now - since >= cfg.megaDurationSeconds * 20L) {
            MEGA_SINCE.remove(id);
            if (cfg.megaCooldownSeconds > 0) COOLDOWN_UNTIL.put(id, now + cfg.megaCooldownSeconds * 20L);
            revert(player, morph, "'s Mega Evolution wore off.");
        }
    }

    private static void revert(ServerPlayer player, Pokemon morph, String message) {
        // Mega Showdown keeps the form in its "mega_evolution" feature, and "none" is the base
        // form; a mega aspect forced by hand goes too.
        PokemonProperties.Companion.parse("mega_evolution=none").apply(morph);
        morph.setForcedAspects(morph.getForcedAspects().stream().filter(a -> !a.startsWith("mega")).collect(Collectors.toSet()));
        morph.updateAspects();
        SynchroPassiveEffects.saveMorph(player, morph);
        player.displayClientMessage(Component.literal(morph.getSpecies().getName() + message), false);
    }
}
