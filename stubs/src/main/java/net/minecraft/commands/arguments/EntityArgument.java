// Stand-in for Minecraft's EntityArgument.player(): a player's name, @s or @p, resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.Comparator;

public class EntityArgument implements ArgumentType<String> {
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		String selector = reader.readUnquotedString();
		if (selector.isEmpty())
			throw new CommandSyntaxException("Expected an entity");
		return selector;
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		CommandSourceStack source = context.getSource();
		ServerPlayer player = switch (selector) {
			case "@s" -> source.m_81373_() instanceof ServerPlayer self ? self : null;
			case "@p" -> source.getServer().m_6846_().getPlayers().stream()
					.min(Comparator.comparingDouble(p -> p.distanceToSqr(source.m_81371_()))).orElse(null);
			// Any other word, @a and @e included, is read as a player name here; Minecraft
			// resolves those as selectors.
			default -> source.getServer().m_6846_().getPlayerByName(selector);
		};
		if (player == null)
			throw new CommandSyntaxException("No player was found");
		return player;
	}
}
