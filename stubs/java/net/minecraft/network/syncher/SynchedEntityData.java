// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (typed entity fields; no network sync needed in one process).
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final SyncedDataHolder entity;
	private final Map<Integer, Object> values;

	private SynchedEntityData(SyncedDataHolder entity, Map<Integer, Object> values) { this.entity = entity; this.values = values; }

	public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
		// One global counter numbers every accessor and owner is ignored, so ids are unique across
		// classes; the real method numbers ids per class hierarchy.
		return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		if (!values.containsKey(accessor.id())) throw new IllegalArgumentException("Unknown data accessor " + accessor);
		return (T) values.get(accessor.id());
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

	public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
		if (force || !Objects.equals(values.get(accessor.id()), value)) {
			values.put(accessor.id(), accessor.serializer().copy(value));
			entity.onSyncedDataUpdated(accessor);
		}
	}

	public static class Builder {
		private final SyncedDataHolder entity;
		private final Map<Integer, Object> values = new HashMap<>();

		public Builder(SyncedDataHolder entity) { this.entity = entity; }

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (values.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
			values.put(accessor.id(), value);
			return this;
		}

		public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
	}
}
