package caltaro.synchro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void commandsAreRegisteredAndRun() {
        game.chat("/synchro moveinfo flamethrower");
        assertTrue(told().contains("Flamethrower"), told());
        game.chat("/synchro nosuch");
        assertTrue(told().contains("Incorrect argument for command"), told());
    }
}
