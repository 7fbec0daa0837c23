package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Experience for morphs: with {@code enableWildPokemonXp}, a wild Pokémon killed by a morphed
 * player gives the morph experience ({@link SynchroXpConfig#amountFor} of the victim's level).
 * The level-up moves of each level reached join the benched moves; the morph is saved and
 * broadcast, the player is told, and the party member with the same UUID mirrors it
 * ({@link SynchroPartySync#mirror}).
 */
public final class SynchroXpBattleListener {

    private SynchroXpBattleListener() {}

    public static void register() {
        EntityEvent.LIVING_DEATH.register(SynchroXpBattleListener::onDeath);
    }

    private static EventResult onDeath(LivingEntity entity, DamageSource source) {
        if (SynchroConfig.get().enableWildPokemonXp && entity instanceof PokemonEntity victim
                && victim.getPokemon().getOwnerUUID() == null && source.getEntity() instanceof ServerPlayer player) {
            Pokemon morph = SynchroPassiveEffects.morphOf(player);
            if (morph != null) grant(player, morph, SynchroXpConfig.get().amountFor(victim.getPokemon().getLevel()));
        }
        return EventResult.pass();
    }

    private static void grant(ServerPlayer player, Pokemon morph, int amount) {
        String name = morph.getSpecies().getName();
        int oldLevel = morph.getLevel();
        Set<MoveTemplate> before = SynchroLearnset.teachable(morph);
        morph.setExperienceAndUpdateLevel(morph.getExperience() + amount);
        List<String> learned = new ArrayList<>();
        for (MoveTemplate move : SynchroLearnset.teachable(morph)) {
            if (before.contains(move) || knows(morph, move)) continue;
            morph.getBenchedMoves().add(new BenchedMove(move, 0));
            learned.add(move.getDisplayName().getString());
        }
        SynchroPassiveEffects.saveMorph(player, morph);
        player.displayClientMessage(Component.literal(name + " gained " + amount + " experience."), false);
        if (morph.getLevel() > oldLevel) {
            player.displayClientMessage(Component.literal(name + " grew to level " + morph.getLevel() + "!")
                    .withStyle(ChatFormatting.GOLD), false);
        }
        if (!learned.isEmpty()) {
            player.displayClientMessage(Component.literal(name + " can now use " + String.join(", ", learned)
                    + " (benched).").withStyle(ChatFormatting.AQUA), false);
        }
        SynchroPartySync.mirror(player, morph);
    }

    /** Whether the morph already has the move, equipped or benched. */
    private static boolean knows(Pokemon morph, MoveTemplate move) {
        for (Move m : morph.getMoveSet().getMoves()) if (m.getTemplate().getName().equals(move.getName())) return true;
        for (BenchedMove b : morph.getBenchedMoves()) if (b.getMoveTemplate().getName().equals(move.getName())) return true;
        return false;
    }
}
