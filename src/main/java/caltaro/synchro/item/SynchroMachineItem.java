/*
 * Server-side handling for the Synchro Machine item. Using it on a Pokémon entity saves that
 * Pokémon to NBT and puts it into the player's saved team. Using it in the air while sneaking
 * severs the bond, and using it in the air otherwise sends the team to the client.
 * interactLivingEntity runs its refusals in a fixed order (playing as a Pokémon, legendary block,
 * blacklist, ownership, single-morph) before any slot is written. The team compound's "active" int
 * is set to the new slot on sync and to -1 on sever.
 */
package caltaro.synchro.item;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAlphaCompat;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.SynchroStarterConfig;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveParticles;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

/**
 * The Synchro Machine. Its functions:
 * <ul>
 *   <li>Right-click on a Pok\u00E9mon: synchronize with it (adds it to your team)</li>
 *   <li>Right-click in the air (use): open your team</li>
 *   <li>Sneak + right-click: sever the connection</li>
 * </ul>
 */
public class SynchroMachineItem extends Item {

    public SynchroMachineItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Any entity that is not a Pokémon returns PASS, so normal entity interaction goes ahead.
        if (!(target instanceof PokemonEntity pokemonEntity)) return InteractionResult.PASS;

        // The client only reports success; every check and state change below runs on the server.
        if (player.level().isClientSide()) return InteractionResult.sidedSuccess(true);

        ServerPlayer sp = (ServerPlayer) player;

        // Synchro-as-Pok\u00E9mon players can't synchronize with other Pok\u00E9mon.
        if (CobblemonSynchroMachine.isStartAsPokemon(sp)) {
            sp.displayClientMessage(Component.literal("You can't synchronize with other Pok\u00E9mon while playing as one."), true);
            return InteractionResult.SUCCESS;
        }

        Pokemon pokemon = pokemonEntity.getPokemon();
        // The species is already resolved, so this goes straight to its labels; a species whose
        // labels cannot be read counts as not legendary and is allowed.
        if (SynchroConfig.get().blockLegendaryMorphs && SynchroStarterConfig.isLegendary(pokemon.getSpecies())) {
            sp.displayClientMessage(Component.literal("The Synchro Machine can't bond with a Pok\u00E9mon this powerful."), true);
            return InteractionResult.SUCCESS;
        }
        // The blacklist check always runs by species name, whatever blockLegendaryMorphs is set
        // to.
        if (SynchroConfig.isBlacklisted(pokemon.getSpecies().getName())) {
            sp.displayClientMessage(Component.literal("This Pok\u00E9mon can't be synchronized with."), true);
            return InteractionResult.SUCCESS;
        }
        if (SynchroConfig.get().requireOwnership) {
            UUID owner = pokemon.getOwnerUUID();
            // A wild Pokémon has a null owner, so it is refused whenever requireOwnership is on.
            if (owner == null || !owner.equals(sp.getUUID())) {
                sp.displayClientMessage(Component.literal("You can only synchronize with your own Pok\u00E9mon."), true);
                return InteractionResult.SUCCESS;
            }
        }

        CompoundTag pokemonData = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
        // An empty or missing snapshot stops here, before the alpha hook or any team change.
        if (pokemonData == null || pokemonData.isEmpty()) return InteractionResult.PASS;

        // Alpha compat hook for the newly synchronized Pok\u00E9mon.
        SynchroAlphaCompat.onSync(sp, pokemon, pokemonData);

        // Load (or create) the player's saved team.
        CompoundTag team = SynchroTeamHandler.getOrInitTeam(sp);

        // In single-morph mode any filled slot refuses the sync, even when free slots remain.
        if (SynchroConfig.get().singleMorphMode && SynchroAttachments.hasAnyMorph(team)) {
            sp.displayClientMessage(Component.literal("You're bonded to one Pok\u00E9mon \u2014 sever the bond before synchronizing with another."), true);
            return InteractionResult.SUCCESS;
        }

        // A negative result means no free slot and leads to the replace chooser below.
        int emptySlot = SynchroAttachments.firstEmptySlot(team);
        if (emptySlot >= 0) {
            // Each store gets its own copy of the snapshot, so the team slot, the morph mirror and
            // the broadcast never share one mutable compound.
            SynchroAttachments.setSlot(team, emptySlot, pokemonData.copy());
            // The newly synchronized Pokémon becomes the active slot at once.
            team.putInt("active", emptySlot);
            SynchroAttachments.setSavedTeam(sp, team);
            // Keep the legacy morph mirror pointing at the newest morph.
            SynchroAttachments.setMorphData(sp, pokemonData.copy());
            SynchroPackets.broadcastMorphData(sp, pokemonData);
            SynchroMoveParticles.spawnMorphBurst(sp);
            // The slot is shown counting from 1: index 0 is reported as "slot 1".
            sp.displayClientMessage(Component.literal("Synchronized with " + pokemon.getSpecies().getName() + " (slot " + (emptySlot + 1) + ")!"), false);
        } else {
            // Team full - open the replace chooser with current team.
            SynchroAttachments.setPendingMorph(sp, pokemonData.copy());
            // Copies go to withTeamAspects and withAspects, so the saved team and the pending
            // snapshot are not the compounds being extended.
            CompoundTag teamWithAspects = SynchroPackets.withTeamAspects(team.copy(), sp);
            CompoundTag morphWithAspects = SynchroPackets.withAspects(pokemonData.copy(), sp);
            SynchroNetwork.send(sp, new SynchroChooseReplacePayload(teamWithAspects, morphWithAspects));
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Sneak-use always severs; on the client it only returns success.
        if (player.isShiftKeyDown()) {
            // Sever connection.
            if (!world.isClientSide() && player instanceof ServerPlayer sp) {
                CompoundTag team = SynchroTeamHandler.getOrInitTeam(sp);
                // Setting active to -1 drops the selection but leaves every saved slot in the
                // team.
                team.putInt("active", -1);
                SynchroAttachments.setSavedTeam(sp, team);
                SynchroAttachments.clearMorphData(sp);
                // The stat boosts are reset to an empty compound, and flight and speed modifiers
                // are released along with the morph data.
                SynchroAttachments.setStatBoosts(sp, new CompoundTag());
                SynchroPassiveEffects.releaseFlight(sp);
                SynchroPassiveEffects.clearSpeedModifiers(sp);
                // Alpha: clear its modifiers.
                SynchroAlphaCompat.clearAlphaModifiers(sp);
                sp.displayClientMessage(Component.literal("Synchro connection severed."), false);
                // An empty compound is broadcast through the same call used on sync, so clients
                // get no morph data.
                SynchroPackets.broadcastMorphData(sp, new CompoundTag());
                SynchroMoveParticles.spawnDemorphBurst(sp);
            }
            return InteractionResultHolder.success(stack);
        }

        // A plain use loads or creates the team and hands it to SynchroEvolutionChecker to send to
        // the player.
        if (!world.isClientSide() && player instanceof ServerPlayer sp) {
            CompoundTag team = SynchroTeamHandler.getOrInitTeam(sp);
            SynchroEvolutionChecker.sendTeamWithEvolutions(sp, team);
        }
        return InteractionResultHolder.success(stack);
    }
}
