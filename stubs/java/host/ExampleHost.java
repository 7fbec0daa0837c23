// Stand-in host example: a single-player game driven by lines on standard input; prints what the game would show.
package host;

import caltaro.synchro.CobblemonSynchroMachine;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.world.gamerules.CobblemonGameRules;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;

/**
 * Lines: "/command" is typed into chat; "as NAME /command" by another player; "join NAME"; "spawn PROPERTIES" or
 * "spawn minecraft:zombie"; "entities"; "hold ITEM"; "use", "use sneak", "use on ID"; "attack ID"; "battle end";
 * "press KEY", "release KEY", "esc"; "click X Y"; "type TEXT"; "tick [N]"; "render"; "view first|third"; "sleep";
 * "relog"; "restart"; "respawn"; "gamerule NAME true|false"; "quit".
 */
public final class ExampleHost {
    private static Game game;
    private static int chatSeen, barSeen, logSeen;
    private static Screen lastScreen;

    public static void main(String[] args) throws Exception {
        game = Game.start();
        flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.print("> ");
        for (String line; (line = in.readLine()) != null; System.out.print("> ")) {
            line = line.strip();
            if (line.equals("quit")) break;
            if (line.isEmpty()) continue;
            System.out.println(line);
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            flush();
        }
        game.server.stopServer();
    }

    private static void run(String line) {
        if (line.startsWith("/")) { game.chat(line); return; }
        String[] w = line.split(" ", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "spawn" -> {
                Entity e = arg.startsWith("minecraft:") ? mob(arg) : game.spawn(arg);
                System.out.println("spawned #" + e.getId() + " " + e);
            }
            case "entities" -> game.level().getAllEntities().forEach(e ->
                    System.out.printf("#%d %s at %.1f %.1f %.1f%n", e.getId(), e instanceof ServerPlayer p ? "player " + p.getScoreboardName() : e, e.getX(), e.getY(), e.getZ()));
            case "join" -> game.join(arg);
            case "as" -> {
                String[] nl = arg.split(" ", 2);
                game.chat(game.server.getPlayerList().getPlayerByName(nl[0]), nl[1]);
            }
            case "battle" -> BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(game.player).end();
            case "esc" -> game.client.keyboardHandler.keyPress(game.client.getWindow().getWindow(), 256, 0, 1, 0);
            case "type" -> arg.chars().forEach(c -> game.client.keyboardHandler.charTyped(game.client.getWindow().getWindow(), c, 0));
            case "hold" -> game.hold(arg);
            case "use" -> {
                if (arg.startsWith("on ")) game.useOn(entity(arg.substring(3)));
                else game.use(arg.equals("sneak"));
            }
            case "attack" -> game.player.attack(entity(arg));
            case "press", "release" -> game.key(arg, w[0].equals("press"));
            case "click" -> {
                String[] xy = arg.split(" ");
                game.click(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            }
            case "tick" -> game.tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "render" -> printFrame();
            case "view" -> game.client.options.setCameraType(arg.equals("third") ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
            case "sleep" -> {
                game.player.startSleeping(game.player.blockPosition());
                game.tick(101);
            }
            case "relog" -> game.relog();
            case "restart" -> game.restart();
            case "respawn" -> game.respawn();
            case "gamerule" -> {
                String[] kv = arg.split(" ");
                GameRules.Key<GameRules.BooleanValue> key = Stream.of(CobblemonSynchroMachine.START_AS_POKEMON, CobblemonGameRules.SHINY_STARTERS)
                        .filter(k -> k.getId().equals(kv[0])).findFirst().orElseThrow(() -> new IllegalArgumentException("no game rule " + kv[0]));
                game.server.getGameRules().getRule(key).set(Boolean.parseBoolean(kv[1]), game.server);
            }
            default -> System.out.println("? unknown word: " + w[0]);
        }
    }

    /** Prints a frame; the pieces of one texture drawn in a row (a nine-slice panel) show as one line. */
    private static void printFrame() {
        String last = null;
        int pieces = 0;
        for (String line : game.render()) {
            String tex = line.strip().startsWith("blit ") ? line.substring(0, line.indexOf('.') + 5) : null;
            if (tex != null && tex.equals(last)) { pieces++; continue; }
            if (pieces > 1) System.out.println("    (" + pieces + " pieces)");
            System.out.println(line);
            last = tex;
            pieces = 1;
        }
    }

    /** A vanilla mob two blocks in front of the player. */
    private static Entity mob(String type) {
        Entity e = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(type)).create(game.level());
        var at = game.player.position().add(game.player.getLookAngle().multiply(2, 0, 2));
        e.moveTo(at.x, game.player.getY(), at.z, 0, 0);
        game.level().addFreshEntity(e);
        game.lookAt(e);
        return e;
    }

    private static Entity entity(String id) {
        Entity e = game.level().getEntity(Integer.parseInt(id.strip()));
        if (e == null) throw new IllegalArgumentException("no entity #" + id);
        return e;
    }

    /** Prints what appeared since the last line: chat, action bar, world events, a newly opened screen. */
    private static void flush() {
        ServerPlayer p = game.player;
        // A new player object (relog, restart) starts with no messages; a respawned one keeps the old ones.
        if (p.chatMessages.size() < chatSeen) chatSeen = 0;
        if (p.actionBarMessages.size() < barSeen) barSeen = 0;
        for (; chatSeen < p.chatMessages.size(); chatSeen++) System.out.println("[chat] " + text(p.chatMessages.get(chatSeen)));
        for (; barSeen < p.actionBarMessages.size(); barSeen++) System.out.println("[action bar] " + text(p.actionBarMessages.get(barSeen)));
        var log = game.level().log;
        if (logSeen > log.size()) logSeen = 0;
        for (; logSeen < log.size(); logSeen++) System.out.println("[world] " + log.get(logSeen));
        Screen s = game.client.screen;
        if (s != lastScreen) {
            System.out.println(s == null ? "[screen] closed" : "[screen] " + s.getClass().getSimpleName() + " open (type 'render' to see it)");
            lastScreen = s;
        }
    }

    /** The text as the chat shows it, without its colour codes. */
    private static String text(Component c) { return c.getString().replaceAll("\u00a7.", ""); }
}
