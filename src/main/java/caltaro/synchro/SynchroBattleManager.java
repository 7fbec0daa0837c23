package caltaro.synchro;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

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

    /** By player, the morph fighting in a battle started here; it keeps the fight's outcome. */
    private static final Map<UUID, Pokemon> FIGHTERS = new HashMap<>();
    private static int tick = 0;

    public static void register() {
        CobblemonEvents.BATTLE_STARTED_POST.subscribe(Priority.NORMAL, event -> {
            for (ServerPlayer player : event.getBattle().getPlayers()) setInBattle(player, true);
            return Unit.INSTANCE;
        });
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, event -> {
            event.getBattle().getPlayers().forEach(SynchroBattleManager::battleEnded);
            return Unit.INSTANCE;
        });
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, event -> {
            event.getBattle().getPlayers().forEach(SynchroBattleManager::battleEnded);
            return Unit.INSTANCE;
        });
        TickEvent.SERVER_POST.register(server -> {
            // A battle that ends without an event (a forfeit, a restart) must not leave the player hidden.
            if (++tick < 20) return;
            tick = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) == null) battleEnded(player);
            }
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
        BattleStartResult result = BattleBuilder.INSTANCE.pve(sp, (PokemonEntity) entity, null,
                BattleFormat.Companion.getGEN_9_SINGLES(), false, false,
                Cobblemon.INSTANCE.getConfig().getDefaultFleeDistance(), party);
        if (result instanceof SuccessfulBattleStart) {
            FIGHTERS.put(sp.getUUID(), morph);
        } else {
            sp.displayClientMessage(Component.literal("Your " + morph.getSpecies().getName() + " can't battle right now."), true);
        }
        return EventResult.interruptTrue();
    }

    private static boolean isWild(Entity entity) {
        return entity instanceof PokemonEntity pe && pe.getPokemon().getOwnerUUID() == null && pe.getBattleId() == null;
    }

    private static void battleEnded(ServerPlayer player) {
        Pokemon fought = FIGHTERS.remove(player.getUUID());
        Pokemon current = fought == null ? null : SynchroPassiveEffects.morphOf(player);
        // The morph keeps the health, PP, status and experience of its fight, unless it was
        // unsynced or swapped meanwhile.
        if (current != null && current.getUuid().equals(fought.getUuid())) SynchroPassiveEffects.saveMorph(player, fought);
        setInBattle(player, false);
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
            double dx = entity.getX() - player.getX(), dz = entity.getZ() - player.getZ();
            double length = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            ((PokemonEntity) entity).getNavigation().moveTo(entity.getX() + dx / length * 10.0, entity.getY(),
                    entity.getZ() + dz / length * 10.0, 1.5);
        }
        return EventResult.pass();
    }
}
