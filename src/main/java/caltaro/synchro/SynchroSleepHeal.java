package caltaro.synchro;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * A morphed player who sleeps through the night wakes with full health and its morph's PP
 * refilled.
 */
public final class SynchroSleepHeal {

    private SynchroSleepHeal() {}

    /** The day (day time / 24000) on which each player had slept long enough to skip the night. */
    private static final Map<UUID, Long> SLEPT_ON = new HashMap<>();

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                long day = player.level().getDayTime() / 24000L;
                if (player.isSleepingLongEnough()) {
                    SLEPT_ON.putIfAbsent(player.getUUID(), day);
                    continue;
                }
                Long sleptOn = player.isSleeping() ? null : SLEPT_ON.remove(player.getUUID());
                // Only a new day counts: getting up before the night has passed heals nothing.
                if (sleptOn == null || day <= sleptOn || SynchroPassiveEffects.morphOf(player) == null) continue;
                player.setHealth(player.getMaxHealth());
                SynchroPassiveEffects.restoreAllPP(player, false);
                player.displayClientMessage(Component.literal("You wake up rested: health and PP restored."), false);
            }
        });
    }
}
