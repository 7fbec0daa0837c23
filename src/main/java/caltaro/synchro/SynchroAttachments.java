package caltaro.synchro;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroStarterListPayload;
import caltaro.synchro.network.SynchroToggleMorphHandler;

/**
 * Per-player Synchro state: the live morph, the saved team of six slots, the pending morph
 * waiting for the replace chooser, stat boosts, the personal speed and the starter flag.
 *
 * <p>The server keeps it in one {@link SavedData} on the overworld, keyed by player UUID, so it
 * survives relogs and restarts. Clients only know the morphs the server told them about
 * ({@link SynchroMorphPayload}); {@link #getMorphData(Player)} answers from those on the client.
 *
 * <p>Saved layout: {@code players -> <uuid> -> {morph, team, pending, boosts, speed, starterChosen}};
 * a team is {@code {active: int (-1 = none), slot0..slot5: Pokémon NBT}}. Getters hand out the
 * stored tags; callers write changes back through the setters, which mark the data dirty.
 */
public final class SynchroAttachments {

    private SynchroAttachments() {}

    private static final String DATA_NAME = CobblemonSynchroMachine.MOD_ID;
    private static final String MORPH = "morph", TEAM = "team", PENDING = "pending", BOOSTS = "boosts",
            SPEED = "speed", STARTER = "starterChosen";
    public static final int SLOTS = 6;

    /** Client copy of every player's morph, filled by the morph payload receiver. */
    private static final Map<UUID, CompoundTag> CLIENT_MORPHS = new HashMap<>();

    /** The saved data itself: one compound per player UUID. */
    private static final class Store extends SavedData {
        final CompoundTag players;

