// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (a player in the ClientLevel; the profile is its UUID and name).
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	public final ClientLevel clientLevel;

	public AbstractClientPlayer(ClientLevel clientLevel, UUID uuid, String name) {
		super(clientLevel, uuid, name);
		this.clientLevel = clientLevel;
	}
}
