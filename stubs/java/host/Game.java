// Stand-in host: a single-player game in one process (stand-in server and client), with the mod started as NeoForge would.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.Mod;

/** Boots the mod once per process, then runs worlds: a server, the client and the local player "Dev". */
public final class Game {
    private static boolean booted;
    private static int worlds;
    public final Minecraft client;
    public final Path worldFolder;
    public MinecraftServer server;
    public ServerPlayer player;

    /** A fresh world (its own folder) with the local player joined. */
    public static Game start() {
        boot();
        return new Game(dev.architectury.platform.Platform.getGameFolder().resolve("saves/world" + (++worlds) + "-" + System.nanoTime()));
    }

    private static void boot() {
        if (booted) return;
        booted = true;
        Cobblemon.INSTANCE.initialize();
        try {
            // NeoForge finds each @Mod class and constructs it: Fight or Flight, then this mod.
            for (String name : new String[]{"me.rufia.fightorflight.CobblemonFightOrFlight", "caltaro.synchro.neoforge.CobblemonSynchroMachineNeoForge"}) {
                Class<?> mod = Class.forName(name);
                if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalStateException("no @Mod on " + mod);
                mod.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Game(Path worldFolder) {
        this.worldFolder = worldFolder;
        client = Minecraft.create();
        startServer();
        player = join("Dev");
    }

    private void startServer() {
        server = new MinecraftServer(worldFolder);
        server.start();
    }

    public ServerLevel level() { return server.overworld(); }

    /** Joins a player by name (the first one is the local player, the world's owner and an operator; the same name keeps its UUID). */
    public ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        if (player == null || player.getScoreboardName().equals(name)) p.permissionLevel = 4;
        p.moveTo(0.5, level().groundLevel, 0.5, 0, 0);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** The local player leaves the world (the client shows the title screen). */
    public void leave() { server.getPlayerList().remove(player); }

    /** The local player leaves (unless it has left already) and joins again. */
    public void relog() {
        if (server.getPlayerList().getPlayers().contains(player)) leave();
        player = join(player.getScoreboardName());
    }

    /** The server stops (saving) and starts again over the same world; the player joins again. */
    public void restart() {
        String name = player.getScoreboardName();
        server.stopServer();
        startServer();
        player = join(name);
    }

    /** The local player dies and respawns. */
    public void respawn() {
        player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
    }

    /** Types a line into chat as the player: commands start with '/'. */
    public void chat(ServerPlayer p, String line) {
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
    }

    public void chat(String line) { chat(player, line); }

    /** Spawns a Pokémon from properties two blocks in front of the player, and turns the player to look at it. */
    public PokemonEntity spawn(String properties) {
        PokemonEntity e = PokemonProperties.Companion.parse(properties).createEntity(level());
        Vec3 at = inFront();
        e.moveTo(at.x, at.y, at.z, 0, 0);
        level().addFreshEntity(e);
        lookAt(e);
        return e;
    }

    /** The point two blocks in front of the player, at its feet. */
    public Vec3 inFront() { return player.position().add(player.getLookAngle().multiply(2, 0, 2)); }

    /** Turns the player to face an entity's middle. */
    public void lookAt(Entity e) {
        Vec3 d = e.getBoundingBox().getCenter().subtract(player.getEyePosition());
        player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        player.yHeadRot = player.getYRot();
        player.syncClientCopy();
    }

    /** Puts an item (by registry id) in the player's main hand. */
    public void hold(String itemId) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId))));
        player.syncClientCopy();
    }

    /** Drops the held stack as Q does: thrown forward from the eyes, it falls in front of the player. */
    public void drop() {
        Vec3 eye = player.getEyePosition();
        ItemEntity item = new ItemEntity(level(), eye.x, eye.y - 0.3, eye.z, player.getMainHandItem());
        item.setDeltaMovement(player.getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.syncClientCopy();
    }

    /** Right-click in the air with the held item, sneaking or not. */
    public void use(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        player.gameMode.useItem(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
    }

    /** Right-click on an entity with the held item. */
    public void useOn(Entity target) {
        lookAt(target);
        player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    /** Right-click on a block's top with the held item. */
    public void useOn(BlockPos pos) {
        player.gameMode.useItemOn(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** The key mapping whose name ends with the given word, e.g. "emote_wheel". */
    public KeyMapping key(String word) {
        for (KeyMapping k : KeyMappingRegistry.MAPPINGS) if (k.getName().endsWith(word)) return k;
        throw new IllegalArgumentException("No key mapping " + word);
    }

    /** Presses or releases a key mapping's key on the keyboard, then runs one client tick so it is polled. */
    public void key(String word, boolean down) {
        int code = key(word).getDefaultKey().getValue();
        client.keyboardHandler.keyPress(client.getWindow().getWindow(), code, 0, down ? 1 : 0, 0);
        client.tick();
    }

    /** A left click at a point of the open screen (a frame is drawn between the cursor's move and the click, as in play). */
    public void click(int x, int y) {
        long w = client.getWindow().getWindow();
        client.mouseHandler.onMove(w, x, y);
        render();
        client.mouseHandler.onPress(w, 0, 1, 0);
        client.mouseHandler.onPress(w, 0, 0, 0);
    }

    /** Runs server and client ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            client.tick();
        }
    }

    /** Renders one frame and returns what was drawn. */
    public List<String> render() { return client.renderFrame(1.0F); }
}
