package caltaro.synchro.network;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Entry hazards: Stealth Rock, Spikes, Toxic Spikes and Sticky Web lay a zone where they land for
 * a minute. Every second it hurts (rocks, spikes), poisons (toxic spikes) or slows (sticky web)
 * the other living entities in it. {@link #register()} adds the tick.
 */
public final class SynchroHazards {

	private SynchroHazards() {}

	private static final Set<String> HAZARDS = Set.of("stealthrock", "spikes", "toxicspikes", "stickyweb");
	private static final int DURATION_TICKS = 1200;
	private static final double RADIUS = 2.5;

	private record Zone(ServerLevel level, UUID owner, String move, Vec3 center, long until) {}

	private static final List<Zone> ZONES = new ArrayList<>();

	public static void register() {
		TickEvent.SERVER_POST.register(server -> tick());
		// They belong to that server's world: a single-player world opened next starts without them.
		LifecycleEvent.SERVER_STOPPED.register(server -> ZONES.clear());
	}

	/** Lays the zone when {@code move} is a hazard; anything else is ignored. */
	static void lay(ServerPlayer player, String move, Vec3 at) {
		if (!HAZARDS.contains(move)) return;
		// Laying the same hazard again moves it rather than stacking a second zone.
		ZONES.removeIf(z -> z.owner().equals(player.getUUID()) && z.move().equals(move));
		ZONES.add(new Zone(player.serverLevel(), player.getUUID(), move, at, player.level().getGameTime() + DURATION_TICKS));
		player.displayClientMessage(Component.literal("A hazard now lies on the ground for a minute."), true);
	}

	private static void tick() {
		if (ZONES.isEmpty()) return;
		for (Zone z : List.copyOf(ZONES)) {
			long now = z.level().getGameTime();
			if (now >= z.until()) {
				ZONES.remove(z);
				continue;
			}
			if (now % 20 != 0) continue;
			AABB box = new AABB(z.center(), z.center()).inflate(RADIUS);
			for (LivingEntity e : z.level().getEntitiesOfClass(LivingEntity.class, box,
					e -> e.isAlive() && !e.getUUID().equals(z.owner()))) {
				switch (z.move()) {
					case "stealthrock" -> e.hurt(z.level().damageSources().generic(), 2.0f);
					case "spikes" -> e.hurt(z.level().damageSources().generic(), 1.0f);
					case "toxicspikes" -> e.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0, false, true, true));
					default -> e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 2, false, true, true));
				}
			}
		}
	}
}
