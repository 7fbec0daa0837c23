// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: makes, replaces and drops the client copies of players (PlayerList.ClientLink).
package net.minecraft.client.multiplayer;

import dev.architectury.event.events.client.ClientPlayerEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener implements PlayerList.ClientLink {
	private final Minecraft minecraft;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
		PlayerList.clientLink = this;
	}

	@Override
	public void join(ServerPlayer player) {
		if (minecraft.level == null) minecraft.level = new ClientLevel(player.registryAccess());
		boolean local = minecraft.player == null;
		AbstractClientPlayer copy = makeCopy(player, local);
		if (local) {
			// A joining client is sent every player already in the world.
			for (ServerPlayer other : player.server.getPlayerList().getPlayers()) if (other != player) makeCopy(other, false);
			minecraft.player = (LocalPlayer) copy;
			minecraft.setCameraEntity(copy);
			minecraft.setScreen(null);
			ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoker().join(minecraft.player);
		}
	}

	@Override
	public void respawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
		if (!(newPlayer.clientCopy instanceof AbstractClientPlayer old) || minecraft.level == null) return;
		boolean local = old == minecraft.player;
		AbstractClientPlayer copy = makeCopy(newPlayer, local);
		if (local) {
			minecraft.player = (LocalPlayer) copy;
			minecraft.setCameraEntity(copy);
			ClientPlayerEvent.CLIENT_PLAYER_RESPAWN.invoker().respawn((LocalPlayer) old, minecraft.player);
		}
	}

	@Override
	public void quit(ServerPlayer player) {
		Entity copy = player.clientCopy;
		player.clientCopy = null;
		if (copy == null || minecraft.level == null) return;
		minecraft.level.removeEntity(copy.getId(), Entity.RemovalReason.UNLOADED_WITH_PLAYER);
		if (copy == minecraft.player) {
			ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(minecraft.player);
			minecraft.player = null;
			minecraft.level = null;
			minecraft.setCameraEntity(null);
			minecraft.setScreen(null);
		}
	}

	private AbstractClientPlayer makeCopy(ServerPlayer player, boolean local) {
		ClientLevel level = minecraft.level;
		AbstractClientPlayer copy = local ? new LocalPlayer(minecraft, level, player.getUUID(), player.getScoreboardName())
				: new RemotePlayer(level, player.getUUID(), player.getScoreboardName());
		copy.setId(player.getId());
		// The client copy's state is read straight from the server object, whereas Minecraft sends
		// that state to the client in packets.
		player.copyClientStateTo(copy);
		copy.setOldPosAndRot();
		copy.yBodyRotO = copy.yBodyRot;
		copy.yHeadRotO = copy.yHeadRot;
		player.clientCopy = copy;
		level.addEntity(copy);
		return copy;
	}
}
