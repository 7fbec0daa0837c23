// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler (key events to the open screen, else to the key mappings, like vanilla).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

	/**
	 * Unlike Minecraft, no debug (F3), screenshot or narrator keys are handled, and Escape with no
	 * screen always opens the full pause menu.
	 */
	public void keyPress(long windowPointer, int key, int scanCode, int action, int modifiers) {
		if (windowPointer != minecraft.getWindow().getWindow()) return;
		Screen screen = minecraft.screen;
		if (screen != null) {
			if (action == InputConstants.RELEASE) {
				if (screen.keyReleased(key, scanCode, modifiers)) return;
			} else if (screen.keyPressed(key, scanCode, modifiers)) {
				return;
			}
		}
		InputConstants.Key k = InputConstants.getKey(key, scanCode);
		boolean toMappings = minecraft.screen == null || minecraft.screen instanceof PauseScreen p && !p.showsPauseMenu();
		if (action == InputConstants.RELEASE) {
			KeyMapping.set(k, false);
		} else {
			if (toMappings) {
				KeyMapping.set(k, true);
				KeyMapping.click(k);
			}
			if (minecraft.screen == null && key == 256) minecraft.pauseGame(false);
		}
	}

	public void charTyped(long windowPointer, int codePoint, int modifiers) {
		Screen screen = minecraft.screen;
		if (windowPointer != minecraft.getWindow().getWindow() || screen == null) return;
		for (char c : Character.toChars(codePoint)) screen.charTyped(c, modifiers);
	}
}
