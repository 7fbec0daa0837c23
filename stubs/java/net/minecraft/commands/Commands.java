// Stand-in for Minecraft's net.minecraft.commands.Commands (the dispatcher; fires Architectury's CommandRegistrationEvent; runs typed commands).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import org.slf4j.LoggerFactory;

public class Commands {
	public static final int LEVEL_ALL = 0, LEVEL_MODERATORS = 1, LEVEL_GAMEMASTERS = 2, LEVEL_ADMINS = 3, LEVEL_OWNERS = 4;
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * This stub registers no built-in commands, so the dispatcher holds only what listeners of the
	 * Architectury event add; Minecraft registers its own commands before firing that event.
	 */
	public Commands(CommandSelection selection, CommandBuildContext context) {
		CommandRegistrationEvent.EVENT.invoker().register(dispatcher, context, selection);
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		command = command.startsWith("/") ? command.substring(1) : command;
		performCommand(dispatcher.parse(command, source), command);
	}

	public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
		CommandSourceStack source = parse.getContext().getSource();
		try {
			dispatcher.execute(parse);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getRawMessage().getString()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				int i = Math.min(e.getInput().length(), e.getCursor());
				Component ctx = Component.empty().withStyle(ChatFormatting.GRAY)
						.append((i > 10 ? "..." : "") + e.getInput().substring(Math.max(0, i - 10), i))
						.append(Component.literal(e.getInput().substring(i)).withStyle(ChatFormatting.RED, ChatFormatting.UNDERLINE))
						.append(Component.literal("<--[HERE]").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
				source.sendFailure(ctx);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(Commands.class).error("Command exception: /{}", command, e);
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
		}
	}

	public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
