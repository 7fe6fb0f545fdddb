// Stand-in for Brigadier's CommandContext: the source and the parsed arguments of one command line.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	public final Map<String, Object> arguments = new HashMap<>();
	public Command<S> command;

	public CommandContext(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}

	/**
	 * An unknown name gives null here. Brigadier throws IllegalArgumentException.
	 */
	public <V> V getArgument(String name, Class<V> clazz) {
		return clazz.cast(arguments.get(name));
	}
}
