/*
 * Checks that the admin commands are registered and answer: a broken settings file falls back to
 * the defaults, an unknown subcommand is rejected, and the Move Dex lists its effect groups, the
 * moves in one group and a move's effect lines, and reports unknown names.
 */
package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import dev.architectury.platform.Platform;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test // Start: the admin commands are registered and run; a broken settings file gives the defaults
    void commandsAreRegisteredAndRun() throws Exception {
        // The JSON is cut off after a trailing comma, so it cannot be parsed; the shown multiplier
        // must be the default 3.0 and not 5.
        Files.writeString(Platform.getConfigFolder().resolve("cobblemon_synchro_machine.json"), "{\"moveDamageMultiplier\": 5,");
        SynchroConfig.load();
        game.chat("/synchro config");
        assertTrue(told().contains("moveDamageMultiplier     = §e3.0"), told());
        game.chat("/synchro nosuch");
        assertTrue(told().contains("Incorrect argument for command"), told());
    }

    @Test // Job: the Move Dex lists every bucket, the moves of one, and a move's lines; unknowns are reported
    void moveDexListsBucketsAndDescribesMoves() {
        game.chat("/synchromoves");
        // Removes the section sign and the code character after it, so the text can be matched
        // without color codes.
        String list = told().replaceAll("§.", "");
        // All 36 groups are then checked against the listing by key, size and label.
        assertEquals(36, SynchroMoveDex.categories().size());
        for (SynchroMoveDex.Category c : SynchroMoveDex.categories())
            assertTrue(list.contains(c.key() + " (" + c.moves().size() + ") — " + c.label()), c.key());
        assertTrue(list.contains("multihit (19) — Hits multiple times") && list.contains("placeice (8) — Freezes"), list);
        game.chat("/synchromoves effect multihit");
        assertTrue(told().replaceAll("§.", "").contains("(19 moves)\n  armthrust, bonemerang, bulletseed"), told());
        game.chat("/synchromoves flareblitz");
        assertTrue(told().replaceAll("§.", "").contains("Flare Blitz (Fire, power 120)\n  • Dashes you forward through targets\n"
                + "  • Hurts you with recoil\n  • Cooks dropped food"), told());
        game.chat("/synchro moveinfo willowisp");
        assertTrue(told().replaceAll("§.", "").contains("Will-O-Wisp (Fire, power —)\n  • Burns the target"), told());
        game.chat("/synchromoves nosuch");
        game.chat("/synchromoves effect nosuch");
        assertTrue(told().contains("Unknown move: nosuch") && told().contains("Unknown effect: nosuch"), told());
    }
}
