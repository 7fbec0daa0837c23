// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (the client's copy of the world: client players and client-only entities).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final RegistryAccess registryAccess;

	public ClientLevel(RegistryAccess registryAccess) {
		super(true);
		this.registryAccess = registryAccess;
	}

	@Override public RegistryAccess registryAccess() { return registryAccess; }

	@Override
	public List<AbstractClientPlayer> players() {
		List<AbstractClientPlayer> out = new ArrayList<>();
		for (Entity e : getAllEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
		return out;
	}

	public void addEntity(Entity entity) {
		removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
		addEntityInternal(entity);
	}

	public void removeEntity(int entityId, Entity.RemovalReason reason) {
		Entity e = getEntity(entityId);
		if (e == null) return;
		e.remove(reason);
		removeEntityInternal(e);
	}

	public Iterable<Entity> entitiesForRendering() { return getAllEntities(); }

	public void tickEntities() {
		for (Entity e : getAllEntities()) {
			if (e.isRemoved()) continue;
			// Minecraft's ClientLevel saves the previous position and rotation of every ticked
			// entity, players included, but this stub skips client players.
			if (!(e instanceof AbstractClientPlayer)) e.setOldPosAndRot();
			e.tickCount++;
			e.tick();
		}
		purgeRemoved();
	}
}
