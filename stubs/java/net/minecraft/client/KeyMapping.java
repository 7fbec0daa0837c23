// Stand-in for Minecraft's net.minecraft.client.KeyMapping (held state and click counts, found by key like vanilla).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private static final Map<InputConstants.Key, KeyMapping> MAP = new LinkedHashMap<>();
	private final String name;
	private final InputConstants.Key defaultKey;
	private final String category;
	protected InputConstants.Key key;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.key = type.getOrCreate(keyCode);
		this.defaultKey = key;
		this.category = category;
		ALL.put(name, this);
		MAP.put(key, this);
	}

	public static void click(InputConstants.Key key) {
		KeyMapping m = MAP.get(key);
		if (m != null) ++m.clickCount;
	}

	public static void set(InputConstants.Key key, boolean held) {
		KeyMapping m = MAP.get(key);
		if (m != null) m.setDown(held);
	}

	public static void releaseAll() {
		for (KeyMapping m : ALL.values()) m.release();
	}

	/**
	 * Held state is only written here; unlike Minecraft's KeyMapping, this stub has no isDown() to
	 * read it, so only clicks through consumeClick can be seen.
	 */
	public void setDown(boolean value) { isDown = value; }
	public String getName() { return name; }
	public InputConstants.Key getDefaultKey() { return defaultKey; }

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		--clickCount;
		return true;
	}

	private void release() {
		clickCount = 0;
		setDown(false);
	}

	public boolean matches(int keysym, int scancode) {
		return keysym == InputConstants.UNKNOWN.getValue()
				? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode
				: key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
	}

	@Override public String toString() { return name + "=" + key.getName(); }
}
