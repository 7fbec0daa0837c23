// Stand-in for Minecraft's net.minecraft.world.level.GameRules (registered keys with typed values; mod rules included).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;

public class GameRules {
	private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();
	public static final Key<BooleanValue> RULE_DOFIRETICK = register("doFireTick", Category.UPDATES, BooleanValue.create(true));
	public static final Key<BooleanValue> RULE_MOBGRIEFING = register("mobGriefing", Category.MOBS, BooleanValue.create(true));
	public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", Category.PLAYER, BooleanValue.create(false));
	public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = register("naturalRegeneration", Category.PLAYER, BooleanValue.create(true));
	public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
	public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
	private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

	public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
		Key<T> key = new Key<>(name, category);
		// Keys here have no equals method, so a second registration under the same name is not
		// caught; Minecraft keys compare by id, so it would throw.
		if (GAME_RULE_TYPES.put(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
		return key;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T getRule(Key<T> key) {
		// An unregistered key throws here, whereas Minecraft's getRule returns null.
		return (T) rules.computeIfAbsent(key, k -> { Type<?> t = GAME_RULE_TYPES.get(k); if (t == null) throw new IllegalArgumentException("Unknown game rule " + k); return t.createRule(); });
	}

	public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

	public static final class Key<T extends Value<T>> {
		private final String id;
		private final Category category;

		public Key(String id, Category category) { this.id = id; this.category = category; }

		public String getId() { return id; }
		@Override public String toString() { return id; }
	}

	public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

	public static class Type<T extends Value<T>> {
		private final Function<Type<T>, T> constructor;

		Type(Function<Type<T>, T> constructor) { this.constructor = constructor; }

		public T createRule() { return constructor.apply(this); }
	}

	public abstract static class Value<T extends Value<T>> {
		protected final Type<T> type;

		protected Value(Type<T> type) { this.type = type; }

		public abstract String serialize();
		@Override public String toString() { return serialize(); }
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;
		private final BiConsumer<MinecraftServer, BooleanValue> onChanged;

		BooleanValue(Type<BooleanValue> type, boolean value, BiConsumer<MinecraftServer, BooleanValue> onChanged) { super(type); this.value = value; this.onChanged = onChanged; }

		public static Type<BooleanValue> create(boolean def) { return create(def, (s, v) -> {}); }
		public static Type<BooleanValue> create(boolean def, BiConsumer<MinecraftServer, BooleanValue> onChanged) { return new Type<>(t -> new BooleanValue(t, def, onChanged)); }

		public boolean get() { return value; }
		/**
		 * The callback runs even when the server is null; Minecraft skips it in that case.
		 */
		public void set(boolean v, MinecraftServer server) { value = v; onChanged.accept(server, this); }
		@Override public String serialize() { return Boolean.toString(value); }
	}
}
