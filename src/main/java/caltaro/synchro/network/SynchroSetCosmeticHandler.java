package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Server handler for {@link SynchroSetCosmeticPayload}: like {@link SynchroSetMarkHandler} for
 * marks, it sets the morph's Cobblemon cosmetic item to a copy of the held item (an empty hand
 * clears it), saves the morph to the morph data and the active slot, and rebroadcasts it.
 */
public class SynchroSetCosmeticHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroSetCosmeticPayload.ID, SynchroSetCosmeticPayload.CODEC,
                SynchroSetCosmeticHandler::handle);
    }

    private static void handle(SynchroSetCosmeticPayload payload, ServerPlayer player) {
        Pokemon pokemon = SynchroPassiveEffects.morphOf(player);
        if (pokemon == null) return;
        ItemStack held = player.getMainHandItem();
        // The morph wears a copy of one item; the player keeps what it holds.
        pokemon.setCosmeticItem(held.isEmpty() ? ItemStack.EMPTY : held.copyWithCount(1));
        SynchroPassiveEffects.saveMorph(player, pokemon);
        // The item's own name component, so each client shows it in its language.
        player.displayClientMessage((held.isEmpty() ? Component.literal("Cosmetic item removed.")
                : Component.literal("Your " + pokemon.getSpecies().getName() + " now wears ").append(held.getHoverName()).append("."))
                .withStyle(ChatFormatting.AQUA), true);
    }
}
