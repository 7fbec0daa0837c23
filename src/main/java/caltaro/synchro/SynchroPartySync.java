package caltaro.synchro;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.tms.TMMoveManager;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.network.SynchroPackets;

/**
 * Morph ↔ party-member sync: when a morphed-in Pokemon gains XP, learns moves, or evolves, the
 * party slot carrying the same UUID follows along (and vice versa for evolution).
 */
public final class SynchroPartySync {

    private SynchroPartySync() {}

    /** Copy XP (and optionally moves) from the morph to the matching party slot. */
    public static void mirror(ServerPlayer player, Pokemon morph) {
        // XP copying is gated by syncXpToParty. Moves are copied only if syncMorphWithParty is
        // also on.
        if (!SynchroConfig.get().syncXpToParty) return;
        if (player == null || morph == null) return;

        // Transform-target morphs aren't party members; never overwrite a party slot from one.
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        // The transform-target check runs before the party is read, so a party member with the
        // same UUID is left untouched.
        if (morphData != null && morphData.contains("synchro_transform_target")) return;

        UUID uuid = morph.getUuid();
        if (uuid == null) return;

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            if (party == null) return;

            var partyMon = party.get(uuid);
            if (partyMon == null) return;

            // Same instance: nothing to copy.
            if (partyMon == morph) return;

            // Skipped when the values are equal, so no level recalculation runs.
            if (partyMon.getExperience() != morph.getExperience()) {
                // Use the level-recalc path so the party member's level matches its new experience
                partyMon.setExperienceAndUpdateLevel(morph.getExperience());
            }

            if (SynchroConfig.get().syncMorphWithParty) {
                // Replaces the party member's move set with the morph's move set.
                partyMon.getMoveSet().copyFrom(morph.getMoveSet());
            }
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug(
                    "[SynchroMachine] Party XP mirror failed for {}", player.getName().getString(), t);
        }
    }

    /** Party mon changed species → pull the new species back into the morph data. Returns true
     *  when the morph evolved. */
    public static boolean pullEvolution(ServerPlayer player, Pokemon morph) {
        // Gated only by syncMorphWithParty; syncXpToParty does not affect evolution pulls.
        if (!SynchroConfig.get().syncMorphWithParty) return false;
        if (player == null || morph == null) return false;

        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.isEmpty()) return false;
        // Transform-target morphs aren't tied to a party member.
        if (morphData.contains("synchro_transform_target")) return false;
        UUID uuid = morph.getUuid();
        if (uuid == null) return false;

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            if (party == null) return false;
            var partyMon = party.get(uuid);
            if (partyMon == null || partyMon == morph) return false;
            String partySpecies = partyMon.getSpecies().getName();
            // Compared by species name, ignoring case. A form change within the same species is
            // not pulled.
            if (partySpecies.equalsIgnoreCase(morph.getSpecies().getName())) return false;

            RegistryAccess registryAccess = player.level().registryAccess();
            // The party member's full saved state becomes the new morph data, replacing the old
            // morph data entirely.
            var nbt = partyMon.saveToNBT(registryAccess, new CompoundTag());
            if (nbt == null || nbt.isEmpty()) return false;

            // The morph data and the saved-team slot each get their own copy, so the two tags
            // never share one mutable instance.
            SynchroAttachments.setMorphData(player, nbt.copy());
            var savedTeam = SynchroAttachments.getSavedTeam(player);
            if (savedTeam != null) {
                // A missing "active" key gives -1, which leaves the saved team unchanged.
                int active = savedTeam.contains("active") ? savedTeam.getInt("active") : -1;
                if (active >= 0) { SynchroAttachments.setSlot(savedTeam, active, nbt.copy());
                    SynchroAttachments.setSavedTeam(player, savedTeam); }
            }
            // Broadcast only after both attachments are updated, so clients receive the stored
            // state.
            SynchroPackets.broadcastMorphData(player, nbt);
            player.displayClientMessage(Component.literal(
                    "Your bond shifts — you are now " + partySpecies + "!")
                    .withStyle(ChatFormatting.GOLD), false);
            return true;
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug(
                    "[SynchroMachine] Party evolution pull failed for {}", player.getName().getString(), t);
            return false;
        }
    }

    /** Push {@code evolvedMorph} into the party slot sharing its UUID: species, aspects and
     *  moves. The party member's level is left as it is. */
    public static void pushEvolution(ServerPlayer player, Pokemon evolvedMorph) {
        if (!SynchroConfig.get().syncMorphWithParty) return;
        if (player == null || evolvedMorph == null) return;
        UUID uuid = evolvedMorph.getUuid();
        if (uuid == null) return;
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            if (party == null) return;
            var partyMon = party.get(uuid);
            if (partyMon == null || partyMon == evolvedMorph) return;
            if (partyMon.getSpecies().getName().equalsIgnoreCase(
                    evolvedMorph.getSpecies().getName())) return; // already in sync
            // Aspects are recomputed after the species changes, so they match the new species.
            // Experience and level are not touched.
            partyMon.setSpecies(evolvedMorph.getSpecies());
            partyMon.updateAspects();
            partyMon.getMoveSet().copyFrom(evolvedMorph.getMoveSet());
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug(
                    "[SynchroMachine] Party evolution push failed for {}", player.getName().getString(), t);
        }
    }

    /** Sync the morph's TMs into the player's TM data. */
    public static void unlockTMsFrom(ServerPlayer player, Pokemon morph) {
        // Not gated by any config flag; it runs whenever both arguments are non-null.
        if (player == null || morph == null) return;
        try {
            TMMoveManager tmData =
                    Cobblemon.INSTANCE.getPlayerDataManager().getTMData(player);
            // A null TM manager is skipped without logging.
            if (tmData != null) tmData.syncTMsFromPokemon(morph);
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug(
                    "[SynchroMachine] TM unlock sync failed for {}", player.getName().getString(), t);
        }
    }
}
