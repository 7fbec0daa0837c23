// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks (the running server, set by the stand-in server on start/stop).
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
	private static MinecraftServer currentServer;

	public static MinecraftServer getCurrentServer() { return currentServer; }
	public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
