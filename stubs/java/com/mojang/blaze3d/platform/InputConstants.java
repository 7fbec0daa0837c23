// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants (interned keys by type and code).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
	public static final int PRESS = 1, RELEASE = 0, REPEAT = 2;
	public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

	public static Key getKey(int keyCode, int scanCode) {
		return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
	}

	public enum Type {
		KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

		private final Map<Integer, Key> map = new HashMap<>();
		private final String defaultPrefix;

		Type(String defaultPrefix) { this.defaultPrefix = defaultPrefix; }

		public Key getOrCreate(int keyCode) {
			// Names here are the prefix plus the code number. Minecraft gives keyboard keys
			// readable names such as key.keyboard.a.
			return map.computeIfAbsent(keyCode, c -> new Key(defaultPrefix + "." + c, this, c));
		}
	}

	public static final class Key {
		private final String name;
		private final Type type;
		private final int value;

		Key(String name, Type type, int value) { this.name = name; this.type = type; this.value = value; }

		public Type getType() { return type; }
		public int getValue() { return value; }
		public String getName() { return name; }
		@Override public String toString() { return name; }
	}
}
