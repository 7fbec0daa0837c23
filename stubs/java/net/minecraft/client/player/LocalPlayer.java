// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (this client's own player; records the chat and action-bar lines it shows).
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
	protected final Minecraft minecraft;
	public final List<Component> chatMessages = new ArrayList<>(), actionBarMessages = new ArrayList<>();

	public LocalPlayer(Minecraft minecraft, ClientLevel clientLevel, UUID uuid, String name) {
		super(clientLevel, uuid, name);
		this.minecraft = minecraft;
	}

	/**
	 * The message is only stored here, whereas Minecraft shows it in chat or on the action bar.
	 */
	@Override
	public void displayClientMessage(Component message, boolean actionBar) { (actionBar ? actionBarMessages : chatMessages).add(message); }
}
