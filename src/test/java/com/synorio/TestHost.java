/*
 * Sets up a fresh server for each test on a 49 by 49 block floor. It gives tests ways to add
 * players and mobs, fake the cursedfate damage boost reply, and read back blocks and the commands
 * sent on as each entity. Every helper works on server.overworld(). server() also loads the mods,
 * so tests call it before the other helpers.
 */
package com.synorio;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.synorio.init.CursedFateRoslonWitherRoseModMobEffects;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded by the stand-in loader, and a server whose flat ground has its top at y = 3. */
final class TestHost {
	/**
	 * A zombie-sized entity type built on the Mob class below, used for every non-player target.
	 */
	static final EntityType<Mob> MOB = EntityType.Builder.<Mob>m_20704_(Mob::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("zombie");
	/**
	 * Half-width of the floor: x and z each run from -24 to 24, which is 49 columns.
	 */
	static final int SIZE = 24;

	static final class Mob extends Monster {
		Mob(EntityType<Mob> type, Level level) {
			super(type, level);
		}
	}

	static MinecraftServer server() {
		try {
			// Any loader failure becomes an unchecked IllegalStateException, so tests need no
			// throws clause.
			ModLoader.load(Dist.CLIENT);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		MinecraftServer server = new MinecraftServer();
		// The index is the y level: Blocks.f_50752_ at 0, dirt at 1 and 2, and grass on top at 3,
		// so entities stand at y 4.
		Block[] layers = { Blocks.f_50752_, Blocks.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK };
		for (int x = -SIZE; x <= SIZE; x++) {
			for (int z = -SIZE; z <= SIZE; z++) {
				for (int y = 0; y < layers.length; y++)
					server.overworld().setBlock(new BlockPos(x, y, z), layers[y].defaultBlockState(), 3);
			}
		}
		return server;
	}

	static ServerPlayer player(MinecraftServer server, String name, double x, double z, float yRot) {
		ServerPlayer player = new ServerPlayer(server.overworld(), name);
		// Places the feet at y 4 on the grass with pitch 0, so the view is level. yRot 0 faces +z
		// and 180 faces -z.
		player.m_7678_(x, 4, z, yRot, 0);
		server.m_6846_().placeNewPlayer(player);
		return player;
	}

	static Mob mob(MinecraftServer server, double x, double z) {
		Mob mob = MOB.m_20615_(server.overworld());
		mob.m_7678_(x, 4, z, 0, 0);
		server.overworld().m_7967_(mob);
		return mob;
	}

	static MobEffect decay() {
		return CursedFateRoslonWitherRoseModMobEffects.WITHER_ROSE_DECAY.get();
	}

	static CursedfateModVariables.PlayerVariables vars(Entity player) {
		// Gives null rather than throwing when the entity lacks the capability.
		return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	/** The lines handed on to the host mods as this entity, in order. */
	static List<String> lines(MinecraftServer server, Entity as) {
		// Matches by identity, so one entity never picks up lines sent as another.
		return server.hostCommands.stream().filter(c -> c.entity() == as).map(MinecraftServer.HostCommand::line).toList();
	}

	/** The cursedfate host mod's reply to "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost". */
	static void boost(MinecraftServer server, String reply) {
		// The tree starts at the cursedfate literal. CommandNode.addChild merges nodes of the same
		// name, so this adds a branch to an already registered cursedfate command rather than
		// replacing it. The target argument is parsed but never read, so every entity gets the
		// same reply.
		LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("cursedfate").then(Commands.m_82127_("Datapack")
				.then(Commands.m_82127_("ReturnAndPrint").then(Commands.m_82129_("target", EntityArgument.m_91466_())
						.then(Commands.m_82127_("InnateDamageBoost").executes(c -> {
							c.getSource().sendSuccess(() -> Component.literal(reply), false);
							return 1;
						})))));
		server.getCommands().getDispatcher().register(command);
	}

	static Block block(ServerLevel level, int x, int y, int z) {
		return level.getBlockState(new BlockPos(x, y, z)).getBlock();
	}

	/** Every block of the ground and the eight layers above it. */
	static List<Block> blocks(ServerLevel level) {
		List<Block> blocks = new ArrayList<>();
		for (int x = -SIZE; x <= SIZE; x++) {
			for (int z = -SIZE; z <= SIZE; z++) {
				// Covers y 0 to 11, looped innermost, so two snapshots line up block for block.
				for (int y = 0; y < 12; y++)
					blocks.add(block(level, x, y, z));
			}
		}
		return blocks;
	}

	/** How many of these blocks lie at height y within the radius of (x, z). */
	static long count(ServerLevel level, int y, double x, double z, double radius, Block... kinds) {
		long n = 0;
		for (int bx = -SIZE; bx <= SIZE; bx++) {
			for (int bz = -SIZE; bz <= SIZE; bz++) {
				// Distance is measured from each block's centre. Around (0.5, 0.5) with radius
				// 4.9, block (4, 0) at distance 4.0 counts and block (5, 0) at 5.0 does not.
				// Blocks outside the ±24 floor are never counted.
				if (Math.hypot(bx + 0.5 - x, bz + 0.5 - z) <= radius && List.of(kinds).contains(block(level, bx, y, bz)))
					n++;
			}
		}
		return n;
	}
}
