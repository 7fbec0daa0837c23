package caltaro.synchro.network;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroConfig;

/**
 * Particle bursts around a player, sent from the server to everyone nearby: when a morph starts,
 * when it ends and when it evolves (in the colours of its new type). Off with
 * {@code enableMoveParticles}.
 */
public final class SynchroMoveParticles {

    private SynchroMoveParticles() {}

    /** The evolution burst of these types; every other type gets the plain sparkle. */
    private static final Map<String, ParticleOptions> TYPE_PARTICLES = Map.of(
            "fire", ParticleTypes.FLAME,
            "water", ParticleTypes.SPLASH,
            "grass", ParticleTypes.HAPPY_VILLAGER,
            "electric", ParticleTypes.ELECTRIC_SPARK,
            "ice", ParticleTypes.SNOWFLAKE);

    public static void spawnMorphBurst(ServerPlayer player) {
        burst(player, ParticleTypes.END_ROD, 40);
    }

    public static void spawnDemorphBurst(ServerPlayer player) {
        burst(player, ParticleTypes.POOF, 30);
    }

    public static void spawnEvolutionBurst(ServerPlayer player, ElementalType type) {
        burst(player, TYPE_PARTICLES.getOrDefault(type.getName().toLowerCase(Locale.ROOT), ParticleTypes.END_ROD), 60);
    }

    private static void burst(ServerPlayer player, ParticleOptions particle, int count) {
        if (!SynchroConfig.get().enableMoveParticles) return;
        // Spread over the player's body, drifting slowly outward.
        player.serverLevel().sendParticles(particle, player.getX(), player.getY() + 1.0, player.getZ(),
                count, 0.5, 0.8, 0.5, 0.05);
    }
}
