// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip (holds its text; a hovered widget records it).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
	final Component message;

	private Tooltip(Component message) { this.message = message; }

	public static Tooltip create(Component message) { return new Tooltip(message); }
}
