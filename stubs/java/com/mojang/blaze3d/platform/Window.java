// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (a fixed 427x240 GUI-scaled window, no GLFW).
package com.mojang.blaze3d.platform;

public final class Window {
	private final long window = 1L;
	private final int width, height;

	public Window(int width, int height) { this.width = width; this.height = height; }

	public long getWindow() { return window; }
	public int getGuiScaledWidth() { return width; }
	public int getGuiScaledHeight() { return height; }
}
