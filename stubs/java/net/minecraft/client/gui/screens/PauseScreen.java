// Stand-in for Minecraft's net.minecraft.client.gui.screens.PauseScreen (the Esc menu, with only "Back to Game" working).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
	private final boolean showPauseMenu;

	public PauseScreen(boolean showPauseMenu) {
		super(Component.literal(showPauseMenu ? "Game Menu" : "Game Paused"));
		this.showPauseMenu = showPauseMenu;
	}

	public boolean showsPauseMenu() { return showPauseMenu; }

	@Override
	protected void init() {
		if (!showPauseMenu) return;
		addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> minecraft.setScreen(null)).bounds(width / 2 - 102, height / 4 + 8, 204, 20).build());
		// The Options button does nothing in this stub, whereas Minecraft's opens the options
		// screen.
		addRenderableWidget(Button.builder(Component.literal("Options..."), b -> {}).bounds(width / 2 - 102, height / 4 + 104, 98, 20).build());
	}
}
