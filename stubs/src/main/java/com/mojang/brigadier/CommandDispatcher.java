// Stand-in for Brigadier's CommandDispatcher: a command tree that parses a line word by word, literals and
// arguments in the order they were registered, and hands back the context of the command that takes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

	public void register(LiteralArgumentBuilder<S> command) {
		root.addChild(command.build());
	}

	/** The context of the command that takes the whole line, or null when none does. */
	public CommandContext<S> parse(String input, S source) {
		CommandContext<S> context = new CommandContext<>(source);
		return parse(root, new StringReader(input), context) ? context : null;
	}

	private boolean parse(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
		if (!reader.canRead()) {
			context.command = node.command;
			return node.command != null;
		}
		if (node != root) {
			if (reader.peek() != ' ')
				return false;
			reader.skip();
		}
		int start = reader.getCursor();
		for (CommandNode<S> child : node.children.values()) {
			if (child.requirement.test(context.getSource())) {
				try {
					Object value = child.parse(reader);
					if (child.type != null)
						context.arguments.put(child.name, value);
					if (parse(child, reader, context))
						return true;
				} catch (CommandSyntaxException e) {
					// not this branch
				}
			}
			reader.setCursor(start);
		}
		return false;
	}
}
