// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen (the main menu; its buttons do nothing here).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
	public TitleScreen() { super(Component.literal("Title Screen")); }

	@Override
	protected void init() {
		// Only two of Minecraft's title-screen buttons are added here; Multiplayer and Quit Game
		// are absent.
		int y = height / 4 + 48;
		addRenderableWidget(Button.builder(Component.literal("Singleplayer"), b -> {}).bounds(width / 2 - 100, y, 200, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Options..."), b -> {}).bounds(width / 2 - 100, y + 72 + 12, 98, 20).build());
	}

	@Override public boolean shouldCloseOnEsc() { return false; }
	@Override public boolean isPauseScreen() { return false; }
}
