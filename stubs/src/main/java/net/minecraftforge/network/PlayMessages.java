// Stand-in for Forge's PlayMessages: the spawn packet a custom client factory takes (no network here).
package net.minecraftforge.network;

public class PlayMessages {
	/**
	 * Empty, unlike Forge's packet class.
	 */
	public static class SpawnEntity {
	}
}
