package caltaro.synchro.network;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;

/**
 * Helpers for building {@link SynchroMorphPayload} broadcast and login-sync
 * packets. The key job here is to snapshot the morphed Pokémon's <b>aspects</b>
 * (own aspects, form aspects and, when enabled, the active mark's aspects)
 * into the NBT that ships to clients, so clients don't have to derive them.
 *
 * <p>To do this we briefly re-hydrate the Pokémon from the outgoing NBT via
 * {@code Pokemon.Companion.loadFromNBT}.
 */
public class SynchroPackets {

	/** NBT key holding the captured aspects. */
	public static final String SYNCHRO_ASPECTS_KEY = "SynchroAspects";

	/**
	 * Return an aspect-enriched copy of the player's saved team tag, suitable
	 * for a {@link SynchroPartyPayload} push.
	 *
	 * <p>{@link #withAspects(CompoundTag, ServerPlayer)} returns a <em>copy</em>,
	 * not an in-place mutation, so each non-empty slot of a copied team is
	 * enriched and written back via {@link SynchroAttachments#setSlot}. The
	 * original {@code teamNbt} is untouched.
	 */
	public static CompoundTag withTeamAspects(CompoundTag teamNbt, ServerPlayer player) {
		CompoundTag enriched = teamNbt.copy();
		for (int i = 0; i < SynchroAttachments.SLOTS; i++) {
			CompoundTag slot = SynchroAttachments.getSlot(enriched, i);
			if (slot == null || slot.isEmpty()) continue;
			CompoundTag enrichedSlot = withAspects(slot, player);
			// Only write back when we actually stamped new aspects.
			if (enrichedSlot != slot) {
				SynchroAttachments.setSlot(enriched, i, enrichedSlot);
			}
		}
		return enriched;
	}

	public static CompoundTag withAspects(CompoundTag nbt, ServerPlayer morphedPlayer) {
		if (nbt.isEmpty() || nbt.contains(SYNCHRO_ASPECTS_KEY)) return nbt;

		Pokemon pokemon = Pokemon.Companion.loadFromNBT(morphedPlayer.level().registryAccess(), nbt);
		if (pokemon == null) return nbt;

		// updateAspects() re-derives the aspects before reading them. Then we
		// capture the own aspects + the form's aspects + the held mark's aspects.
		pokemon.updateAspects();
		Set<String> aspects = new HashSet<>(pokemon.getAspects());
		aspects.addAll(pokemon.getForm().getAspects());
		try {
			// Only carry the held mark when the config allows showing it; when the
			// mark option is off we ship no mark aspects so other clients can't
			// render a mark we're not showing either.
			Mark activeMark = SynchroConfig.get().showMorphMarks ? pokemon.getActiveMark() : null;
			if (activeMark != null) aspects.addAll(activeMark.getAspects());
		} catch (Throwable ignored) {}

		if (aspects.isEmpty()) return nbt;

		CompoundTag enriched = nbt.copy();
		ListTag list = new ListTag();
		for (String a : aspects) list.add(StringTag.valueOf(a));
		enriched.put(SYNCHRO_ASPECTS_KEY, list);
		return enriched;
	}

	/**
	 * Broadcast a fresh morph to every player in the morphed player's level
	 * (including the morphed player themself), with the morphed Pokémon's
	 * aspects folded into the NBT.
	 */
	public static void broadcastMorphData(ServerPlayer morphedPlayer, CompoundTag nbt) {
		CompoundTag enriched = withAspects(nbt, morphedPlayer);
		SynchroMorphPayload payload = new SynchroMorphPayload(morphedPlayer.getId(), enriched);
		for (ServerPlayer recipient : morphedPlayer.serverLevel().players()) {
			SynchroNetwork.send(recipient, payload);
		}
	}

	/** Send this player's stored morph to one specific recipient (e.g. a fresh joiner). */
	public static void sendMorphDataTo(ServerPlayer recipient, ServerPlayer morphedPlayer, CompoundTag nbt) {
		CompoundTag enriched = withAspects(nbt, morphedPlayer);
		SynchroNetwork.send(recipient, new SynchroMorphPayload(morphedPlayer.getId(), enriched));
	}
}
