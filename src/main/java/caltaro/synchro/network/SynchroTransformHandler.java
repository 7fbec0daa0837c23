package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;

/**
 * Server handler for {@link SynchroTransformPayload} (also used by the Transform move): disguises
 * the morph as the entity the player looks at, by writing morph key
 * {@code "synchro_transform_target"}: {@code pokemonNbt} for a Pokémon, {@code targetPlayerUuid}
 * for a player (with {@code enablePlayerSkinTransform}) or {@code entityType} for any other mob
 * (with {@code enableMobTransform}). Only Ditto, Zorua, Zoroark or a morph that knows Transform
 * can do it. The root of the morph data stays the player's own Pokémon.
 */
public class SynchroTransformHandler {

	private static final Set<String> SHAPESHIFTERS = Set.of("ditto", "zorua", "zoroark");

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroTransformPayload.ID, SynchroTransformPayload.CODEC,
				(payload, player) -> transformInto(player, SynchroMoveHandler.pick(player, SynchroMoveHandler.RANGE).entity()));
	}

	/** Disguises the player's morph as {@code target}, or says why it can't. */
	static void transformInto(ServerPlayer player, LivingEntity target) {
		CompoundTag morphData = SynchroAttachments.getMorphData(player);
		if (morphData == null || morphData.isEmpty()) {
			refuse(player, "You must be synchronized with a Pok\u00e9mon to transform.");
			return;
		}
		RegistryAccess access = player.level().registryAccess();
		Pokemon pokemon = Pokemon.Companion.loadFromNBT(access, morphData);
		if (pokemon == null) return;
		if (!canTransform(pokemon)) {
			refuse(player, pokemon.getSpecies().getName() + " can't transform.");
			return;
		}
		if (target == null) {
			refuse(player, "Look at a Pok\u00e9mon, mob or player to transform into it.");
			return;
		}

		SynchroConfig cfg = SynchroConfig.get();
		CompoundTag disguise = new CompoundTag();
		if (target instanceof PokemonEntity pe) {
			disguise.put("pokemonNbt", pe.getPokemon().saveToNBT(access, new CompoundTag()));
		} else if (target instanceof Player other) {
			if (!cfg.enablePlayerSkinTransform) {
				refuse(player, "Copying player skins is disabled.");
				return;
			}
			disguise.putUUID("targetPlayerUuid", other.getUUID());
		} else {
			if (!cfg.enableMobTransform) {
				refuse(player, "Transforming into mobs is disabled.");
				return;
			}
			disguise.putString("entityType", BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).toString());
		}

		CompoundTag updated = morphData.copy();
		updated.put("synchro_transform_target", disguise);
		SynchroAttachments.setMorphData(player, updated);
		SynchroPackets.broadcastMorphData(player, updated);
		player.displayClientMessage(Component.literal(pokemon.getSpecies().getName() + " transformed into "
				+ SynchroMoveHandler.nameOf(target) + "!").withStyle(ChatFormatting.LIGHT_PURPLE), true);
	}

	private static boolean canTransform(Pokemon pokemon) {
		if (SHAPESHIFTERS.contains(pokemon.getSpecies().getName().toLowerCase(Locale.ROOT))) return true;
		for (Move m : pokemon.getMoveSet().getMoves()) {
			if (m.getTemplate().getName().equalsIgnoreCase("transform")) return true;
		}
		return false;
	}

	private static void refuse(ServerPlayer player, String message) {
		player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.RED), true);
	}
}
