// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (in-process single-player server: one level, players, rules, commands, saving).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.commands.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements CommandSource {
	private final Path worldFolder;
	private final GameRules gameRules = new GameRules();
	private final ServerLevel overworld;
	private final PlayerList playerList;
	private Commands commands;
	private int tickCount;
	private boolean running;
	public final List<Component> consoleMessages = new ArrayList<>();

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		this.playerList = new PlayerList(this);
		this.overworld = new ServerLevel(this);
	}

	public void start() {
		ServerLifecycleHooks.setCurrentServer(this);
		LifecycleEvent.SERVER_BEFORE_START.invoker().stateChanged(this);
		commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {});
		LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
		LifecycleEvent.SERVER_LEVEL_LOAD.invoker().act(overworld);
		running = true;
		LifecycleEvent.SERVER_STARTED.invoker().stateChanged(this);
	}

	public void tickServer(BooleanSupplier hasTimeLeft) {
		tickCount++;
		TickEvent.SERVER_PRE.invoker().tick(this);
		overworld.tick(hasTimeLeft);
		for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) p.syncClientCopy();
		TickEvent.SERVER_POST.invoker().tick(this);
	}

	public void stopServer() {
		LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
		for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) playerList.remove(p);
		saveEverything(true, true, true);
		running = false;
		LifecycleEvent.SERVER_LEVEL_SAVE.invoker().act(overworld);
		LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(this);
		ServerLifecycleHooks.setCurrentServer(null);
	}

	public boolean saveEverything(boolean suppressLog, boolean flush, boolean force) {
		// All three flags are ignored, only data storage is written and the result is always true,
		// unlike the real server.
		overworld.getDataStorage().save();
		return true;
	}

	public Path getWorldPath(LevelResource r) { return worldFolder.resolve(r.getId()).normalize(); }
	public ServerLevel overworld() { return overworld; }
	public PlayerList getPlayerList() { return playerList; }
	public GameRules getGameRules() { return gameRules; }
	public Commands getCommands() { return commands; }
	public RegistryAccess.Frozen registryAccess() { return RegistryAccess.EMPTY; }
	public int getPlayerCount() { return playerList.getPlayerCount(); }

	/**
	 * Runs the task at once on the calling thread; the real server queues tasks from other
	 * threads.
	 */
	public void execute(Runnable task) { task.run(); }

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, Vec3.atBottomCenterOf(overworld.getSharedSpawnPos()), Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
	}

	/**
	 * Messages are kept in consoleMessages rather than logged as by the real server.
	 */
	@Override public void sendSystemMessage(Component c) { consoleMessages.add(c); }
	@Override public boolean acceptsSuccess() { return true; }
	@Override public boolean acceptsFailure() { return true; }
}
