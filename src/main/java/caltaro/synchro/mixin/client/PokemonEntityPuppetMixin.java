package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.api.SynchroPuppet;

/**
 * Makes every Pokémon entity a possible {@link SynchroPuppet}. While a morph dummy is the puppet of
 * a player, its AI step is skipped: the renderer ticks it only for its animations and places it at
 * the player itself, so the dummy's own movement and steering must not pull it away.
 */
@Mixin(PokemonEntity.class)
public abstract class PokemonEntityPuppetMixin implements SynchroPuppet {

    @Unique private Player synchro$targetPlayer;

    @Override
    public void synchro$setTargetPlayer(Player player) {
        this.synchro$targetPlayer = player;
    }

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void synchro$skipAiWhilePuppet(CallbackInfo ci) {
        if (synchro$targetPlayer != null) ci.cancel();
    }
}
