package caltaro.synchro;

import dev.architectury.platform.Platform;
import host.Game;
import java.nio.file.Files;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Each test gets a fresh single-player world, with the mod's settings and lore rules at their defaults. */
public abstract class GameTest {
    protected Game game;

    @BeforeEach
    void startGame() throws Exception {
        game = Game.start();
        for (String f : new String[] {"cobblemon_synchro_machine.json", "cobblemon_synchro_machine_lore.json"})
            Files.deleteIfExists(Platform.getConfigFolder().resolve(f));
        SynchroConfig.load();
        SynchroLoreConfig.load();
    }

    @AfterEach
    void stopGame() { game.server.stopServer(); }

    protected ServerPlayer player() { return game.player; }

    /** Everything the player was told in chat and on the action bar so far, one line each. */
    protected String told(ServerPlayer p) {
        return java.util.stream.Stream.concat(p.chatMessages.stream(), p.actionBarMessages.stream())
                .map(Component::getString).collect(Collectors.joining("\n"));
    }

    protected String told() { return told(player()); }

    /** Morphs the local player through the admin command. */
    protected void morph(String properties) { game.chat("/synchro morph Dev " + properties); }
}
