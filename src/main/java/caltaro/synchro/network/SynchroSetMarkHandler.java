package caltaro.synchro.network;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Server handler for {@link SynchroSetMarkPayload}.
 *
 * <p>Sets the morphed Pokémon's Cobblemon <em>active mark</em> and then does the
 * three things needed for the change to show up on every client:
 * <ol>
 *   <li>Persist the morphed Pokémon back to {@link SynchroAttachments#getMorphData}.</li>
 *   <li>Sync the active slot in the saved Synchro team.</li>
 *   <li>Re-broadcast the morph NBT via {@link SynchroPackets#broadcastMorphData}
 *       so other players see the new model.</li>
 * </ol>
 *
 * <p>Clearing the mark is allowed — pass an empty / null id in the payload and
 * we call {@code pokemon.setActiveMark(null)}.
 */
public class SynchroSetMarkHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(
				SynchroSetMarkPayload.ID,
				SynchroSetMarkPayload.CODEC,
				SynchroSetMarkHandler::handle
		);
	}

	private static void handle(SynchroSetMarkPayload payload, ServerPlayer player) {
		CompoundTag morphData = SynchroAttachments.getMorphData(player);
		if (morphData == null || morphData.isEmpty()) return;

		Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morphData);
		if (pokemon == null) return;

		String wanted = payload.markId() == null ? "" : payload.markId().trim();

		try {
			Mark chosen = null;
			if (!wanted.isEmpty()) {
				// Look the requested mark up in the morph's own marks by its
				// identifier string, so we only ever accept a mark it actually has.
				for (var m : pokemon.getMarks()) {
					if (m != null && m.getIdentifier() != null
							&& m.getIdentifier().toString().equals(wanted)) {
						chosen = m;
						break;
					}
				}
				// Unknown / forged id — reject silently (don't touch the active mark).
				if (chosen == null) {
					CobblemonSynchroMachine.LOGGER.debug(
							"[SynchroMachine] {} requested unknown mark '{}' — ignored.",
							player.getName().getString(), wanted);
					return;
				}
			}
			pokemon.setActiveMark(chosen);

			CompoundTag updated = SynchroPassiveEffects.save(player, pokemon, morphData);

			// 1) Persist as the player's morph data.
			SynchroAttachments.setMorphData(player, updated.copy());

			// 2) Update the active slot in the saved Synchro team (if any).
			CompoundTag team = SynchroAttachments.getSavedTeam(player);
			if (team != null) {
				int active = team.contains("active") ? team.getInt("active") : -1;
				if (active >= 0) {
					SynchroAttachments.setSlot(team, active, updated.copy());
					SynchroAttachments.setSavedTeam(player, team);
				}
				// Push the refreshed team to the player so the slot icon updates.
				SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
			}

			// 3) Re-broadcast morphData so other players see the new model.
			SynchroPackets.broadcastMorphData(player, updated);

			// Subtle confirmation toast.
			player.displayClientMessage(
					Component.literal(chosen == null ? "Mark hidden." : "Now wearing the " + prettyMarkName(chosen) + ".")
							.withStyle(ChatFormatting.AQUA),
					true
			);
		} catch (Throwable t) {
			CobblemonSynchroMachine.LOGGER.debug("[SynchroMachine] Failed to set morph mark for {}", player.getName().getString(), t);
		}
	}

	public static String prettyMarkName(Mark mark) {
		if (mark == null || mark.getIdentifier() == null) return "mark";
		String path = mark.getIdentifier().getPath().replace("mark_", "").replace('_', ' ');
		if (path.isEmpty()) return "mark";
		return Character.toUpperCase(path.charAt(0)) + path.substring(1) + " Mark";
	}
}
