// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (the one server world: ticking, players, weather, saved data, particles).
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final DimensionDataStorage dataStorage;
	private int weatherTime;
	private BlockPos spawnPos = new BlockPos(0, 64, 0);

	public ServerLevel(MinecraftServer server) {
		super(false);
		this.server = server;
		dataStorage = new DimensionDataStorage(server.getWorldPath(LevelResource.ROOT).resolve("data"), registryAccess());
	}

	@Override public MinecraftServer getServer() { return server; }
	@Override public RegistryAccess registryAccess() { return server.registryAccess(); }
	@Override public GameRules getGameRules() { return server.getGameRules(); }
	@Override public List<ServerPlayer> players() { return players; }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	public BlockPos getSharedSpawnPos() { return spawnPos; }
	@Override public Entity getEntity(int id) { return super.getEntity(id); }

	public void addNewPlayer(ServerPlayer p) { players.add(p); addEntityInternal(p); }

	public void removePlayerImmediately(ServerPlayer p, Entity.RemovalReason reason) {
		players.remove(p);
		p.remove(reason);
		removeEntityInternal(p);
	}

	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		log("particle " + particle.getType() + " x" + count + " at " + pos(x, y, z) + String.format(Locale.ROOT, " spread %.1f %.1f %.1f speed %.2f", dx, dy, dz, speed));
		// Counts every player in the level wherever they stand; the game counts only those in
		// range that it sent the particles to.
		return players.size();
	}

	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		this.raining = raining;
		this.thundering = thundering;
		this.weatherTime = raining ? weatherTime : clearTime;
		log("weather " + (raining ? thundering ? "thunder" : "rain" : "clear") + " for " + this.weatherTime + " ticks");
	}

	public void setDayTime(long t) { dayTime = t; }

	public void tick(BooleanSupplier hasTimeLeft) {
		TickEvent.SERVER_LEVEL_PRE.invoker().tick(this);
		// Rain only ever stops here; the game also starts rain and thunder on its own random
		// timers.
		if (getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE) && weatherTime > 0 && --weatherTime == 0 && raining) { raining = thundering = false; log("weather clear"); }
		// Needs all players asleep; the game uses the playersSleepingPercentage rule and leaves
		// spectators out.
		if (!players.isEmpty() && players.stream().allMatch(ServerPlayer::isSleepingLongEnough)) {
			if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) setDayTime(dayTime + 24000L - dayTime % 24000L);
			players.forEach(p -> p.stopSleepInBed(false, false));
			if (raining) { raining = thundering = false; weatherTime = 0; }
		}
		gameTime++;
		if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
		for (Entity e : getAllEntities()) {
			if (e.isRemoved()) continue;
			e.setOldPosAndRot();
			e.tickCount++;
			e.tick();
		}
		purgeRemoved();
		TickEvent.SERVER_LEVEL_POST.invoker().tick(this);
	}
}
