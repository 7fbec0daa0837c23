// Stand-in for Minecraft's net.minecraft.client.player.RemotePlayer (another player as this client sees it; moved by the server sync).
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel clientLevel, UUID uuid, String name) { super(clientLevel, uuid, name); }
}
