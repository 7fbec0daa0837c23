package caltaro.synchro.network;

import com.cobblemon.mod.common.block.HealingMachineBlock;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroPassiveEffects;

/**
 * Using a Cobblemon healing machine while morphed heals every Pokémon of the Synchro team
 * (health, PP and status) and the player. The machine still heals the Cobblemon party as usual.
 */
public class SynchroHealHandler {

    public static void register() {
        InteractionEvent.RIGHT_CLICK_BLOCK.register(SynchroHealHandler::onUseBlock);
    }

    private static EventResult onUseBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        if (hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer sp)
                || !(sp.level().getBlockState(pos).getBlock() instanceof HealingMachineBlock)) return EventResult.pass();
        Pokemon morph = SynchroPassiveEffects.morphOf(sp);
        if (morph == null) return EventResult.pass();
        CompoundTag team = SynchroAttachments.getSavedTeam(sp);
        if (team != null) {
            for (int i = 0; i < SynchroAttachments.SLOTS; i++) {
                CompoundTag slot = SynchroAttachments.getSlot(team, i);
                Pokemon member = slot == null ? null : Pokemon.Companion.loadFromNBT(sp.level().registryAccess(), slot);
                if (member == null) continue;
                member.heal();
                SynchroAttachments.setSlot(team, i, SynchroPassiveEffects.save(sp, member, slot));
            }
            SynchroAttachments.setSavedTeam(sp, team);
        }
        // The live morph last: it also rewrites the active slot and tells the clients.
        morph.heal();
        SynchroPassiveEffects.saveMorph(sp, morph);
        sp.setHealth(sp.getMaxHealth());
        sp.displayClientMessage(Component.literal("Your Synchro team is fully healed."), true);
        return EventResult.pass();
    }
}
