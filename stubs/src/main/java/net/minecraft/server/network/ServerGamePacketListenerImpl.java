// Stand-in for Minecraft's player connection: a teleport moves the player and counts as one the client has to
// answer, as in the game.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	public int awaitingTeleport;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	public void m_9774_(double x, double y, double z, float yRot, float xRot) {
		awaitingTeleport++;
		player.m_7678_(x, y, z, yRot, xRot);
	}
}
