// Stand-in for Minecraft's net.minecraft.network.chat.Component (text: literal or translatable, style, siblings).
package net.minecraft.network.chat;

import java.util.List;
import com.mojang.brigadier.Message;

public interface Component extends Message {
	static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent empty() { return literal(""); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

	List<Component> getSiblings();
	String getContentsString();

	@Override default String getString() {
		StringBuilder b = new StringBuilder(getContentsString());
		for (Component c : getSiblings()) b.append(c.getString());
		return b.toString();
	}
}
