/*
 * Exercises the bramble pull steps: target acquisition, the pull tick, the rope particles and the
 * snap. All of them share state in the caster's persistent data under one key prefix. The first
 * test hooks a mob straight ahead, then, with the mob gone and the caster looking down, hooks the
 * ground. The second test checks that off-cone or blocked mobs are passed over.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.procedures.BramblePullAcquireTargetProcedureProcedure;
import com.synorio.procedures.BramblePullRopeParticlesTickProcedure;
import com.synorio.procedures.BramblePullRopeSnapProcedure;
import com.synorio.procedures.BramblePullTickProcedureProcedure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BramblePassageTest {
	/**
	 * Prefix of every shared key; suffixes such as Valid, Mode, TargetUUID, TargetY and TargetZ
	 * are appended to it.
	 */
	private static final String KEY = "RoslonWitherRoseBramblePull";

	@Test
	void brambleHooksAnEntityOrABlockAndPulls() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		Entity mob = TestHost.mob(server, 0.5, 8.5);
		CompoundTag data = caster.getPersistentData();
		BramblePullAcquireTargetProcedureProcedure.execute(level, caster);
		assertTrue(data.m_128471_(KEY + "Valid"));
		// Across both tests, Mode 1 marks an entity hook, 0 a block hook and -1 no hook.
		assertEquals(1, data.m_128451_(KEY + "Mode"));
		assertEquals(mob.getStringUUID(), data.m_128461_(KEY + "TargetUUID"));

		BramblePullTickProcedureProcedure.execute(caster);
		// The mob at z 8.5 is expected to be pulled toward the caster at z 0.5, along -z at 0.45 ×
		// 1.45 ≈ -0.653, and to face yaw ±180.
		assertEquals(-0.45 * 1.45, mob.m_20184_().z, 1e-3);
		assertEquals(180, Math.abs(mob.m_146908_()), 1e-3);

		BramblePullRopeParticlesTickProcedure.execute(caster);
		// Seventeen rope particles of count 2 are expected for this hook.
		assertEquals(17, level.particles.size());
		assertTrue(level.particles.stream().allMatch(p -> p.type() == ParticleTypes.f_123749_ && p.count() == 2));
		level.particles.clear();
		BramblePullRopeSnapProcedure.execute(caster);
		assertEquals(14, level.particles.size());
		assertTrue(level.particles.stream().allMatch(p -> p.type() == ParticleTypes.f_123810_));
		// The fourteenth snap particle has count 12 and sits at the mob's z, the hooked end.
		assertEquals(12, level.particles.get(13).count());
		assertEquals(mob.getZ(), level.particles.get(13).z(), 1e-6);

		// Removing the mob and pitching the caster 45 degrees down leaves only the ground to hook.
		mob.m_146870_();
		caster.m_146926_(45);
		BramblePullAcquireTargetProcedureProcedure.execute(level, caster);
		assertEquals(0, data.m_128451_(KEY + "Mode"));
		assertFalse(data.m_128471_(KEY + "DynamicEntity"));
		// Looking 45 degrees down, the hook is expected on the ground at z 2.5, y 4.
		assertEquals(2.5, data.m_128459_(KEY + "TargetZ"), 1e-6);
		assertEquals(4.0, data.m_128459_(KEY + "TargetY"), 1e-6);
		BramblePullTickProcedureProcedure.execute(caster);
		// The caster, not the block, moves: forward 0.315 and down 0.170.
		assertEquals(0.315, caster.m_20184_().z, 1e-3);
		assertEquals(-0.170, caster.m_20184_().y, 1e-3);
	}

	@Test
	void brambleSkipsEntitiesOutsideTheConeOrSight() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		TestHost.mob(server, 3.5, 8.5);
		TestHost.mob(server, 0.5, 8.5);
		// Dirt at y 5, z 4 blocks the straight-ahead mob, and the mob at x 3.5 is off the cone, so
		// the block top at y 6 is hooked.
		level.setBlock(new BlockPos(0, 5, 4), Blocks.DIRT.defaultBlockState(), 3);
		CompoundTag data = caster.getPersistentData();
		BramblePullAcquireTargetProcedureProcedure.execute(level, caster);
		assertEquals(0, data.m_128451_(KEY + "Mode"));
		assertEquals(6.0, data.m_128459_(KEY + "TargetY"), 1e-6);
		// Looking 30 degrees up finds nothing, so Valid is cleared and Mode becomes -1.
		caster.m_146926_(-30);
		BramblePullAcquireTargetProcedureProcedure.execute(level, caster);
		assertFalse(data.m_128471_(KEY + "Valid"));
		assertEquals(-1, data.m_128451_(KEY + "Mode"));
	}
}
