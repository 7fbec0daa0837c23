// Stand-in for Minecraft's net.minecraft.client.MouseHandler (cursor position and button/scroll events to the open screen; GUI scale 1).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos, ypos;

	public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

	public void onMove(long windowPointer, double xpos, double ypos) {
		this.xpos = xpos;
		this.ypos = ypos;
		if (minecraft.screen != null) minecraft.screen.mouseMoved(xpos, ypos);
	}

	public void onPress(long windowPointer, int button, int action, int modifiers) {
		if (windowPointer != minecraft.getWindow().getWindow()) return;
		boolean pressed = action == InputConstants.PRESS;
		Screen screen = minecraft.screen;
		if (screen != null) {
			// The screen gets raw window coordinates, unlike Minecraft, which scales them by the
			// GUI scale.
			if (pressed) screen.mouseClicked(xpos, ypos, button);
			else screen.mouseReleased(xpos, ypos, button);
			return;
		}
		InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
		KeyMapping.set(key, pressed);
		if (pressed) KeyMapping.click(key);
	}

	public double xpos() { return xpos; }
	public double ypos() { return ypos; }
}
