/*
 * Drives the rupture kick on a flat TestHost world and then ticks the level to see what follows.
 * The first test kicks a decayed target two blocks ahead and checks the knockback, the walled
 * status and the stored caster UUID. After five ticks it checks the rupture that clears the decay,
 * deals the last hit and leaves thorn blocks. The second test places targets the kick must not
 * touch.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.init.CursedFateRoslonWitherRoseModMobEffects;
import com.synorio.procedures.RiteOfRuptureKickProcedureProcedure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RiteOfRuptureTest {
	@Test
	void theKickWallsTheTargetAndRupturesItsDecay() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		LivingEntity target = TestHost.mob(server, 0.5, 2.5);
		MobEffect decay = TestHost.decay();
		MobEffect walled = CursedFateRoslonWitherRoseModMobEffects.WALLED.get();
		// In Minecraft's counting, amplifier 4 is level 5, which matches the lvl5 name in the
		// removal line checked later.
		target.m_7292_(new MobEffectInstance(decay, 600, 4, false, true));
		TestHost.boost(server, "2");
		// The team prefix must not reach the damage line, which uses the plain name Caster.
		caster.teamPrefix = "[Rose] ";
		RiteOfRuptureKickProcedureProcedure.execute(level, 0.5, 4, 0.5, caster);
		// The kick effect is sent as the caster but placed at the target's block (0, 4, 2).
		assertEquals(List.of("/photon fx photon:wither_rose_kick_1 block 0 4 2"), TestHost.lines(server, caster));
		assertEquals(0, target.m_20184_().x, 1e-9);
		assertEquals(1, target.m_20184_().y, 1e-9);
		assertEquals(3.5, target.m_20184_().z, 1e-9);
		assertTrue(TestHost.lines(server, target).contains("/cursedfate Addon DealDamageInnate @s Caster 3"));
		assertEquals(1, target.m_21124_(walled).m_19564_());
		// Walled lasts five ticks, so the five level ticks below run it out exactly, and each tick
		// sends one kick_2 effect at the target's block.
		assertEquals(5, target.m_21124_(walled).getDuration());
		assertEquals(caster.getStringUUID(), target.getPersistentData().m_128461_("WitherRoseKickCasterUUID"));

		for (int tick = 0; tick < 5; tick++)
			level.tick();
		List<String> lines = TestHost.lines(server, target);
		assertEquals(5, lines.stream().filter("/photon fx photon:wither_rose_kick_2 block 0 4 2"::equals).count());
		assertNull(target.m_21124_(walled));
		assertFalse(target.m_21023_(decay));
		assertTrue(lines.contains("/photon fx remove entity @s true photon:wither_rose_decay_effect_lvl5"));
		assertEquals("/cursedfate Addon DealDamageInnate @s Caster 10", lines.get(lines.size() - 1));
		// This row sits at y 5, two above the ground top. It runs from x -2 to 1 along z 4, just
		// past the target at z 2.5.
		for (int x = -2; x <= 1; x++)
			assertSame(Blocks.f_220833_, TestHost.block(level, x, 5, 4));
		assertTrue(TestHost.count(level, 3, -1.5, 4.5, 10, Blocks.f_220833_, Blocks.f_220834_) > 0);
	}

	@Test
	void theKickLeavesTargetsOutsideTheConeRangeOrSight() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		// The targets are behind, to the side at about 63 degrees off the facing, 3.2 blocks ahead
		// (past the kick's reach), and in reach but behind the dirt placed next.
		List<LivingEntity> targets = List.of(TestHost.mob(server, 0.5, -1.5), TestHost.mob(server, 2.5, 1.5), TestHost.mob(server, 0.5, 3.7),
				TestHost.mob(server, 0.5, 2.5));
		// At y 5 this block is at the caster's eye height (about 5.62) and stands between the
		// caster and the target at z 2.5.
		level.setBlock(new BlockPos(0, 5, 1), Blocks.DIRT.defaultBlockState(), 3);
		RiteOfRuptureKickProcedureProcedure.execute(level, 0.5, 4, 0.5, caster);
		for (LivingEntity target : targets) {
			assertFalse(target.m_21023_(CursedFateRoslonWitherRoseModMobEffects.WALLED.get()));
			assertEquals(0, target.m_20184_().lengthSqr());
		}
		// One command still goes out even though no target is hit.
		assertEquals(1, server.hostCommands.size());
	}
}