        Store(CompoundTag players) { this.players = players; }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.put("players", players);
            return tag;
        }
    }

    // No data fixer: the layout is the mod's own and has never changed.
    private static final SavedData.Factory<Store> FACTORY = new SavedData.Factory<>(
            () -> new Store(new CompoundTag()), (tag, registries) -> new Store(tag.getCompound("players")), null);

    private static Store store(ServerPlayer player) {
        return player.getServer().overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static CompoundTag data(ServerPlayer player) {
        CompoundTag players = store(player).players;
        String key = player.getUUID().toString();
        if (!players.contains(key)) players.put(key, new CompoundTag());
        return players.getCompound(key);
    }

    /** A stored tag, or null when it is missing or empty. */
    private static CompoundTag getTag(ServerPlayer player, String key) {
        CompoundTag tag = data(player).getCompound(key);
        return tag.isEmpty() ? null : tag;
    }

    private static void put(ServerPlayer player, String key, CompoundTag value) {
        if (value == null) data(player).remove(key);
        else data(player).put(key, value);
        store(player).setDirty();
    }

    // ── Morph ────────────────────────────────────────────────────────────────

    /** The player's morph, or null when not morphed. Works for client players too. */
    public static CompoundTag getMorphData(Player player) {
        if (player.level().isClientSide()) return CLIENT_MORPHS.get(player.getUUID());
        return getTag((ServerPlayer) player, MORPH);
    }

    public static void setMorphData(ServerPlayer player, CompoundTag morph) { put(player, MORPH, morph); }

    public static void clearMorphData(ServerPlayer player) { put(player, MORPH, null); }

    /** Client side: what a {@link SynchroMorphPayload} said about this player; an empty tag clears. */
    public static void setClientMorphData(UUID player, CompoundTag morph) {
        if (morph == null || morph.isEmpty()) CLIENT_MORPHS.remove(player);
        else CLIENT_MORPHS.put(player, morph);
    }

    // ── Team ─────────────────────────────────────────────────────────────────

    /** The saved team, or null when the player never had one. */
    public static CompoundTag getSavedTeam(ServerPlayer player) { return getTag(player, TEAM); }

    public static void setSavedTeam(ServerPlayer player, CompoundTag team) { put(player, TEAM, team); }

    /** Slot {@code index} (0..5) of a team, or null when it is empty. */
    public static CompoundTag getSlot(CompoundTag team, int index) {
        CompoundTag slot = team.getCompound("slot" + index);
        return slot.isEmpty() ? null : slot;
    }

    public static void setSlot(CompoundTag team, int index, CompoundTag pokemon) { team.put("slot" + index, pokemon); }

    public static void clearSlot(CompoundTag team, int index) { team.remove("slot" + index); }

    /** The lowest empty slot, or -1 when all six are taken. */
    public static int firstEmptySlot(CompoundTag team) {
        for (int i = 0; i < SLOTS; i++) if (getSlot(team, i) == null) return i;
        return -1;
    }

    /**
     * True while an active slot holds a Pokémon. Severing only clears "active", so a severed
     * player in single-morph mode may bond again.
     */
    public static boolean hasAnyMorph(CompoundTag team) {
        int active = team.contains("active") ? team.getInt("active") : -1;
        return active >= 0 && getSlot(team, active) != null;
    }

    // ── Pending morph, stat boosts, speed, starter ───────────────────────────

    /** The Pokémon waiting for the replace chooser's answer, or null. */
    public static CompoundTag getPendingMorph(ServerPlayer player) { return getTag(player, PENDING); }

    public static void setPendingMorph(ServerPlayer player, CompoundTag pokemon) { put(player, PENDING, pokemon); }

    public static void clearPendingMorph(ServerPlayer player) { put(player, PENDING, null); }

    /** Never null: an empty tag when there are no boosts. */
    public static CompoundTag getStatBoosts(ServerPlayer player) {
        CompoundTag boosts = getTag(player, BOOSTS);
        return boosts != null ? boosts : new CompoundTag();
    }

    public static void setStatBoosts(ServerPlayer player, CompoundTag boosts) { put(player, BOOSTS, boosts); }

    /** The personal speed multiplier, 1.0 until set. */
    public static float getPersonalSpeed(ServerPlayer player) {
        CompoundTag data = data(player);
        return data.contains(SPEED) ? data.getFloat(SPEED) : 1.0f;
    }

    /** Stored clamped to 0.25..4.0, the range the speed command offers. */
    public static void setPersonalSpeed(ServerPlayer player, float speed) {
        data(player).putFloat(SPEED, Math.max(0.25f, Math.min(4.0f, speed)));
        store(player).setDirty();
    }

    public static boolean hasChosenStarter(ServerPlayer player) { return data(player).getBoolean(STARTER); }

    public static void setStarterChosen(ServerPlayer player) {
        data(player).putBoolean(STARTER, true);
        store(player).setDirty();
    }

    // ── Events ───────────────────────────────────────────────────────────────

    public static void register() {
        SynchroNetwork.registerS2CType(SynchroMorphPayload.ID, SynchroMorphPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroStarterListPayload.ID, SynchroStarterListPayload.CODEC);
        PlayerEvent.PLAYER_JOIN.register(SynchroAttachments::onJoin);
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd, reason) -> onRespawn(player, conqueredEnd));
    }

    private static void onJoin(ServerPlayer joiner) {
        // Everyone, the joiner included, hears the joiner's state; an empty tag too, so no client
        // keeps a stale morph for this UUID.
        CompoundTag own = getMorphData(joiner);
        CompoundTag ownOrEmpty = own != null ? own : new CompoundTag();
        SynchroPackets.sendMorphDataTo(joiner, joiner, ownOrEmpty);
        for (ServerPlayer other : joiner.getServer().getPlayerList().getPlayers()) {
            if (other == joiner) continue;
            CompoundTag morph = getMorphData(other);
            if (morph != null) SynchroPackets.sendMorphDataTo(joiner, other, morph);
            SynchroPackets.sendMorphDataTo(other, joiner, ownOrEmpty);
        }
        if (CobblemonSynchroMachine.isStartAsPokemon(joiner) && !hasChosenStarter(joiner)) {
            SynchroNetwork.send(joiner, new SynchroStarterListPayload(SynchroStarterConfig.resolveStarterList()));
        }
    }

    private static void onRespawn(ServerPlayer player, boolean conqueredEnd) {
        CompoundTag morph = getMorphData(player);
        if (morph == null) return;
        // Leaving the End is no death, so the morph stays then too. The respawned entity is new
        // on every client, so it is told again.
        if (conqueredEnd || SynchroConfig.get().keepSyncedOnRespawn) {
            SynchroPackets.broadcastMorphData(player, morph);
            return;
        }
        // Severed as with the item; the team, starter flag and speed stay.
        SynchroToggleMorphHandler.sever(player, "Your Synchro connection was lost when you fell.");
        CobblemonSynchroMachine.LOGGER.debug("[SynchroMachine] {} respawned; morph cleared.", player.getName().getString());
    }
}
