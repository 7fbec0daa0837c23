/*
 * Handles the server side of the open-team key. It answers by sending the player's saved team,
 * creating an empty one on first use, along with the evolutions the active morph can take. With
 * requireItem on, the request is refused with an action-bar message unless a Synchro Machine is in
 * hand.
 */
package caltaro.synchro.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;

/**
 * Server handler for the open-team key ({@link SynchroOpenMenuPayload}): sends the team screen,
 * with {@code requireItem} on only while the player holds a Synchro Machine.
 */
public class SynchroOpenMenuHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroOpenMenuPayload.ID, SynchroOpenMenuPayload.CODEC,
                SynchroOpenMenuHandler::handle);
    }

    private static void handle(SynchroOpenMenuPayload payload, ServerPlayer player) {
        if (SynchroConfig.get().requireItem && !holdsMachine(player)) {
            player.displayClientMessage(Component.literal("Synchro Machine item required to open team menu"), true);
            return;
        }
        SynchroEvolutionChecker.sendTeamWithEvolutions(player, SynchroTeamHandler.getOrInitTeam(player));
    }

    private static boolean holdsMachine(ServerPlayer player) {
        // Loops over every hand, so the machine counts in the off hand as well as the main hand.
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).is(CobblemonSynchroMachine.SYNCHRO_MACHINE.get())) return true;
        }
        return false;
    }
}
