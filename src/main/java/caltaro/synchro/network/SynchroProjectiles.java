package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import caltaro.synchro.SynchroConfig;

/**
 * With {@code enableMoveProjectiles}, damaging special moves fly as a projectile from the player's
 * eyes along the look direction and land on the first entity or block in their way (or where
 * their range runs out). {@link #register()} adds the tick that moves them.
 */
public final class SynchroProjectiles {

	private SynchroProjectiles() {}

	/** Blocks travelled per tick. */
	private static final double SPEED = 1.5;
	private static final double RANGE = 32.0;

	private static final class Shot {
		final ServerPlayer owner;
		final Pokemon pokemon;
		final MoveTemplate move;
		final Vec3 dir;
		Vec3 pos;
		double travelled;

		Shot(ServerPlayer owner, Pokemon pokemon, MoveTemplate move) {
			this.owner = owner;
			this.pokemon = pokemon;
			this.move = move;
			this.dir = owner.getViewVector(1.0f);
			this.pos = owner.getEyePosition();
		}
	}

	private static final List<Shot> SHOTS = new ArrayList<>();

	public static void register() {
		TickEvent.SERVER_POST.register(server -> tick());
		// They belong to that server's world: a single-player world opened next starts without them.
		LifecycleEvent.SERVER_STOPPED.register(server -> SHOTS.clear());
	}

	static void launch(ServerPlayer owner, Pokemon pokemon, MoveTemplate move) {
		SHOTS.add(new Shot(owner, pokemon, move));
	}

	private static void tick() {
		if (SHOTS.isEmpty()) return;
		// A copy, because landing a shot may change the list.
		for (Shot s : List.copyOf(SHOTS)) {
			if (s.owner.isRemoved()) {
				SHOTS.remove(s);
				continue;
			}
			SynchroMoveHandler.Hit hit = SynchroMoveHandler.trace(s.owner, s.pos, s.dir, SPEED);
			s.travelled += SPEED;
			if (hit.entity() != null || hit.block() != null || s.travelled >= RANGE) {
				SHOTS.remove(s);
				SynchroMoveHandler.strike(s.owner, s.pokemon, s.move, hit);
				continue;
			}
			s.pos = hit.point();
			if (SynchroConfig.get().enableMoveParticles) {
				s.owner.serverLevel().sendParticles(ParticleTypes.END_ROD, s.pos.x, s.pos.y, s.pos.z, 2, 0.05, 0.05, 0.05, 0.0);
			}
		}
	}
}
