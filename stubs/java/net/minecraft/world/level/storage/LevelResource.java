// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource (well-known paths in a world folder).
package net.minecraft.world.level.storage;

public class LevelResource {
	public static final LevelResource ROOT = new LevelResource(".");
	private final String id;

	private LevelResource(String id) { this.id = id; }

	public String getId() { return id; }
}
