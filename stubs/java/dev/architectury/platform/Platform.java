// Stand-in for Architectury's dev.architectury.platform.Platform (folders, side and loaded mods; set by system properties).
package dev.architectury.platform;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import dev.architectury.utils.Env;

public final class Platform {
	private Platform() {}

	public static Path getGameFolder() { return Path.of(System.getProperty("standin.gameDir", "")); }

	public static Path getConfigFolder() {
		Path p = Path.of(System.getProperty("standin.configDir", getGameFolder().resolve("config").toString()));
		try { Files.createDirectories(p); } catch (IOException e) { throw new UncheckedIOException(e); }
		return p;
	}

	/**
	 * The side comes from the standin.env property, CLIENT by default, not from the running game.
	 */
	public static Env getEnvironment() { return Env.valueOf(System.getProperty("standin.env", "CLIENT")); }

}
