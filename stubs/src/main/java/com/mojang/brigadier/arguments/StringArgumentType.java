// Stand-in for Brigadier's StringArgumentType: the quoting of a word that holds other characters.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
	public static String escapeIfRequired(String input) {
		for (char c : input.toCharArray()) {
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0))
				return "\"" + input.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		return input;
	}
}
