package caltaro.synchro;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import caltaro.synchro.item.SynchroMachineItem;
import caltaro.synchro.network.SynchroPackets;

/**
 * Morphs and Cobblemon battles. While a morphed player is in a battle its morph data carries
 * {@code synchro_in_battle} (the renderer then hides the player), set when the battle starts and
 * cleared when it ends, broadcast each time. With {@code turnBasedBattles}, right-clicking a wild
 * Pokémon as a morph starts a battle between the morph and it. With
 * {@code enableWildPokemonReaction}, a wild Pokémon hurt by a morphed player flees from it.
 */
public final class SynchroBattleManager {

    private SynchroBattleManager() {}

    private static final String IN_BATTLE = "synchro_in_battle";

    public static void register() {
        // Polled each tick rather than hooked on battle events: it also catches a battle that ends
        // without one (a forfeit, a restart), which must not leave the player hidden.
        TickEvent.SERVER_POST.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                setInBattle(player, BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null);
        });
        EntityEvent.LIVING_HURT.register(SynchroBattleManager::onHurt);
    }

    public static EventResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
        // The Synchro Machine keeps its own use on Pokémon.
        if (!SynchroConfig.get().turnBasedBattles || hand != InteractionHand.MAIN_HAND
                || !(player instanceof ServerPlayer sp) || !isWild(entity)
                || sp.getItemInHand(hand).getItem() instanceof SynchroMachineItem) return EventResult.pass();
        Pokemon morph = SynchroPassiveEffects.morphOf(sp);
        if (morph == null) return EventResult.pass();
        // A party of one: the morph itself fights, not the player's Cobblemon party.
        PartyStore party = new PartyStore(sp.getUUID());
        party.add(morph);
        if (!(BattleBuilder.INSTANCE.pve(sp, (PokemonEntity) entity, null, BattleFormat.Companion.getGEN_9_SINGLES(), false,
                false, Cobblemon.INSTANCE.getConfig().getDefaultFleeDistance(), party) instanceof SuccessfulBattleStart)) {
            sp.displayClientMessage(Component.literal("Your " + morph.getSpecies().getName() + " can't battle right now."), true);
        }
        return EventResult.interruptTrue();
    }

    private static boolean isWild(Entity entity) {
        return entity instanceof PokemonEntity pe && pe.getPokemon().getOwnerUUID() == null && pe.getBattleId() == null;
    }

    private static void setInBattle(ServerPlayer player, boolean inBattle) {
        CompoundTag morph = SynchroAttachments.getMorphData(player);
        if (morph == null || morph.isEmpty() || morph.getBoolean(IN_BATTLE) == inBattle) return;
        CompoundTag updated = morph.copy();
        if (inBattle) updated.putBoolean(IN_BATTLE, true);
        else updated.remove(IN_BATTLE);
        SynchroAttachments.setMorphData(player, updated);
        SynchroPackets.broadcastMorphData(player, updated);
    }

    private static EventResult onHurt(LivingEntity entity, DamageSource source, float amount) {
        if (SynchroConfig.get().enableWildPokemonReaction && isWild(entity)
                && source.getEntity() instanceof ServerPlayer player && SynchroPassiveEffects.morphOf(player) != null) {
            // Ten blocks straight away from the player.
            Vec3 to = entity.position().subtract(player.position()).multiply(1, 0, 1).normalize().scale(10).add(entity.position());
            ((PokemonEntity) entity).getNavigation().moveTo(to.x, to.y, to.z, 1.5);
        }
        return EventResult.pass();
    }
}
