package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a Pokémon entity's side delegate, which holds the client model, pose and animations. */
@Mixin(PokemonEntity.class)
public interface PokemonEntityAccessor {

    @Accessor("delegate")
    PokemonSideDelegate getDelegate();
}
