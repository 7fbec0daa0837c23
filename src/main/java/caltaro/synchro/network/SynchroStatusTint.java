package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import caltaro.synchro.SynchroPassiveEffects;

/**
 * The morph's Cobblemon status condition shows on the player as the matching vanilla effect,
 * refreshed every second: poison, burn as fire, paralysis as slowness, sleep as blindness (eyes
 * shut), frozen as freezing.
 */
public class SynchroStatusTint {

    private static int tick = 0;

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            if (++tick < 20) return;
            tick = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                Pokemon morph = SynchroPassiveEffects.morphOf(player);
                PersistentStatusContainer status = morph == null ? null : morph.getStatus();
                if (status != null) show(player, status.getStatus().getName().getPath());
            }
        });
    }

    private static void show(ServerPlayer player, String status) {
        // Each lasts a little over the one-second refresh, so it holds exactly while the status does.
        switch (status) {
            case "poison", "poisonbadly" -> player.addEffect(
                    new MobEffectInstance(MobEffects.POISON, 30, 0, false, false, true));
            case "burn" -> player.igniteForSeconds(2);
            case "paralysis" -> player.addEffect(
                    new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 1, false, false, true));
            case "sleep" -> player.addEffect(
                    new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false, true));
            // Thawing takes two frozen ticks a tick, so 40 over the threshold lasts the second.
            case "frozen" -> player.setTicksFrozen(player.getTicksRequiredToFreeze() + 40);
            default -> { }
        }
    }
}
