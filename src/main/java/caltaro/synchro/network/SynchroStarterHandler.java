package caltaro.synchro.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.world.gamerules.CobblemonGameRules;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroStarterConfig;

/**
 * Server-side handler for {@link SynchroChooseStarterPayload}.
 *
 * <p>Validates that the chosen species is one of the offered starters and that
 * the player hasn't already picked a starter, then builds a real Cobblemon
 * {@link Pokemon} with the intrinsic settings (shiny / form / alpha / scale)
 * the player chose, stores it in the Synchro team as the active morph and,
 * when {@code starterJoinsParty} is enabled, also hands it to the player's
 * Cobblemon party as their picked starter.
 *
 * <p>Honours the shiny-starters game rule when the choice isn't explicit.
 */
public class SynchroStarterHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(
				SynchroChooseStarterPayload.ID,
				SynchroChooseStarterPayload.CODEC,
				SynchroStarterHandler::handle
		);
	}

	private static void handle(SynchroChooseStarterPayload payload, ServerPlayer player) {
		String speciesName = payload.speciesName().toLowerCase(Locale.ROOT).trim();

		// 1) Validate the chosen species is one of the offered starters.
		boolean allowed = SynchroStarterConfig.resolveStarterList().stream()
				.anyMatch(s -> s.equalsIgnoreCase(speciesName));
		if (!allowed) {
			player.displayClientMessage(
					Component.literal("That starter isn't available!")
							.withStyle(ChatFormatting.RED),
					true
			);
			return;
		}

		// 2) Check the player hasn't already got a starter.
		if (SynchroAttachments.hasChosenStarter(player)) {
			player.displayClientMessage(
					Component.literal("You've already chosen your starter!")
							.withStyle(ChatFormatting.YELLOW),
					true
			);
			return;
		}

		// 3) Resolve the species.
		Species species = SynchroStarterConfig.resolveSpecies(speciesName);
		if (species == null) {
			player.displayClientMessage(
					Component.literal("Unknown species: " + speciesName + ". Tell the server admin to check the starter config!")
							.withStyle(ChatFormatting.RED),
					true
			);
			return;
		}

		// 4) Pick a gender respecting the dual-gender ratio.
		Gender gender = Gender.GENDERLESS;
		float maleRatio = species.getMaleRatio(); // -1 = genderless, otherwise proportion male [0,1].
		if (maleRatio >= 0) {
			boolean canMale = maleRatio > 0.001f;
			boolean canFemale = maleRatio < 0.999f;
			try {
				Gender requested = Gender.valueOf(payload.gender().toUpperCase(Locale.ROOT));
				if (requested == Gender.MALE && canMale) gender = Gender.MALE;
				else if (requested == Gender.FEMALE && canFemale) gender = Gender.FEMALE;
				else if (canMale) gender = Gender.MALE;
				else if (canFemale) gender = Gender.FEMALE;
			} catch (IllegalArgumentException ignored) {
				gender = canMale ? Gender.MALE : Gender.FEMALE;
			}
		}

		boolean isAlpha    = payload.isAlpha();
		float   alphaScale = payload.alphaScale();
		boolean alphaRed   = payload.alphaRedEyes();
		float   intrinsicScale = payload.scale();

		// 5) Build a fresh Pokemon for the starter.
		Pokemon pokemon = new Pokemon();
		pokemon.setSpecies(species);

		String formName = payload.formName() == null ? "" : payload.formName().trim();
		if (!formName.isEmpty()) {
			FormData form = species.getFormByName(formName);
			if (form != null && !isSpecialForm(form)) {
				var currentAspects = pokemon.getForcedAspects();
				if (!form.getAspects().isEmpty()) {
					Set<String> forced = new HashSet<>(currentAspects);
					forced.addAll(form.getAspects());
					// The shiny preference below isn't forced into these aspects —
					// it is set as the real shiny field instead.
					pokemon.setForcedAspects(forced);
				}
			} else {
				formName = ""; // a rejected form is not named in the message below
			}
		}

		// 5a) Shiny — set the actual shiny field.
		boolean shiny = payload.shiny() || shinyStartersRule(player);
		pokemon.setShiny(shiny);

		// Base/total intrinsic scale.
		if (intrinsicScale > 0f) pokemon.setScaleModifier(intrinsicScale);
		// Alpha flag.
		if (isAlpha) pokemon.setAlpha(true);

		// 6) Level 5, fresh aspects/moves, fully healed.
		pokemon.setLevel(5);
		pokemon.setGender(gender);
		pokemon.updateAspects();
		pokemon.initializeMoveset(true);
		pokemon.heal();

		if (isAlpha) applyAlphaStarter(pokemon, alphaScale, alphaRed);

		// 7) Keep a copy in the Synchro team so the Synchro party menu lists it,
		//    and make it the active morph.
		CompoundTag pokemonNbt = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
		pokemonNbt = SynchroPackets.withAspects(pokemonNbt, player);

		CompoundTag team = SynchroAttachments.getSavedTeam(player);
		if (team == null) team = new CompoundTag();
		int slot = SynchroAttachments.firstEmptySlot(team);
		if (slot < 0) slot = 0;
		SynchroAttachments.setSlot(team, slot, pokemonNbt.copy());
		team.putInt("active", slot);
		SynchroAttachments.setSavedTeam(player, team);

		SynchroAttachments.setMorphData(player, pokemonNbt.copy());
		SynchroPackets.broadcastMorphData(player, pokemonNbt);
		SynchroAttachments.setStarterChosen(player);

		// 7b) When enabled, also hand the starter to the real Cobblemon party and
		//     save it as the player's Cobblemon picked starter. Best-effort via
		//     reflection.
		if (SynchroConfig.get().starterJoinsParty) {
			giveAsCobblemonStarter(player, pokemon);
		}

		String displayName = (payload.isAlpha() ? "Alpha " : "")
				+ (shiny ? "shiny " : "")
				+ (formName.isEmpty() ? "" : formName + " ")
				+ species.getName();
		player.displayClientMessage(
				Component.literal("You chose " + displayName + "! Your adventure begins!")
						.withStyle(ChatFormatting.GREEN),
				false
		);
		CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] {} chose starter: {} (level 5)",
				player.getName().getString(), displayName);
	}

	/**
	 * Give the freshly-built starter to the player's REAL Cobblemon party and
	 * mark it as their Cobblemon "picked starter". The player-data flags are
	 * set via reflection; any failure is logged and the Synchro starter is
	 * left as it is.
	 */
	private static void giveAsCobblemonStarter(ServerPlayer player, Pokemon pokemon) {
		try {
			// Build a fresh, self-contained party copy from the NBT blob.
			Pokemon partyMon = Pokemon.Companion.loadFromNBT(
					player.level().registryAccess(), pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag()));
			if (partyMon == null) return;

			PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
			party.add(partyMon);

			Object mgr = Cobblemon.INSTANCE.getPlayerDataManager();
			Object data = mgr.getClass().getMethod("getGenericData", ServerPlayer.class).invoke(mgr, player);
			if (data != null) {
				setFlag(data, "setStarterPrompted", true);
				setFlag(data, "setStarterSelected", true);
				try { data.getClass().getMethod("setStarterUUID", UUID.class).invoke(data, partyMon.getUuid()); }
				catch (NoSuchMethodException ignored) { /* method absent: skip */ }
			}
			CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] {} received their starter in the Cobblemon party too.",
					player.getName().getString());
		} catch (Throwable t) {
			CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Could not hand the starter to the Cobblemon party (Cobblemon's starter flow is unchanged).", t);
		}
	}

	private static void setFlag(Object data, String setter, boolean value) {
		try { data.getClass().getMethod(setter, boolean.class).invoke(data, value); } catch (Throwable ignored) { }
	}

	/** Whether Cobblemon's {@code CobblemonGameRules.SHINY_STARTERS} is on; false if it can't be read. */
	private static boolean shinyStartersRule(ServerPlayer player) {
		try {
			MinecraftServer server = player.getServer();
			return server != null && server.getGameRules().getBoolean(
					CobblemonGameRules.SHINY_STARTERS);
		} catch (Throwable ignored) {
			return false;
		}
	}

	/** Best-effort: record the Alpha bits in the Pokemon's persistent data. */
	private static void applyAlphaStarter(Pokemon pokemon, float scale, boolean red) {
		try {
			pokemon.getPersistentData().putBoolean("is_alpha", true);
			pokemon.getPersistentData().putFloat("alpha_scale", scale);
			pokemon.getPersistentData().putBoolean("alpha_red_eyes", red);
		} catch (Throwable t) {
			CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Failed to record Alpha starter data: " + t.getMessage());
		}
	}

	/** Name- and label-based megas / gigantamax / eternamax / totem forms — these must not be starter options. */
	private static boolean isSpecialForm(FormData form) {
		String n = form.getName().toLowerCase(Locale.ROOT);
		if (n.contains("mega") || n.contains("gigantamax") || n.contains("gmax") || n.contains("eternamax") || n.contains("totem")) return true;
		for (String label : form.getLabels()) {
			String l = label.toLowerCase(Locale.ROOT);
			if (l.contains("mega") || l.contains("gmax") || l.contains("gigantamax")) return true;
		}
		return false;
	}
}
