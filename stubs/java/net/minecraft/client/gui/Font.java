// Stand-in for Minecraft's net.minecraft.client.gui.Font (metrics only: every character is 6 px wide, lines 9 px).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	public final int lineHeight = 9;

	public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }
	public int width(Component text) { return width(text.getString()); }
}
