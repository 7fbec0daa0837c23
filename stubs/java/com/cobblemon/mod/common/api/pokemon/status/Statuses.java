// Stand-in for Cobblemon's Statuses (the persistent statuses cobblemon:poison, poisonbadly, paralysis, sleep, frozen, burn).
package com.cobblemon.mod.common.api.pokemon.status;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class Statuses {
	public static final Statuses INSTANCE = new Statuses();
	private final List<PersistentStatus> all = List.of(s("poison"), s("poisonbadly"), s("paralysis"), s("sleep"), s("frozen"), s("burn"));

	private Statuses() {}
	private static PersistentStatus s(String n) { return new PersistentStatus(ResourceLocation.fromNamespaceAndPath("cobblemon", n)); }

	public PersistentStatus getStatus(ResourceLocation name) { return all.stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null); }
	public PersistentStatus getStatus(String name) { return getStatus(ResourceLocation.fromNamespaceAndPath("cobblemon", name)); }
}
