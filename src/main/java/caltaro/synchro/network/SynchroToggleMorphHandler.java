package caltaro.synchro.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAlphaCompat;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Server handler for the toggle-morph key ({@link SynchroToggleMorphPayload}): a morphed player
 * severs the bond (the team is kept); an unmorphed one becomes the team's first filled slot.
 */
public class SynchroToggleMorphHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroToggleMorphPayload.ID, SynchroToggleMorphPayload.CODEC,
                SynchroToggleMorphHandler::handle);
    }

    private static void handle(SynchroToggleMorphPayload payload, ServerPlayer player) {
        CompoundTag morph = SynchroAttachments.getMorphData(player);
        if (morph != null && !morph.isEmpty()) {
            sever(player, "Synchro connection severed.");
            SynchroMoveParticles.spawnDemorphBurst(player);
            return;
        }
        CompoundTag team = SynchroTeamHandler.getOrInitTeam(player);
        int slot = -1;
        for (int i = 0; i < SynchroAttachments.SLOTS && slot < 0; i++) if (SynchroAttachments.getSlot(team, i) != null) slot = i;
        if (slot < 0) {
            player.displayClientMessage(Component.literal("Your Synchro team is empty."), true);
            return;
        }
        SynchroTeamHandler.activateSlot(player, slot);
    }

    /**
     * The same steps as sneak-using the Synchro Machine (keep the two in step); a respawn without
     * keepSyncedOnRespawn severs this way too. The team is kept.
     */
    public static void sever(ServerPlayer player, String message) {
        CompoundTag team = SynchroTeamHandler.getOrInitTeam(player);
        team.putInt("active", -1);
        SynchroAttachments.setSavedTeam(player, team);
        SynchroAttachments.clearMorphData(player);
        SynchroAttachments.setStatBoosts(player, new CompoundTag());
        SynchroPassiveEffects.releaseFlight(player);
        SynchroPassiveEffects.clearSpeedModifiers(player);
        SynchroAlphaCompat.clearAlphaModifiers(player);
        player.displayClientMessage(Component.literal(message), false);
        SynchroPackets.broadcastMorphData(player, new CompoundTag());
    }
}
