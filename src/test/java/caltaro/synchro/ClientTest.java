/*
 * Drives the real client through text dumps of rendered frames: the helpers find where a label was
 * drawn and click or hover on that spot, so each test acts as a player would. The tests then check
 * the next frame, the local player's chat lines and the payloads a second joined player received.
 * They cover the starter picker, the emote wheel, the config button, the team screen and how
 * morphed players are drawn. Every lookup renders a fresh frame, so a label must be on screen at
 * the moment it is asked for.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import caltaro.synchro.network.SynchroEmotionPayload;
import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroQuirkPayload;
import caltaro.synchro.screen.SynchroConfigScreen;
import caltaro.synchro.screen.SynchroStarterScreen;
import caltaro.synchro.screen.SynchroTeamScreen;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import dev.architectury.platform.Platform;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    private String frame() { return String.join("\n", game.render()); }

    private int[] at(String text) {
        // Only the first match is used, so if a label appears twice in the dump, the earlier draw
        // call wins.
        Matcher m = Pattern.compile("text '" + Pattern.quote(text) + "' at (\\d+),(\\d+)").matcher(frame());
        assertTrue(m.find(), text + " not drawn:\n" + frame());
        // The point is shifted right by three pixels per character and down four, to land inside
        // the label rather than on its corner; text "Done" drawn at 100,50 is clicked at 112,54.
        return new int[] {Integer.parseInt(m.group(1)) + text.length() * 3, Integer.parseInt(m.group(2)) + 4};
    }

    /**
     * One tick after the click lets the client act on it before the next frame is searched.
     */
    private void click(String text) { int[] p = at(text); game.click(p[0], p[1]); game.tick(1); }

    /**
     * Sends a raw press (action 1, no modifiers) with the given key code straight to the keyboard
     * handler, bypassing the named key mappings that game.key uses.
     */
    private void key(int code) { game.client.keyboardHandler.keyPress(game.client.getWindow().getWindow(), code, 0, 1, 0); }

    /** What the frame draws for a player, up to the next entity. */
    private String drawn(String name) { return frame().split("render " + name + ":")[1].split("\n(render|camera|hand)")[0]; }

    /**
     * Holds the wheel key, opens a tab, hovers the option and then releases the key, so the choice
     * is made by release while hovering and not by a click.
     */
    private void wheel(String tab, String option) {
        game.key("emote_wheel", true);
        click(tab);
        int[] p = at(option);
        game.client.mouseHandler.onMove(game.client.getWindow().getWindow(), p[0], p[1]);
        // A frame is rendered between the hover and the release so the wheel has seen the cursor
        // over the option when the key goes up.
        game.render();
        game.key("emote_wheel", false);
        game.tick(1);
    }

    @Test // job 1
    void starterScreenOnJoinMakesThePlayerTheChosenPokemon() {
        game.server.getGameRules().getRule(CobblemonSynchroMachine.START_AS_POKEMON).set(true, game.server);
        game.relog();
        click("Select Pokémon");
        assertInstanceOf(SynchroStarterScreen.class, game.client.screen);
        // The disabled button texture shows that confirming is blocked before any species is
        // picked.
        assertTrue(frame().contains("button_disabled.png"));
        click("Search Pokémon...");
        "sand".chars().forEach(c -> game.client.keyboardHandler.charTyped(game.client.getWindow().getWindow(), c, 0));
        assertFalse(frame().contains("Bulbasaur"));
        // Each label is clicked once, in order: the species first, then one click on each option
        // button; the final message and assertions show the result as female, Alola form, shiny,
        // scale 1.025 and Alpha.
        for (String b : new String[] {"  Sandshrew", "♀ Female", "◂ Normal ▸", "Shiny: off", "Scale: 1.00× (normal)", "Alpha: off"})
            click(b);
        // Re-runs init at the same size so the widgets are rebuilt from the current choices before
        // the confirm button is looked up.
        game.client.screen.init(game.client, game.client.screen.width, game.client.screen.height);
        click("Select Sandshrew!");
        assertNull(game.client.screen);
        assertTrue(told().contains("You chose Alpha shiny Alola Sandshrew!"), told());
        Pokemon p = Pokemon.Companion.loadFromNBT(game.level().registryAccess(), SynchroAttachments.getMorphData(player()));
        assertEquals(Gender.FEMALE, p.getGender());
        assertEquals(1.025f, p.getScaleModifier());
    }

    @Test // job 2, and the moves issue's job: emote, emotion and quirk reach every client, an unknown emotion is refused
    void emoteWheelSetsPosePlaysQuirkAndEmotionForEveryClient() {
        ServerPlayer alex = game.join("Alex");
        // Third-person view makes the local player's own model appear in the frame, so
        // drawn("Dev") has something to inspect.
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        morph("charmander level=10");
        game.render();
        wheel("Animations", "Quirk 1");
        assertTrue(drawn("Dev").contains("animation.charmander.blink"), frame());
        wheel("Animations", "Sleep");
        assertTrue(drawn("Dev").contains("poseType=SLEEP"), frame());
        // Only the newest payload Alex received is checked, so the pose change must be the last
        // thing sent before this line.
        assertTrue(alex.receivedPayloads.get(alex.receivedPayloads.size() - 1) instanceof SynchroMorphPayload m
                && m.morph().getString("emote").equals("SLEEP"));
        wheel("Emotions", "Battle Cry");
        assertTrue(drawn("Dev").contains("SynchroEmotionAnimation"), frame());
        // Quirk index 0 comes from the earlier "Quirk 1" choice; the list keeps every payload, so
        // earlier sends still count.
        assertTrue(alex.receivedPayloads.contains(new SynchroQuirkPayload(player().getId(), 0)));
        assertTrue(alex.receivedPayloads.contains(new SynchroEmotionPayload(player().getId(), "battle_cry")));
        SynchroNetwork.sendToServer(new SynchroEmotionPayload("bored"));
        assertTrue(told().contains("Unknown emotion: bored"), told());
        // The count is taken before the wheel is opened, so any payload sent by cancelling would
        // make the final assertion fail.
        int sent = alex.receivedPayloads.size();
        game.key("emote_wheel", true);
        click("Animations");
        // Key code 256 closes the wheel while it is open, so the key release that follows selects
        // nothing.
        key(256);
        game.key("emote_wheel", false);
        assertNull(game.client.screen);
        assertEquals(sent, alex.receivedPayloads.size());
    }

    @Test // job 3
    void configButtonOnPauseAndTitleScreensTogglesAndSaves() throws Exception {
        key(256);
        // The config button is expected ten pixels in from the top-right corner of the pause
        // screen.
        game.click(game.client.screen.width - 10, 10);
        click("requireOwnership: OFF");
        assertTrue(SynchroConfig.get().requireOwnership);
        click("Done");
        assertInstanceOf(PauseScreen.class, game.client.screen);
        // Pressing Done must have written the settings file, not just changed the loaded config in
        // memory.
        assertTrue(Files.readString(Platform.getConfigFolder().resolve("cobblemon_synchro_machine.json"))
                .contains("\"requireOwnership\": true"));
        // Once the player is removed from the server, the same corner must still open the config
        // screen.
        game.server.getPlayerList().remove(player());
        game.click(game.client.screen.width - 10, 10);
        assertInstanceOf(SynchroConfigScreen.class, game.client.screen);
    }

    @Test // job 4
    void teamScreenActivatesSwapsEvolvesMarksAndReplaces() {
        game.chat("/synchro slot set 1 bulbasaur level=16 marks=mark_rare");
        game.hold("cobblemon_synchro_machine:synchro_machine");
        game.key("open_team", true);
        game.key("open_team", false);
        // Slot 6 is listed as empty, because only slot 1 was set.
        assertTrue(frame().contains("6. (empty)"));
        click("1. Bulbasaur Lv 16");
        click("sleeppowder");
        click("tackle");
        click("Rare Mark");
        click("Mark: None");
        click("Evolve: Ivysaur");
        // told() lists chat lines before action-bar lines, so the expected order follows that
        // split and not the order of the clicks.
        assertTrue(told().contains("✦ Bulbasaur evolved into Ivysaur! ✦\nTackle equipped in place of Sleep Powder.\n"
                + "Now wearing the Rare Mark.\nMark hidden."), told());
        assertTrue(frame().contains("▶ 1. Ivysaur Lv 16") && !frame().contains("Evolve:"), frame());
        // Filling slots 2 to 6 leaves no empty slot, so syncing with a new Pokémon has to open the
        // chooser and replace an existing member.
        for (int i = 2; i <= 6; i++) game.chat("/synchro slot set " + i + " pidgey");
        // The team screen is closed first so the use action reaches the world instead of the open
        // screen.
        game.client.setScreen(null);
        game.useOn(game.spawn("scyther level=12"));
        assertTrue(game.client.screen instanceof SynchroTeamScreen s && s.isChooser());
        click("4. Pidgey Lv 1");
        assertTrue(told().contains("Synchronized with Scyther (slot 4)!"), told());
        assertNull(game.client.screen);
    }

    @Test // job 5
    void morphedPlayersRenderAsTheirPokemonInEachState() {
        ServerPlayer alex = game.join("Alex");
        assertTrue(drawn("Alex").contains("player Alex"));
        game.chat("/synchro morph Alex pidgey level=10 shiny");
        game.tick(1);
        // (?s) lets .* span the line breaks in Alex's render section.
        assertTrue(drawn("Alex").matches("(?s).*Pidgey Lv.10 aspects=\\[.*shiny\\] poseType=STAND.*"), frame());
        alex.moveTo(alex.getX() + 1, alex.getY(), alex.getZ());
        game.tick(1);
        assertTrue(drawn("Alex").contains("poseType=WALK"), frame());
        alex.setSwimming(true);
        game.tick(1);
        assertTrue(drawn("Alex").contains("poseType=SWIM"), frame());
        alex.setSwimming(false);
        // The move is five blocks up and one block along, with swimming switched off, so FLY is
        // the state left to match.
        alex.moveTo(alex.getX(), alex.getY() + 5, alex.getZ() + 1);
        game.tick(1);
        assertTrue(drawn("Alex").contains("poseType=FLY"), frame());
        // Alex is unsynced before Dev morphs, so later frames check only the local player.
        game.chat("/synchro unsync Alex");
        morph("ditto level=10");
        game.tick(1);
        // In first person as a Ditto the eye height must start with "0.", and no empty main hand
        // may be drawn.
        assertTrue(frame().contains("camera FIRST_PERSON eye height 0.") && !frame().contains("hand MAIN_HAND empty"), frame());
        game.chat("/synchro eyeheight fixed 1.1");
        // The fixed height shows after three ticks; returning to the player height is given ten
        // ticks before 1.62 is expected.
        game.tick(3);
        assertTrue(frame().contains("eye height 1.10"), frame());
        game.chat("/synchro eyeheight player");
        game.tick(10);
        assertTrue(frame().contains("eye height 1.62"), frame());
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        SynchroConfig.get().turnBasedBattles = true;
        game.useOn(game.spawn("pidgey level=3"));
        game.tick(1);
        // With turn-based battles on, using the machine on a wild Pidgey leaves Dev's render
        // section empty.
        assertEquals("", drawn("Dev"));
    }
}
