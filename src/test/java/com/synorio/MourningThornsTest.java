/*
 * Checks the thorns lock on a flat TestHost world with the caster at (0.5, 4, 0.5) facing +z. Only
 * the nearest mob ahead may be locked. That mob gets its effect, status and damage commands, and a
 * cross of ground blocks under it turns to Blocks.f_220833_ or Blocks.f_220834_.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.procedures.MourningThornsLockTargetProcedureProcedure;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class MourningThornsTest {
	@Test
	void thornsLockTheNearestTargetInSight() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		Entity near = TestHost.mob(server, 0.5, 6.5);
		Entity far = TestHost.mob(server, 0.5, 12.5);
		// The boost reply of 3 adds to the base damage of 5.0 passed below, which gives the 8 on
		// the damage line.
		TestHost.boost(server, "3");
		MourningThornsLockTargetProcedureProcedure.execute(level, 0.5, 4, 0.5, caster, true, 5.0, 2, 2, 2);
		assertEquals(List.of("/photon fx photon:wither_rose_plant_2 entity @s", "/photon fx photon:wither_rose_thorns_1 block 0 4 6 0 0 0",
				"/effect give @s synorio:gaze_lock 3 0 true", "/effect give @s cursedfate:ability_disable 3 0 true",
				"/effect give @s cursedfate:movement_stun 3 0 true", "/effect give @s minecraft:slowness 3 4 true",
				"/cursedfate Addon DealDamageInnate @s Caster 8"), TestHost.lines(server, near));
		assertTrue(TestHost.lines(server, far).isEmpty());
		// The centre (0, 6) is the ground block under the target at (0.5, 6.5), and its four side
		// neighbours change with it; the diagonal (1, 7) must stay grass.
		for (int[] cell : new int[][] { { 0, 6 }, { 1, 6 }, { -1, 6 }, { 0, 5 }, { 0, 7 } })
			assertTrue(List.of(Blocks.f_220833_, Blocks.f_220834_).contains(TestHost.block(level, cell[0], 3, cell[1])));
		assertSame(Blocks.GRASS_BLOCK, TestHost.block(level, 1, 3, 7));
	}

	@Test
	void thornsLeaveTargetsOutsideTheConeOrRange() {
		MinecraftServer server = TestHost.server();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		// These mobs are out of reach in three ways: 45 degrees to the side, 27 blocks ahead and
		// straight behind. With no target, not even the caster is sent a command.
		TestHost.mob(server, 6.5, 6.5);
		TestHost.mob(server, 0.5, 27.5);
		TestHost.mob(server, 0.5, -6.5);
		MourningThornsLockTargetProcedureProcedure.execute(server.overworld(), 0.5, 4, 0.5, caster, true, 5.0, 3, 3, 3);
		assertTrue(server.hostCommands.isEmpty());
	}

	@Test
	void aBoostReplyThatIsNoNumberCountsAsZero() {
		MinecraftServer server = TestHost.server();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		Entity target = TestHost.mob(server, 0.5, 6.5);
		// A reply that does not parse as a number adds nothing, so the damage stays at the base 5.
		TestHost.boost(server, "lots");
		MourningThornsLockTargetProcedureProcedure.execute(server.overworld(), 0.5, 4, 0.5, caster, true, 5.0, 1, 1, 1);
		List<String> lines = TestHost.lines(server, target);
		assertEquals("/cursedfate Addon DealDamageInnate @s Caster 5", lines.get(lines.size() - 1));
	}
}
