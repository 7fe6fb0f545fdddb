/*
 * Checks that the terrain-changing procedures keep their limits. With the
 * WITHER_ROSE_WORLD_DESTRUCTION game rule off, no block in the test area may change, and the
 * target gets status effects instead. With the rule on, a cursedfate block, Blocks.f_50752_ and a
 * block of strength 50 must survive while ordinary ground nearby changes. Both tests run the same
 * steps through reshapeAround.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.synorio.init.CursedFateRoslonWitherRoseModGameRules;
import com.synorio.procedures.MourningThornsLockTargetProcedureProcedure;
import com.synorio.procedures.WakeOfBlackRoseTendrilsProcedure;
import com.synorio.procedures.WitherRoseDecayDigPitsProcedure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class TerrainRulesTest {
	/** Thorns, tendrils and a pit, all on the target at (0.5, 6.5) in front of the caster. */
	private static void reshapeAround(MinecraftServer server, int amplifier) {
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		LivingEntity target = TestHost.mob(server, 0.5, 6.5);
		target.m_7292_(new MobEffectInstance(TestHost.decay(), 600, amplifier, false, true));
		MourningThornsLockTargetProcedureProcedure.execute(level, 0.5, 4, 0.5, caster, false, 0, 3, 1, 1);
		// The progress has to be in the caster's persistent data before the tendril step runs,
		// because the level and the caster are all that procedure receives.
		caster.getPersistentData().m_128405_("BlackRoseWakeProgress", 6);
		WakeOfBlackRoseTendrilsProcedure.execute(level, caster);
		WitherRoseDecayDigPitsProcedure.execute(level, 0.5, 4, 0.5, caster, false);
	}

	@Test
	void withWorldDestructionOffNoBlockChangesAndPitsBlindAndSlowInstead() {
		MinecraftServer server = TestHost.server();
		server.overworld().getGameRules().getRule(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION).set(false, server);
		// Takes a snapshot of the 49 by 49 area across twelve layers, compared in the same order
		// afterwards.
		List<Block> before = TestHost.blocks(server.overworld());
		reshapeAround(server, 2);
		assertEquals(before, TestHost.blocks(server.overworld()));
		// The mob stands at (0.5, 4, 6.5), so the unit box of block (0, 4, 6) finds it.
		LivingEntity target = server.overworld().getEntitiesOfClass(TestHost.Mob.class, new AABB(new BlockPos(0, 4, 6)), e -> true).get(0);
		assertEquals(4, target.m_21124_(MobEffects.f_19597_).m_19564_());
		// 100 ticks is five seconds at Minecraft's 20 ticks per second.
		assertEquals(100, target.m_21124_(MobEffects.f_19610_).getDuration());
	}

	@Test
	void cursedfateBedrockAndHardBlocksAreKept() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		// Strength 1 is as soft as plain ground, so only its cursedfate namespace can spare it.
		// The strength 50 block tests the hardness limit instead.
		Block cursed = ForgeRegistries.BLOCKS.register(new ResourceLocation("cursedfate", "barrier"), new Block(Block.Properties.of().strength(1)));
		Block hard = new Block(Block.Properties.of().strength(50));
		level.setBlock(new BlockPos(0, 3, 6), cursed.defaultBlockState(), 3);
		level.setBlock(new BlockPos(1, 3, 6), Blocks.f_50752_.defaultBlockState(), 3);
		level.setBlock(new BlockPos(-1, 3, 6), hard.defaultBlockState(), 3);
		reshapeAround(server, 0);
		assertSame(cursed, TestHost.block(level, 0, 3, 6));
		assertSame(Blocks.f_50752_, TestHost.block(level, 1, 3, 6));
		assertSame(hard, TestHost.block(level, -1, 3, 6));
		// The neighbour at z 7 is ordinary ground, so its change shows the procedures did act with
		// the rule on.
		assertNotSame(Blocks.GRASS_BLOCK, TestHost.block(level, 0, 3, 7));
	}
}
