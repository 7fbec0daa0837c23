// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData (world-wide data saved as NBT when dirty).
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
	private boolean dirty;

	public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
	public void setDirty() { setDirty(true); }
	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public void save(Path file, HolderLookup.Provider registries) {
		if (!dirty) return;
		CompoundTag t = new CompoundTag();
		t.put("data", save(new CompoundTag(), registries));
		t.putInt("DataVersion", 3955);
		// A failed write throws here and leaves the data dirty; Minecraft logs the error and still
		// clears the flag.
		try { NbtIo.writeCompressed(t, file); } catch (IOException e) { throw new UncheckedIOException("Could not save data " + this, e); }
		dirty = false;
	}

	public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, DataFixTypes type) {}
}
