// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (who runs a command, where, with which permission; feedback goes to the source).
package net.minecraft.commands;

import java.util.Collection;
import java.util.function.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
	public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(Component.literal("An entity is required to run this command here"));
	private final CommandSource source;
	private final Vec3 worldPosition;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String textName;
	private final Component displayName;
	private final MinecraftServer server;
	private final Entity entity;

	public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
		this.source = source; this.worldPosition = pos; this.rotation = rot; this.level = level; this.permissionLevel = permissionLevel;
		this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity;
	}

	public boolean hasPermission(int level) { return permissionLevel >= level; }
	public Entity getEntity() { return entity; }
	public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
	public ServerPlayer getPlayerOrException() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw ERROR_NOT_PLAYER.create(); }
	public MinecraftServer getServer() { return server; }
	public ServerLevel getLevel() { return level; }
	public Vec3 getPosition() { return worldPosition; }
	public Component getDisplayName() { return displayName; }
	public RegistryAccess registryAccess() { return server.registryAccess(); }
	public Collection<String> getOnlinePlayerNames() { return server.getPlayerList().getPlayers().stream().map(ServerPlayer::getScoreboardName).toList(); }

	/**
	 * The informAdmins flag is ignored here, while Minecraft also relays the message to operators
	 * when it is true and the source allows it; this stub has no silent mode either, so feedback
	 * goes out whenever the source accepts it.
	 */
	public void sendSuccess(Supplier<Component> message, boolean informAdmins) { if (source.acceptsSuccess()) source.sendSystemMessage(message.get()); }
	public void sendFailure(Component message) { if (source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED)); }
	public void sendSystemMessage(Component message) { source.sendSystemMessage(message); }
}
