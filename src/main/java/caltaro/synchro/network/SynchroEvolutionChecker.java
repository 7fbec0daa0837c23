package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Decides which evolutions a morph can take for its player, and sends the team screen the team
 * together with those evolutions ({@link SynchroPartyPayload}).
 *
 * <p>A morph belongs to no party and has no entity of its own, so the player stands in for both:
 * items are looked for in the player's inventory (which {@link SynchroEvolveHandler} consumes
 * from), and entity requirements (biome, time, weather...) are checked against the player.
 */
public class SynchroEvolutionChecker {

    /** True when every requirement of {@code evolution} holds for this morph and player. */
    public static boolean testWithPlayer(Evolution evolution, Pokemon pokemon, ServerPlayer player) {
        if (evolution instanceof ItemInteractionEvolution itemEvo) {
            var predicate = itemEvo.getRequiredContext();
            if (!hasItem(player, predicate::test)) return false;
        }
        for (Requirement requirement : evolution.getRequirements()) {
            boolean met;
            if (requirement instanceof HeldItemRequirement held) {
                var predicate = held.getItemCondition();
                met = hasItem(player, predicate::test);
            } else if (requirement instanceof EntityQueryRequirement query) {
                met = query.check(pokemon, player);
            } else {
                met = requirement.check(pokemon);
            }
            if (!met) return false;
        }
        return true;
    }

    private static boolean hasItem(ServerPlayer player, Predicate<ItemStack> predicate) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (!s.isEmpty() && predicate.test(s)) return true;
        }
        return false;
    }

    /**
     * Sends the aspect-enriched team plus the live morph's available evolutions, as a list
     * {@code "list"} of {@code {id, result}} (result = the species it evolves into).
     */
    public static void sendTeamWithEvolutions(ServerPlayer player, CompoundTag team) {
        ListTag list = new ListTag();
        CompoundTag morph = SynchroAttachments.getMorphData(player);
        if (morph != null) {
            try {
                Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morph);
                if (pokemon != null) {
                    for (Evolution evo : pokemon.getEvolutions()) {
                        if (!testWithPlayer(evo, pokemon, player)) continue;
                        CompoundTag entry = new CompoundTag();
                        entry.putString("id", evo.getId());
                        String result = evo.getResult().getSpecies();
                        entry.putString("result", result != null ? result : evo.getId());
                        list.add(entry);
                    }
                }
            } catch (Throwable t) {
                // A requirement that cannot be checked hides the evolutions; the team still opens.
                CobblemonSynchroMachine.LOGGER.debug("[SynchroMachine] Evolution check failed for {}",
                        player.getName().getString(), t);
            }
        }
        CompoundTag evolutions = new CompoundTag();
        evolutions.put("list", list);
        SynchroNetwork.send(player, new SynchroPartyPayload(SynchroPackets.withTeamAspects(team, player), evolutions));
    }
}
