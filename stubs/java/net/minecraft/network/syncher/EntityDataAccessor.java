// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (id + kind of a synced entity field).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
