// The example's launcher, the host's part: loads the mod as a dedicated server does, starts a server with a
// small flat world and one joined player (named by the first argument), and runs each line of standard input
// as a console command, printing the command's feedback and each line handed on to the host mods.
package net.minecraft.server;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
	public static void main(String[] args) throws Exception {
		ModLoader.load(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		ServerLevel level = server.overworld();
		Block[] layers = { Blocks.f_50752_, Blocks.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK };
		for (int x = -16; x < 16; x++) {
			for (int z = -16; z < 16; z++) {
				for (int y = 0; y < layers.length; y++)
					level.setBlock(new BlockPos(x, y, z), layers[y].defaultBlockState(), 3);
			}
		}
		ServerPlayer player = new ServerPlayer(level, args.length > 0 ? args[0] : "Dev");
		player.m_6021_(0.5, layers.length, 0.5);
		server.m_6846_().placeNewPlayer(player);
		System.out.println(player.getName().getString() + " joined the game");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.isBlank())
				continue;
			int handedOn = server.hostCommands.size();
			server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
			for (MinecraftServer.HostCommand command : server.hostCommands.subList(handedOn, server.hostCommands.size()))
				System.out.println("[to host mods, as " + (command.entity() == null ? "Server" : command.entity().getName().getString()) + "] " + command.line());
		}
	}
}
