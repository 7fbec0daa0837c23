package caltaro.synchro.api;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * A Pokémon dummy that the morph renderer drives for a player. While a target player is set, the
 * dummy's own AI step is skipped, so it neither moves nor steers itself; the renderer places it.
 */
public interface SynchroPuppet {

    /** Marks the dummy as the puppet of this player; null hands it back to its own AI. */
    void synchro$setTargetPlayer(@Nullable Player player);
}
