/*
 * Drives the Synchro Machine through the game harness inherited from GameTest. Each test uses the
 * machine item on spawned Pokémon, uses it in the air with and without sneaking, presses key
 * bindings or sends chat commands. It then asserts on the saved team tag, on the morph data of
 * both the server player and the client player, on abilities and attributes, and on the text
 * returned by told(). The helpers read a player's morph species and saved team and create Pokémon
 * entities that also sit in a player's party. Config and game-rule changes, whether made by
 * command or by writing SynchroConfig.get() directly, stay in force for the rest of a test, so
 * later steps are planned around them.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroReplaceSlotPayload;
import caltaro.synchro.screen.SynchroTeamScreen;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class TeamAndMorphTest extends GameTest {
    /**
     * Item id passed to game.hold, so that the uses and key presses that follow happen with the
     * machine in hand.
     */
    static final String MACHINE = "cobblemon_synchro_machine:synchro_machine";

    /**
     * Gives null when the player has no morph data, so assertNull(morphSpecies(...)) checks that
     * no morph is active; otherwise it gives the namespaced species id, such as
     * "cobblemon:bulbasaur".
     */
    String morphSpecies(ServerPlayer p) {
        CompoundTag m = SynchroAttachments.getMorphData(p);
        return m == null ? null : m.getString("Species");
    }

    /**
     * The test player's saved team; its "active" int is the zero-based index of the active slot,
     * or -1 after severing, and getSlot takes the same zero-based index, so the message "slot 1"
     * goes with active 0.
     */
    CompoundTag team() { return SynchroAttachments.getSavedTeam(player()); }

    /**
     * The created Pokémon is added to p's party and is also the one the spawned entity wraps, so
     * an entity made for the test player passes the ownership check, while one made for another
     * player does not.
     */
    PokemonEntity ownedBy(ServerPlayer p, String props) {
        Pokemon pokemon = PokemonProperties.Companion.parse(props).create();
        Cobblemon.INSTANCE.getStorage().getParty(p).add(pokemon);
        PokemonEntity e = new PokemonEntity(game.level(), pokemon);
        e.moveTo(0.5, game.level().groundLevel, 2.5, 0, 0);
        game.level().addFreshEntity(e);
        return e;
    }

    // Job 1: the machine on a Pokémon: first empty slot, refusals, replace chooser.
    @Test
    void machineOnPokemonSynchronizesRefusesAndReplaces() {
        // With an empty team, the first Pidgey goes into slot 1 (index 0) and becomes the active
        // morph at once.
        game.hold(MACHINE);
        game.useOn(game.spawn("pidgey level=5"));
        assertTrue(told().contains("Synchronized with Pidgey (slot 1)!"), told());
        assertEquals(0, team().getInt("active"));
        // The client player's copy is checked too, so the morph must have reached the client and
        // not only the server.
        assertEquals("cobblemon:pidgey", SynchroAttachments.getMorphData(game.client.player).getString("Species"));

        // The rule is on only around the Squirtle use, so the later uses run with it off.
        game.server.getGameRules().getRule(CobblemonSynchroMachine.START_AS_POKEMON).set(true, game.server);
        game.useOn(game.spawn("squirtle"));
        game.server.getGameRules().getRule(CobblemonSynchroMachine.START_AS_POKEMON).set(false, game.server);
        // Five uses follow, each meant to be refused for its own reason, in the order of the texts
        // checked below: the rule above, a legendary, a blacklisted species, another player's
        // Pokémon under requireOwnership, and a second morph in single-morph mode while the Pidgey
        // is still active.
        game.chat("/synchro config blocklegendarymorphs true");
        game.useOn(game.spawn("mewtwo"));
        game.chat("/synchro blacklist add zorua");
        game.useOn(game.spawn("zorua"));
        game.chat("/synchro config requireownership true");
        game.useOn(ownedBy(game.join("Alex"), "squirtle"));
        // This setting is written on the config object directly rather than by command, and it is
        // switched back off before the replace flow.
        SynchroConfig.get().singleMorphMode = true;
        game.useOn(ownedBy(player(), "charmander"));
        for (String refusal : new String[] {"while playing as one", "this powerful", "can't be synchronized with",
                "only synchronize with your own", "sever the bond before synchronizing"})
            assertTrue(told().contains(refusal), refusal);
        // Index 1 staying empty shows that none of the five refused uses took a slot.
        assertNull(SynchroAttachments.getSlot(team(), 1));

        // The blacklist, ownership and legendary settings are still on, but an owned,
        // non-legendary Charmander passes them all.
        SynchroConfig.get().singleMorphMode = false;
        // Command slot numbers count from 1, so slots 2–6 are indices 1–5; with the Pidgey at
        // index 0 the team is full, which makes the next use open the replace chooser instead of
        // filling a slot.
        for (int s = 2; s <= 6; s++) game.chat("/synchro slot set " + s + " ditto");
        PokemonEntity charmander = ownedBy(player(), "charmander level=7");
        game.useOn(charmander);
        assertInstanceOf(SynchroTeamScreen.class, game.client.screen);
        // An index of -1 cancels: the pending morph stored by the use is dropped and nothing is
        // replaced.
        SynchroNetwork.sendToServer(new SynchroReplaceSlotPayload(-1));
        assertTrue(told().contains("Synchronization cancelled."));
        assertNull(SynchroAttachments.getPendingMorph(player()));
        // Using the machine again stores a fresh pending morph, which the replace payload then
        // consumes.
        game.useOn(charmander);
        assertNotNull(SynchroAttachments.getPendingMorph(player()));
        // Index 2 (command slot 3, a Ditto) is overwritten, made active and applied as the morph,
        // and the pending morph is cleared.
        SynchroNetwork.sendToServer(new SynchroReplaceSlotPayload(2));
        assertEquals("cobblemon:charmander", SynchroAttachments.getSlot(team(), 2).getString("Species"));
        assertEquals(2, team().getInt("active"));
        assertEquals("cobblemon:charmander", morphSpecies(player()));
        assertNull(SynchroAttachments.getPendingMorph(player()));
    }

    // Job 2: the machine in the air sends the team with evolutions; sneaking severs.
    @Test
    void airUseOpensTeamAndSneakSevers() {
        game.hold(MACHINE);
        // Level 20 is past Pidgey's evolution level, which is why the team screen is expected to
        // list "Evolve: Pidgeotto".
        game.useOn(game.spawn("pidgey level=20"));
        // With personal speed 2 and 25 ticks run, the Pidgey morph is expected to give flight and
        // to carry at least one movement-speed modifier.
        game.chat("/synchro speed 2");
        game.tick(25);
        assertTrue(player().getAbilities().mayfly);
        assertFalse(player().getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().isEmpty());
        // An air use without sneaking only opens the team screen and leaves the morph alone.
        game.use(false);
        assertInstanceOf(SynchroTeamScreen.class, game.client.screen);
        assertTrue(String.join("\n", game.render()).contains("Evolve: Pidgeotto"));

        // A sneaking air use severs the connection: morph data is cleared on both sides, flight
        // and speed modifiers go, and active becomes -1, but the Pidgey stays saved at index 0.
        game.use(true);
        assertTrue(told().contains("Synchro connection severed."));
        assertNull(SynchroAttachments.getMorphData(player()));
        assertNull(SynchroAttachments.getMorphData(game.client.player));
        assertFalse(player().getAbilities().mayfly);
        assertTrue(player().getAttribute(Attributes.MOVEMENT_SPEED).getModifiers().isEmpty());
        assertEquals(-1, team().getInt("active"));
        assertNotNull(SynchroAttachments.getSlot(team(), 0));
    }

    // Job 3: the admin commands on a player, with what they print.
    @Test
    void adminCommandsOnAPlayer() {
        ServerPlayer alex = game.join("Alex");
        // Alex's own commands leave out the target and act on Alex, so Alex gets permission level
        // 4 for them to be accepted.
        alex.permissionLevel = 4;
        game.chat("/synchro morph Alex pikachu level=10");
        game.chat("/synchro edit Alex level=11");
        game.chat("/synchro slot set 3 pidgey Alex");
        game.chat("/synchro slot edit 3 Alex level=7");
        game.chat(alex, "/synchro edit level=12");
        game.chat("/synchro restorepp Alex");
        game.chat("/synchro teach Alex thunderbolt");
        game.chat("/synchro speed 2 Alex");
        game.chat("/synchro unsync Alex");
        // After the unsync, this second restorepp finds no active morph and reports that instead.
        game.chat("/synchro restorepp Alex");
        game.chat(alex, "/synchro slot set 2 bulbasaur");
        // Slot 2 becomes Alex's active morph, so the edit that follows refreshes the morph and the
        // clear disconnects it; activating the now empty slot then reports it empty.
        game.chat("/synchro slot activate 2 Alex");
        game.chat(alex, "/synchro slot edit 2 level=30");
        game.chat("/synchro slot list Alex");
        game.chat("/synchro slot clear 2 Alex");
        game.chat("/synchro slot activate 2 Alex");
        // Texts the test player must see as the sender of the commands; each failure message
        // prints the whole log.
        for (String line : new String[] {"Morphed Alex into Pikachu", "Edited Alex's active morph: level=11",
                "Set slot 3 to Pidgey for Alex", "Edited slot 3 for Alex: level=7", "Restored PP for Alex",
                "Alex has no active Synchro morph.", "Unsynced Alex", "Activated slot 2 (Bulbasaur) for Alex",
                "Slot 2: §eBulbasaur§r Lv.30 §a◄ active", "Cleared slot 2 for Alex", "Slot 2 is empty."})
            assertTrue(told().contains(line), line + "\n" + told());
        // Texts Alex must see as the target, including the ×2 speed notice and the notices from
        // editing and clearing the active slot.
        for (String line : new String[] {"Synchronized with Pikachu via command!", "Edited Alex's active morph: level=12",
                "Your Synchro morph was updated.", "Set slot 2 to Bulbasaur for Alex", "Edited slot 2 for Alex: level=30",
                "learned Thunderbolt", "×2", "Synchro connection severed by command.", "Synchro slot 2 activated: Bulbasaur!",
                "updated (active morph refreshed)", "cleared — active morph disconnected."})
            assertTrue(told(alex).contains(line), line + "\n" + told(alex));
        // Clearing the active slot leaves no morph, but the personal speed set earlier is kept
        // apart from the morph and survives both unsync and clear.
        assertNull(SynchroAttachments.getMorphData(alex));
        assertEquals(2.0f, SynchroAttachments.getPersonalSpeed(alex));
    }

    // Job 3: a morph survives a relog and a restart, a respawn only with keepSyncedOnRespawn.
    @Test
    void morphPersistsAcrossRelogRestartAndKeptRespawn() {
        // After both the relog and the restart, the server and client copies must still name
        // Bulbasaur.
        morph("bulbasaur level=20");
        game.chat("/synchro speed 3");
        game.relog();
        game.restart();
        assertEquals("cobblemon:bulbasaur", morphSpecies(player()));
        assertEquals("cobblemon:bulbasaur", SynchroAttachments.getMorphData(game.client.player).getString("Species"));
        // With keepSyncedOnRespawn on, the client copy survives a respawn; with it off, the next
        // respawn drops the morph on both sides and tells the player why.
        game.chat("/synchro config keepsyncedonrespawn true");
        game.respawn();
        assertEquals("cobblemon:bulbasaur", SynchroAttachments.getMorphData(game.client.player).getString("Species"));
        game.chat("/synchro config keepsyncedonrespawn false");
        game.respawn();
        assertNull(morphSpecies(player()));
        assertNull(SynchroAttachments.getMorphData(game.client.player));
        assertTrue(told().contains("Your Synchro connection was lost when you fell."));
        // Personal speed is kept even though the morph was lost on respawn.
        assertEquals(3.0f, SynchroAttachments.getPersonalSpeed(player()));
        // After Gengar is activated, a player who joins later must receive a SynchroMorphPayload
        // for this player's entity id that carries Gengar.
        game.chat("/synchro slot set 1 gengar");
        game.chat("/synchro slot activate 1");
        ServerPlayer alex = game.join("Alex");
        assertTrue(alex.receivedPayloads.stream().anyMatch(p -> p instanceof SynchroMorphPayload m
                && m.entityId() == player().getId() && m.morph().getString("Species").equals("cobblemon:gengar")));
    }

    // Job 7: the open-team key honours requireItem; the toggle key severs and re-activates.
    @Test
    void teamAndToggleKeys() {
        // Each key is pressed and then released; without the machine in hand, open_team only
        // prints the item requirement and opens no screen.
        game.key("open_team", true);
        game.key("open_team", false);
        assertTrue(told().contains("Synchro Machine item required to open team menu"));
        assertNull(game.client.screen);
        game.hold(MACHINE);
        game.key("open_team", true);
        game.key("open_team", false);
        assertInstanceOf(SynchroTeamScreen.class, game.client.screen);
        // The screen is closed so it is not left open during the toggle-key steps.
        game.client.setScreen(null);

        // With an empty team, toggle_morph has nothing to activate and only reports that.
        game.key("toggle_morph", true);
        game.key("toggle_morph", false);
        assertTrue(told().contains("Your Synchro team is empty."));
        game.useOn(game.spawn("pidgey"));
        // With the Pidgey active, the first toggle severs the connection (active -1) and the
        // second reactivates slot 1.
        game.key("toggle_morph", true);
        game.key("toggle_morph", false);
        assertNull(SynchroAttachments.getMorphData(game.client.player));
        assertEquals(-1, team().getInt("active"));
        game.key("toggle_morph", true);
        game.key("toggle_morph", false);
        assertTrue(told().contains("Synchro slot 1 activated: Pidgey!"));
        assertEquals("cobblemon:pidgey", SynchroAttachments.getMorphData(game.client.player).getString("Species"));
    }
}
