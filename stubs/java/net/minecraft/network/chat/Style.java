// Stand-in for Minecraft's net.minecraft.network.chat.Style (color plus bold/italic/... flags).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public final class Style {
	public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
	/**
	 * Color is a ChatFormatting here, not a TextColor as in Minecraft, so hex colors cannot be
	 * held.
	 */
	private final ChatFormatting color;
	private final Set<ChatFormatting> formats;

	private Style(ChatFormatting color, Set<ChatFormatting> formats) { this.color = color; this.formats = formats; }

	public boolean isEmpty() { return this == EMPTY || color == null && formats.isEmpty(); }

	public Style applyFormat(ChatFormatting f) {
		if (f == ChatFormatting.RESET) return EMPTY;
		Set<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
		s.addAll(formats);
		if (f.isFormat()) s.add(f);
		return new Style(f.isColor() ? f : color, s);
	}

	public Style applyFormats(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.applyFormat(f); return s; }
	@Override public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
	@Override public int hashCode() { return (color == null ? 0 : color.hashCode()) * 31 + formats.hashCode(); }
	@Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
