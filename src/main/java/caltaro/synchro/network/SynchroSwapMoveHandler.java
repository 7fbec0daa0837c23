package caltaro.synchro.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.tms.TMMoveManager;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroLearnset;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPartySync;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Server handler for {@link SynchroSwapMovePayload}: equips a move into one of the morph's four
 * move slots, and the move it replaces goes to the bench. A benched move swaps in directly; any
 * other move must be one the morph can be taught ({@link SynchroLearnset#isTeachable}: its
 * level-up moves so far, or a TM the player has unlocked). Saves, rebroadcasts the morph and
 * refreshes the team screen.
 */
public class SynchroSwapMoveHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroSwapMovePayload.ID, SynchroSwapMovePayload.CODEC, SynchroSwapMoveHandler::handle);
	}

	private static void handle(SynchroSwapMovePayload payload, ServerPlayer player) {
		if (payload.slot() < 0 || payload.slot() > 3) return;
		Pokemon pokemon = SynchroPassiveEffects.morphOf(player);
		if (pokemon == null) return;

		MoveTemplate wanted = Moves.getByName(payload.move().toLowerCase(Locale.ROOT).replace(" ", ""));
		if (wanted == null) {
			refuse(player, "Unknown move: " + payload.move());
			return;
		}
		String display = wanted.getDisplayName().getString();
		String species = pokemon.getSpecies().getName();
		for (Move m : pokemon.getMoveSet().getMoves()) {
			if (m.getTemplate().getName().equals(wanted.getName())) {
				refuse(player, species + " already has " + display + " equipped.");
				return;
			}
		}
		boolean benched = false;
		for (BenchedMove b : pokemon.getBenchedMoves()) {
			if (b.getMoveTemplate().getName().equals(wanted.getName())) benched = true;
		}
		if (!benched) {
			// The TMs for moves the morph already knows count as unlocked.
			SynchroPartySync.unlockTMsFrom(player, pokemon);
			if (!SynchroLearnset.isTeachable(pokemon, wanted.getName(), unlockedTMs(player))) {
				refuse(player, species + " can't learn " + display + ".");
				return;
			}
		}

		Move old = pokemon.getMoveSet().get(payload.slot());
		if (!pokemon.exchangeMove(old == null ? null : old.getTemplate(), wanted)) {
			refuse(player, "Couldn't equip " + display + ".");
			return;
		}
		SynchroPassiveEffects.saveMorph(player, pokemon);
		CompoundTag team = SynchroAttachments.getSavedTeam(player);
		if (team != null) SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
		// With a free move slot Cobblemon adds the move instead, and the old one stays equipped.
		boolean replaced = old != null && pokemon.getMoveSet().getMoves().stream()
				.noneMatch(m -> m.getTemplate().getName().equals(old.getTemplate().getName()));
		player.displayClientMessage(Component.literal(display + " equipped"
				+ (replaced ? " in place of " + old.getTemplate().getDisplayName().getString() + "." : "."))
				.withStyle(ChatFormatting.AQUA), true);
	}

	private static Set<ResourceLocation> unlockedTMs(ServerPlayer player) {
		try {
			TMMoveManager tms = Cobblemon.INSTANCE.getPlayerDataManager().getTMData(player);
			return tms != null ? tms.getLearnedTMs() : Set.of();
		} catch (Throwable t) {
			CobblemonSynchroMachine.LOGGER.debug("[SynchroMachine] TM lookup failed for {}", player.getName().getString(), t);
			return Set.of();
		}
	}

	private static void refuse(ServerPlayer player, String message) {
		player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
	}
}
