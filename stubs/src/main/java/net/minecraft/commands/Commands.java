// Stand-in for Minecraft's Commands: runs a command line through the server's dispatcher. A line that no
// registered command takes belongs to a host mod (cursedfate, photon) or to a vanilla command the stand-in
// lacks: it is kept on the server with the entity it ran as, and the source gets the game's failure message.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public int performPrefixedCommand(CommandSourceStack source, String line) {
		CommandContext<CommandSourceStack> context = dispatcher.parse(line.startsWith("/") ? line.substring(1) : line, source);
		if (context == null) {
			source.getServer().hostCommands.add(new MinecraftServer.HostCommand(line, source.m_81373_()));
			source.sendFailure(Component.literal("Unknown or incomplete command, see below for error"));
			return 0;
		}
		// Only syntax errors are caught; Minecraft reports any other exception as a failure too.
		try {
			return context.command.run(context);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getMessage()));
			return 0;
		}
	}

	public int m_230957_(CommandSourceStack source, String line) {
		return performPrefixedCommand(source, line);
	}
}
