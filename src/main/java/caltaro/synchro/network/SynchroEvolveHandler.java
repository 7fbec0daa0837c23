package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPartySync;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Server-side handler that processes the evolution request from the client.
 * Validates that the morphed Pokemon can actually evolve via the chosen path,
 * consumes any item required by item-interaction or trade evolutions, then
 * calls {@link Evolution#applyTo} directly on the Pokemon object and stores
 * the result as the player's morph data and active team slot.
 */
public class SynchroEvolveHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroEvolvePayload.ID,
                SynchroEvolvePayload.CODEC,
                SynchroEvolveHandler::handle
        );
    }

    private static void handle(SynchroEvolvePayload payload, ServerPlayer player) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.isEmpty()) return;

        // Deserialise the current morph Pokemon — all changes go to this object.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morphData);
        if (pokemon == null) return;

        // Find the evolution the client selected.
        String targetId = payload.evolutionId();
        Evolution matched = null;
        for (Evolution evo : pokemon.getEvolutions()) {
            if (evo.getId().equalsIgnoreCase(targetId)) {
                matched = evo;
                break;
            }
        }
        if (matched == null) return;

        // Verify the evolution's requirements before anything else.
        if (!SynchroEvolutionChecker.testWithPlayer(matched, pokemon, player)) return;

        // Consume items required by item-interaction or trade evolutions.
        if (matched instanceof ItemInteractionEvolution itemEvo) {
            var predicate = itemEvo.getRequiredContext();
            boolean found = false;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack s = player.getInventory().getItem(i);
                if (!s.isEmpty() && predicate.test(s)) {
                    s.shrink(1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                player.displayClientMessage(
                        Component.literal("The required item is no longer in your inventory.")
                                .withStyle(ChatFormatting.RED),
                        true
                );
                return;
            }
        } else if (matched instanceof TradeEvolution) {
            for (var req : matched.getRequirements()) {
                if (req instanceof HeldItemRequirement heldReq) {
                    var predicate = heldReq.getItemCondition();

                    boolean found = false;
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack s = player.getInventory().getItem(i);
                        if (!s.isEmpty() && predicate.test(s)) {
                            s.shrink(1);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        player.displayClientMessage(
                                Component.literal("The required item is no longer in your inventory.")
                                        .withStyle(ChatFormatting.RED),
                                true
                        );
                        return;
                    }
                    break;
                }
            }
        }

        // Record the pre-evolution species name before any mutation.
        String preName = pokemon.getSpecies().getName();

        // Apply the evolution to the in-memory Pokemon object.
        matched.applyTo(pokemon);

        // Spawn the evolution burst particle effect near the player.
        SynchroMoveParticles.spawnEvolutionBurst(player, pokemon.getPrimaryType());

        String newName = pokemon.getSpecies().getName();

        // Serialise the final, fully-evolved Pokemon to NBT once.
        CompoundTag updated = SynchroPassiveEffects.save(player, pokemon, morphData);

        // Persist as morphData and sync the active slot in the saved team.
        SynchroAttachments.setMorphData(player, updated);
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            int activeSlot = team.contains("active") ? team.getInt("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.copy());
            }
            SynchroAttachments.setSavedTeam(player, team);
        }

        // Broadcast updated morphData before the party push that follows.
        SynchroPackets.broadcastMorphData(player, updated);

        // Finally push a party sync for the evolved Pokemon.
        SynchroPartySync.pushEvolution(player, pokemon);

        player.displayClientMessage(
                Component.literal("✦ " + preName + " evolved into " + newName + "! ✦")
                        .withStyle(ChatFormatting.GOLD),
                false
        );
    }
}
