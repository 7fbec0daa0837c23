// Stand-in host example: a single-player game driven by lines on standard input; prints what the game would show.
package host;

import caltaro.synchro.CobblemonSynchroMachine;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.world.gamerules.CobblemonGameRules;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;

/**
 * Lines: "/command" is typed into chat; "as NAME /command" by another player; "join NAME"; "op NAME"; "spawn PROPERTIES"
 * or "spawn minecraft:zombie"; "entities"; "hold ITEM"; "drop"; "use", "use sneak", "use on ID", "use on block BLOCK"; "attack ID";
 * "battle end"; "press KEY", "release KEY", "esc"; "click X Y"; "type TEXT"; "resize"; "tick [N]"; "render"; "view first|third";
 * "sleep"; "leave"; "relog"; "restart"; "respawn"; "gamerule NAME true|false"; "quit" (or the end of the input).
 */
public final class ExampleHost {
    private static Game game;
    private static int logSeen;
    /** How many messages of each player's chat and action bar were printed (a relogged player has new lists). */
    private static final Map<List<Component>, Integer> seen = new IdentityHashMap<>();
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
            case "entities" -> game.level().getAllEntities().forEach(ExampleHost::printEntity);
            case "join" -> game.join(arg);
            case "op" -> game.server.getPlayerList().getPlayerByName(arg).permissionLevel = 4;
            case "as" -> {
                String[] nl = arg.split(" ", 2);
                game.chat(game.server.getPlayerList().getPlayerByName(nl[0]), nl[1]);
            }
            case "battle" -> {
                var battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(game.player);
                if (battle == null) System.out.println("no battle to end");
                else battle.end();
            }
            case "esc" -> game.client.keyboardHandler.keyPress(game.client.getWindow().getWindow(), 256, 0, 1, 0);
            case "resize" -> game.client.screen.init(game.client, game.client.getWindow().getGuiScaledWidth(), game.client.getWindow().getGuiScaledHeight());
            case "type" -> arg.chars().forEach(c -> game.client.keyboardHandler.charTyped(game.client.getWindow().getWindow(), c, 0));
            case "hold" -> game.hold(arg);
            case "drop" -> game.drop();
            case "use" -> {
                if (arg.startsWith("on block ")) useOnBlock(arg.substring(9));
                else if (arg.startsWith("on ")) game.useOn(entity(arg.substring(3)));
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
            case "leave" -> game.leave();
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
        Vec3 at = game.inFront();
        e.moveTo(at.x, at.y, at.z, 0, 0);
        game.level().addFreshEntity(e);
        game.lookAt(e);
        return e;
    }

    /** Puts a block on the ground in front of the player and right-clicks it with the held item. */
    private static void useOnBlock(String block) {
        BlockPos pos = BlockPos.containing(game.inFront());
        game.level().setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block)).defaultBlockState(), 3);
        game.useOn(pos);
    }

    /** An entity's id, position and, for a dropped item, its stack; for a living one, health, effects and target; for a player also speed and flight. */
    private static void printEntity(Entity e) {
        System.out.printf("#%d %s at %.1f %.1f %.1f%n", e.getId(), e instanceof ServerPlayer p ? "player " + p.getScoreboardName() : e, e.getX(), e.getY(), e.getZ());
        if (e instanceof ItemEntity i) System.out.println("    stack " + i.getItem());
        if (!(e instanceof LivingEntity l)) return;
        StringBuilder b = new StringBuilder(String.format("    health %.1f/%.1f", l.getHealth(), l.getMaxHealth()));
        for (MobEffectInstance i : l.getActiveEffects())
            b.append(", ").append(text(i.getEffect().value().getDisplayName())).append(i.getAmplifier() > 0 ? " " + (i.getAmplifier() + 1) : "");
        if (e instanceof Mob m && m.getTarget() != null) b.append(", target ").append(m.getTarget().getName().getString());
        if (e instanceof ServerPlayer p) b.append(String.format(", speed %.3f", p.getAttributeValue(Attributes.MOVEMENT_SPEED)))
                .append(p.getAbilities().mayfly ? ", may fly" : "").append(p.getAbilities().flying ? ", flying" : "");
        System.out.println(b);
    }

    private static Entity entity(String id) {
        Entity e = game.level().getEntity(Integer.parseInt(id.strip()));
        if (e == null) throw new IllegalArgumentException("no entity #" + id);
        return e;
    }

    /** Prints what appeared since the last line: chat, action bar, world events, a newly opened screen. */
    private static void flush() {
        // The local player's messages first, then the other players' with their names.
        print(game.player, "");
        for (ServerPlayer p : game.server.getPlayerList().getPlayers()) if (p != game.player) print(p, p.getScoreboardName() + " ");
        var log = game.level().log;
        if (logSeen > log.size()) logSeen = 0;
        for (; logSeen < log.size(); logSeen++) System.out.println("[world] " + log.get(logSeen));
        Screen s = game.client.screen;
        if (s != lastScreen) {
            System.out.println(s == null ? "[screen] closed" : "[screen] " + s.getClass().getSimpleName() + " open (type 'render' to see it)");
            lastScreen = s;
        }
    }

    /** Prints a player's messages that were not printed yet (a respawned player keeps its lists, a relogged one starts new ones). */
    private static void print(ServerPlayer p, String who) {
        for (int i = seen.getOrDefault(p.chatMessages, 0); i < p.chatMessages.size(); i++) System.out.println("[" + who + "chat] " + text(p.chatMessages.get(i)));
        for (int i = seen.getOrDefault(p.actionBarMessages, 0); i < p.actionBarMessages.size(); i++) System.out.println("[" + who + "action bar] " + text(p.actionBarMessages.get(i)));
        seen.put(p.chatMessages, p.chatMessages.size());
        seen.put(p.actionBarMessages, p.actionBarMessages.size());
    }

    /** The text as the chat shows it, without its colour codes. */
    private static String text(Component c) { return c.getString().replaceAll("\u00a7.", ""); }
}
