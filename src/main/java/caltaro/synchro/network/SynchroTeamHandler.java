package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * The Synchro team: hands out the player's saved team (creating it on first use) and receives the
 * team screen's two answers: activate a slot ({@link SynchroActivateSlotPayload}) and the replace
 * chooser's pick for the pending morph ({@link SynchroReplaceSlotPayload}).
 */
public class SynchroTeamHandler {

    public static void register() {
        SynchroNetwork.registerS2CType(SynchroPartyPayload.ID, SynchroPartyPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroChooseReplacePayload.ID, SynchroChooseReplacePayload.CODEC);
        SynchroNetwork.registerC2SReceiver(SynchroActivateSlotPayload.ID, SynchroActivateSlotPayload.CODEC,
                SynchroTeamHandler::handleActivate);
        SynchroNetwork.registerC2SReceiver(SynchroReplaceSlotPayload.ID, SynchroReplaceSlotPayload.CODEC,
                SynchroTeamHandler::handleReplace);
    }

    /** The player's saved team; a new, stored team with no active slot when there was none. */
    public static CompoundTag getOrInitTeam(ServerPlayer player) {
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        if (team == null) {
            team = new CompoundTag();
            team.putInt("active", -1);
            SynchroAttachments.setSavedTeam(player, team);
        }
        return team;
    }

    /**
     * Makes slot {@code slot} the live morph, as {@code /synchro slot activate} does for the
     * player. Returns false (and says so) when the slot is empty.
     */
    static boolean activateSlot(ServerPlayer player, int slot) {
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        CompoundTag slotNbt = (team != null) ? SynchroAttachments.getSlot(team, slot) : null;
        if (slotNbt == null) {
            player.displayClientMessage(Component.literal("Slot " + (slot + 1) + " is empty."), true);
            return false;
        }
        team.putInt("active", slot);
        SynchroAttachments.setSavedTeam(player, team);
        SynchroAttachments.setMorphData(player, slotNbt.copy());
        SynchroPackets.broadcastMorphData(player, slotNbt);
        player.displayClientMessage(Component.literal(
                "Synchro slot " + (slot + 1) + " activated: " + speciesName(player, slotNbt, slot) + "!"), false);
        return true;
    }

    private static void handleActivate(SynchroActivateSlotPayload payload, ServerPlayer player) {
        // Refresh the open team screen so it marks the new active slot and lists its evolutions.
        if (activateSlot(player, payload.slot())) {
            SynchroEvolutionChecker.sendTeamWithEvolutions(player, SynchroAttachments.getSavedTeam(player));
        }
    }

    private static void handleReplace(SynchroReplaceSlotPayload payload, ServerPlayer player) {
        CompoundTag pending = SynchroAttachments.getPendingMorph(player);
        // Nothing is waiting (e.g. a second answer): ignore.
        if (pending == null) return;
        int slot = payload.slot();
        if (slot < 0) {
            SynchroAttachments.clearPendingMorph(player);
            player.displayClientMessage(Component.literal("Synchronization cancelled."), true);
            return;
        }
        if (slot >= SynchroAttachments.SLOTS) return;
        // Same steps as synchronizing into an empty slot with the item.
        CompoundTag team = getOrInitTeam(player);
        SynchroAttachments.setSlot(team, slot, pending.copy());
        team.putInt("active", slot);
        SynchroAttachments.setSavedTeam(player, team);
        SynchroAttachments.setMorphData(player, pending.copy());
        SynchroAttachments.clearPendingMorph(player);
        SynchroPackets.broadcastMorphData(player, pending);
        SynchroMoveParticles.spawnMorphBurst(player);
        player.displayClientMessage(Component.literal(
                "Synchronized with " + speciesName(player, pending, slot) + " (slot " + (slot + 1) + ")!"), false);
    }

    /** The species name for messages; "Slot N" when the data does not load. */
    private static String speciesName(ServerPlayer player, CompoundTag nbt, int slot) {
        Pokemon p = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), nbt);
        return (p != null) ? p.getSpecies().getName() : "Slot " + (slot + 1);
    }
}
