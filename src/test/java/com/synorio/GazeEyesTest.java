/*
 * Checks the eye effect entities spawned around a player. Spawned eyes store their owner, side and
 * despawn count, follow the owner each tick, and hide when despawned. They are removed once the
 * count runs out or the owner leaves. Releasing the ability key clears held ability state and
 * hides eyes.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.entity.RoslonFxEntityEntity;
import com.synorio.procedures.AbilityUnpressProcedure;
import com.synorio.procedures.DespawnWitherRoseEyesProcedure;
import com.synorio.procedures.SpawnWitherRoseEye1Procedure;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GazeEyesTest {
	/**
	 * Every effect entity within 100 blocks of the origin.
	 */
	private static List<RoslonFxEntityEntity> eyes(ServerLevel level) {
		return level.getEntitiesOfClass(RoslonFxEntityEntity.class, new AABB(Vec3.ZERO, Vec3.ZERO).inflate(100), e -> true);
	}

	/**
	 * The first eye whose side tag matches; orElseThrow fails the test when none does.
	 */
	private static RoslonFxEntityEntity eye(ServerLevel level, String side) {
		return eyes(level).stream().filter(e -> e.getPersistentData().m_128461_("WitherRoseEyeSide").equals(side)).findFirst().orElseThrow();
	}

	@Test
	void eyesFollowTheirOwnerCountDownAndHide() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer owner = TestHost.player(server, "Owner", 0.5, 0.5, 0);
		// The eyes are expected to store 3 as their despawn count, and the last argument 0 to give
		// a right and a left eye with the eye_1 fx.
		SpawnWitherRoseEye1Procedure.execute(owner, 3, 0);
		assertEquals(2, eyes(level).size());
		RoslonFxEntityEntity right = eye(level, "R");
		// With the owner at x 0.5, the left eye sits at -0.5, and the right eye follows at +1
		// below.
		assertEquals(-0.5, eye(level, "L").getX(), 1e-6);
		assertEquals(owner.getStringUUID(), right.getPersistentData().m_128461_("WitherRoseOwner"));
		assertEquals(3, right.getPersistentData().m_128451_("WitherRoseDespawnTicks"));
		assertEquals(List.of("photon fx photon:wither_rose_entity_eye_1_r entity @s"), TestHost.lines(server, right));

		// After the owner moves to (10.5, 4, 0.5), the right eye is expected at x 11.5 and y 7,
		// and its count should drop from 3 to 2.
		owner.m_6021_(10.5, 4, 0.5);
		level.tick();
		assertEquals(11.5, right.getX(), 1e-6);
		assertEquals(7.0, right.getY(), 1e-6);
		assertEquals(2, right.getPersistentData().m_128451_("WitherRoseDespawnTicks"));

		// The second call is expected to add nothing: the next logged line after the hiding
		// teleport is the removal.
		DespawnWitherRoseEyesProcedure.execute(owner);
		DespawnWitherRoseEyesProcedure.execute(owner);
		assertTrue(right.getPersistentData().m_128471_("WitherRoseHidden"));
		// Hiding teleports the eye to y -33 at its current x and z.
		assertEquals("/tp @s 11.5 -33.0 0.5", TestHost.lines(server, right).get(1));
		owner.m_6021_(20.5, 4, 0.5);
		level.tick();
		// A hidden eye no longer follows its owner.
		assertEquals(11.5, right.getX(), 1e-6);
		level.tick();
		assertFalse(right.isRemoved());
		level.tick();
		// The eye is expected to be gone on the third tick after hiding, with its fx removed.
		assertTrue(right.isRemoved());
		assertEquals("photon fx remove entity @s true photon:wither_rose_entity_eye_1_r", TestHost.lines(server, right).get(2));
		assertTrue(eyes(level).isEmpty());
	}

	@Test
	void eyesGoWithTheirOwnerAndDespawnSparesOtherOwners() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer owner = TestHost.player(server, "Owner", 0.5, 0.5, 0);
		ServerPlayer other = TestHost.player(server, "Other", 4.5, 0.5, 0);
		// Last argument 2 is expected to give one eye tagged O with the eye_3 fx, at y 10.
		SpawnWitherRoseEye1Procedure.execute(owner, 40, 2);
		RoslonFxEntityEntity giant = eye(level, "O");
		assertEquals(10.0, giant.getY(), 1e-6);
		// Despawning for another player must leave this owner's eye visible.
		DespawnWitherRoseEyesProcedure.execute(other);
		assertFalse(giant.getPersistentData().m_128471_("WitherRoseHidden"));
		// Once the owner leaves the player list, the eye is expected to be removed on the next
		// tick.
		server.m_6846_().remove(owner);
		level.tick();
		assertTrue(giant.isRemoved());
		assertEquals(List.of("photon fx photon:wither_rose_entity_eye_3_o entity @s", "photon fx remove entity @s true photon:wither_rose_entity_eye_3_o"),
				TestHost.lines(server, giant));
	}

	@Test
	void releasingTheAbilityKeyEndsHeldAbilities() {
		MinecraftServer server = TestHost.server();
		ServerPlayer player = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		SpawnWitherRoseEye1Procedure.execute(player, 40, 0);
		Entity eye = eye(server.overworld(), "R");
		// Held state for two abilities, set before the key is released.
		player.getPersistentData().m_128347_("FuneralGazeFlow", 1);
		player.getPersistentData().m_128379_("FuneralGazeFlowHold", true);
		player.getPersistentData().m_128347_("BlackRoseWake", 1);
		player.getPersistentData().m_128379_("BlackRoseWakeHold", true);
		player.getPersistentData().m_128347_("BlackRoseWakeProgress", 7);
		// Release is expected to zero all five keys, hide the eye, and log two fx removals, two
		// cooldowns of 15 and 65, and a stun clear, in that order.
		AbilityUnpressProcedure.execute(server.overworld(), 0.5, 4, 0.5, player);
		for (String key : List.of("FuneralGazeFlow", "FuneralGazeFlowHold", "BlackRoseWake", "BlackRoseWakeHold", "BlackRoseWakeProgress"))
			assertEquals(0, player.getPersistentData().m_128459_(key), key);
		assertTrue(eye.getPersistentData().m_128471_("WitherRoseHidden"));
		assertEquals(List.of("/photon fx remove entity @s true photon:wither_rose_aura_4", "/cursedfate Addon SetCooldown 15",
				"/photon fx remove entity @s true photon:wither_rose_aura_5", "/effect clear @s cursedfate:movement_stun",
				"/cursedfate Addon SetCooldown 65"), TestHost.lines(server, player));
	}
}
