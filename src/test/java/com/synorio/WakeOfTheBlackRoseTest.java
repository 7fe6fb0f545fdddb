/*
 * Follows the black rose wake through its steps on one caster. The scan decays and damages those
 * who can see the caster. The pit procedure with true only marks decayed mobs, while with false it
 * digs pits. The tendril step, driven by BlackRoseWakeProgress, turns ground near the caster to
 * soul blocks. The other tests cover targets the scan must skip and the cap on decay stacks.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.procedures.WakeOfBlackRoseScanProcedure;
import com.synorio.procedures.WakeOfBlackRoseTendrilsProcedure;
import com.synorio.procedures.WitherRoseDecayDigPitsProcedure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WakeOfTheBlackRoseTest {
	@Test
	void theWakeDecaysWhoSeesTheCasterAndSinksThem() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		// At z -5.5 with yaw 0, the watcher faces +z, toward the caster.
		ServerPlayer watcher = TestHost.player(server, "Watcher", 0.5, -5.5, 0);
		LivingEntity mob = TestHost.mob(server, 0.5, 6.5);
		TestHost.boost(server, "1");
		caster.teamPrefix = "[Rose] ";
		WakeOfBlackRoseScanProcedure.execute(level, 0.5, 4, 0.5, caster, 2.0);
		for (LivingEntity target : List.of(watcher, mob)) {
			assertEquals(1, target.m_21124_(TestHost.decay()).m_19564_());
			assertEquals(caster.getStringUUID(), target.getPersistentData().m_128461_("WitherRoseDecayCasterUUID"));
			List<String> lines = TestHost.lines(server, target);
			assertEquals("/photon fx photon:wither_rose_enemy_hit entity @s", lines.get(0));
			assertEquals("/cursedfate Addon DealDamageInnate @s Caster 2", lines.get(lines.size() - 1));
		}

		// With true, no block changes: the mob only gets the green aura line, and no pit blocks
		// appear within 30 of the caster.
		WitherRoseDecayDigPitsProcedure.execute(level, 0.5, 4, 0.5, caster, true);
		assertTrue(TestHost.lines(server, mob).contains("photon fx photon:wither_rose_green_aura_3 entity @s"));
		assertEquals(0, TestHost.count(level, 3, 0.5, 0.5, 30, Blocks.f_220833_, Blocks.f_220834_));

		// With progress 3, every soul block lies within 4.9 of the caster, since the count within
		// 30 equals the count within 4.9.
		caster.getPersistentData().m_128405_("BlackRoseWakeProgress", 3);
		WakeOfBlackRoseTendrilsProcedure.execute(level, caster);
		long soul = TestHost.count(level, 3, 0.5, 0.5, 30, Blocks.SOUL_SAND, Blocks.SOUL_SOIL);
		assertTrue(soul > 0);
		assertEquals(soul, TestHost.count(level, 3, 0.5, 0.5, 4.9, Blocks.SOUL_SAND, Blocks.SOUL_SOIL));

		WitherRoseDecayDigPitsProcedure.execute(level, 0.5, 4, 0.5, caster, false);
		assertTrue(TestHost.count(level, 3, 0.5, 0.5, 10, Blocks.f_220833_, Blocks.f_220834_) > 0);
		// z 6 and -6 are the columns under the mob and the watcher. The grass and the dirt below
		// it become air, two blocks deep, and the dirt at y 1 stays.
		for (int z : new int[] { 6, -6 }) {
			assertTrue(level.getBlockState(new BlockPos(0, 3, z)).isAir());
			assertTrue(level.getBlockState(new BlockPos(0, 2, z)).isAir());
			assertFalse(level.getBlockState(new BlockPos(0, 1, z)).isAir());
		}
		// The pit step also gives the mob a downward velocity of -0.18.
		assertEquals(-0.18, mob.m_20184_().y, 1e-9);
	}

	@Test
	void theWakeSkipsWhoCannotSeeTheCaster() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		// Away has yaw 180, so it faces -z, away from the caster. The mob at 35.5 is too far. The
		// mob at 6.5 is shielded by the dirt placed at (0, 5, 3), at eye height between the two.
		List<LivingEntity> targets = List.of(TestHost.player(server, "Away", 0.5, -5.5, 180), TestHost.mob(server, 0.5, 6.5),
				TestHost.mob(server, 0.5, 35.5));
		level.setBlock(new BlockPos(0, 5, 3), Blocks.DIRT.defaultBlockState(), 3);
		WakeOfBlackRoseScanProcedure.execute(level, 0.5, 4, 0.5, caster, 2.0);
		for (LivingEntity target : targets)
			assertFalse(target.m_21023_(TestHost.decay()));
		// With no target reached, no command at all is sent.
		assertTrue(server.hostCommands.isEmpty());
	}

	@Test
	void decayStacksCapAtAmplifierFour() {
		MinecraftServer server = TestHost.server();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		LivingEntity mob = TestHost.mob(server, 0.5, 6.5);
		// Starting from amplifier 3, a scan with 3.0 ends at 4 and goes no higher.
		mob.m_7292_(new MobEffectInstance(TestHost.decay(), 600, 3, false, true));
		WakeOfBlackRoseScanProcedure.execute(server.overworld(), 0.5, 4, 0.5, caster, 3.0);
		assertEquals(4, mob.m_21124_(TestHost.decay()).m_19564_());
	}
}
