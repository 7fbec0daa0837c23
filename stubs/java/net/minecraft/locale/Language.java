// Stand-in for Minecraft's net.minecraft.locale.Language (en_us strings read from assets/<namespace>/lang/en_us.json on the classpath).
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> strings = new HashMap<>();
	private final Set<String> loaded = new HashSet<>();

	public static Language getInstance() { return INSTANCE; }

	public String getOrDefault(String key) { return getOrDefault(key, key); }

	/**
	 * Files are read lazily, once for each dot-separated key part, and are never reloaded, while
	 * Minecraft's default Language loads its whole table up front.
	 */
	public String getOrDefault(String key, String fallback) {
		for (String part : key.split("\\.")) if (!part.isEmpty() && loaded.add(part)) load(part); // keys look like item.<namespace>.<path>
		return strings.getOrDefault(key, fallback);
	}

	public boolean has(String key) { return !getOrDefault(key, "\0").equals("\0"); }

	private void load(String namespace) {
		try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) return;
			JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			o.entrySet().forEach(e -> strings.putIfAbsent(e.getKey(), e.getValue().getAsString()));
		} catch (Exception ignored) {
		}
	}
}
