// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (appendable, stylable component).
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text, key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

	@Override public List<Component> getSiblings() { return siblings; }

	@Override public String getContentsString() {
		if (key == null) return text;
		Object[] a = new Object[args.length];
		for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : args[i];
		String pattern = Language.getInstance().getOrDefault(key);
		// Uses String.format and falls back to the raw pattern; the real class parses %s-style
		// slots itself.
		try { return String.format(pattern, a); } catch (RuntimeException e) { return pattern; }
	}

	public MutableComponent append(Component c) { siblings.add(c); return this; }
	public MutableComponent append(String s) { return append(Component.literal(s)); }
	public MutableComponent withStyle(ChatFormatting... formats) { style = style.applyFormats(formats); return this; }

	@Override public boolean equals(Object o) {
		return o instanceof MutableComponent m && Objects.equals(m.text, text) && Objects.equals(m.key, key) && java.util.Arrays.equals(m.args, args)
				&& m.style.equals(style) && m.siblings.equals(siblings);
	}

	@Override public int hashCode() { return Objects.hash(text, key, style, siblings); }
	@Override public String toString() { return getString(); }
}
