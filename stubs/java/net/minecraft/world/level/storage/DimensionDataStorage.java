// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage (named SavedData, read from / written to <world>/data/<name>.dat).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Path dataFolder;
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }

	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		T t = get(factory, name);
		if (t == null) { t = factory.constructor().get(); set(name, t); }
		return t;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
		SavedData d = cache.get(name);
		if (d == null && !cache.containsKey(name)) {
			Path file = dataFolder.resolve(name + ".dat");
			if (Files.exists(file)) {
				// A file that cannot be read throws UncheckedIOException here, whereas Minecraft
				// logs the error and returns null; this stub also applies no data-fixer upgrade to
				// the loaded tag.
				try { d = factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), registries); }
				catch (IOException e) { throw new UncheckedIOException("Error loading saved data: " + name, e); }
			}
			cache.put(name, d);
		}
		return (T) d;
	}

	public void set(String name, SavedData data) { cache.put(name, data); }

	public void save() { cache.forEach((name, d) -> { if (d != null) d.save(dataFolder.resolve(name + ".dat"), registries); }); }
}
