/*
 * Covers three effects through the shared fake server. The first test checks that a gaze lock
 * restores the stored yaw and stops a mob's horizontal motion until it expires. The second traces
 * decay's fx commands, caster damage and debuffs across amplifiers 3 and 4 and on removal. The
 * third posts overlay events and records which full-screen textures get drawn.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;
import com.synorio.init.CursedFateRoslonWitherRoseModMobEffects;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

class EffectsTest {
	@Test
	void gazeLockHoldsTheFacingUntilItExpires() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = TestHost.player(server, "Locked", 0.5, 0.5, 30);
		LivingEntity mob = TestHost.mob(server, 4.5, 4.5);
		MobEffect gazeLock = CursedFateRoslonWitherRoseModMobEffects.GAZE_LOCK.get();
		// A three-tick lock on both a player and a mob; the player's yaw of 30 is stored at once.
		player.m_7292_(new MobEffectInstance(gazeLock, 3, 0, false, false));
		mob.m_7292_(new MobEffectInstance(gazeLock, 3, 0, false, false));
		assertEquals(30, player.getPersistentData().m_128459_("wither_rose_gaze_yaw"));
		level.tick();
		// Turning the player to 80 between ticks is expected to be undone back to 30, with
		// awaitingTeleport at 1.
		player.m_146922_(80);
		// The mob's horizontal motion should be zeroed while its vertical -0.1 is kept.
		mob.m_20334_(0.3, -0.1, 0.3);
		level.tick();
		assertEquals(30, player.m_146908_());
		assertEquals(1, player.f_8906_.awaitingTeleport);
		assertEquals(0, mob.m_20184_().x);
		assertEquals(-0.1, mob.m_20184_().y);
		// The third tick ends the effect, and expiry clears the init flag and the stored yaw.
		level.tick();
		assertFalse(player.m_21023_(gazeLock));
		assertFalse(player.getPersistentData().m_128471_("wither_rose_gaze_init"));
		assertEquals(0, player.getPersistentData().m_128459_("wither_rose_gaze_yaw"));
	}

	@Test
	void decayShowsItsFxDebuffsAndDamageByLevel() {
		MinecraftServer server = TestHost.server();
		ServerLevel level = server.overworld();
		ServerPlayer caster = TestHost.player(server, "Caster", 0.5, 0.5, 0);
		LivingEntity mob = TestHost.mob(server, 4.5, 4.5);
		TestHost.boost(server, "10");
		mob.m_7292_(new MobEffectInstance(TestHost.decay(), 100, 3, false, true));
		// Set after applying, so the start commands do not depend on it, but the damage ticks can
		// name the caster.
		mob.getPersistentData().putString("WitherRoseDecayCasterUUID", caster.getStringUUID());
		assertEquals(List.of("/photon fx remove entity @s true photon:wither_rose_decay_effect_normal",
				"/photon fx remove entity @s true photon:wither_rose_decay_effect_lvl5", "/photon fx photon:wither_rose_decay_effect_normal entity @s"),
				TestHost.lines(server, mob));
		for (int tick = 0; tick < 20; tick++)
			level.tick();
		// Only the damage lines are kept; exactly one is expected in 20 ticks, with amount 4 and
		// the caster's name.
		assertEquals(List.of("/cursedfate Addon DealDamageInnate @s Caster 4"),
				TestHost.lines(server, mob).stream().filter(line -> line.contains("DealDamageInnate")).toList());
		assertEquals(0, mob.m_21124_(MobEffects.f_19597_).m_19564_());
		assertEquals(0, mob.m_21124_(MobEffects.f_19613_).m_19564_());

		// Re-adding at amplifier 4 switches to the lvl5 fx and raises one debuff to amplifier 1.
		mob.m_7292_(new MobEffectInstance(TestHost.decay(), 100, 4, false, true));
		level.tick();
		List<String> lines = TestHost.lines(server, mob);
		assertEquals("/photon fx photon:wither_rose_decay_effect_lvl5 entity @s", lines.get(lines.size() - 1));
		assertEquals(1, mob.m_21124_(MobEffects.f_19597_).m_19564_());

		// Removal runs the expiry hook, which is expected to clear the lvl5 flag and the caster
		// UUID and to remove the lvl5 fx.
		mob.m_21195_(TestHost.decay());
		assertFalse(mob.getPersistentData().m_128471_("wither_rose_decay_fx_lvl5"));
		assertEquals("", mob.getPersistentData().m_128461_("WitherRoseDecayCasterUUID"));
		lines = TestHost.lines(server, mob);
		assertEquals("/photon fx remove entity @s true photon:wither_rose_decay_effect_lvl5", lines.get(lines.size() - 1));
	}

	@Test
	void theOverlayShowsTheDecayLevel() {
		ServerPlayer player = TestHost.player(TestHost.server(), "Local", 0.5, 0.5, 0);
		// The overlay reads Minecraft.getInstance().player, so the local player is set before
		// posting.
		Minecraft.getInstance().player = player;
		player.m_7292_(new MobEffectInstance(TestHost.decay(), 100, 2, false, true));
		GuiGraphics graphics = new GuiGraphics();
		// One event per state: amplifier 2, amplifier 6, and no effect; graphics keeps every drawn
		// texture in order.
		MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(new Window(320, 240), graphics));
		player.m_7292_(new MobEffectInstance(TestHost.decay(), 100, 6, false, true));
		MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(new Window(320, 240), graphics));
		player.m_21195_(TestHost.decay());
		MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(new Window(320, 240), graphics));
		// Amplifier 2 draws texture 2, amplifier 6 draws texture 4, and the third post draws
		// nothing.
		assertEquals(List.of(new ResourceLocation("synorio:textures/screens/witherrosegui_2.png"),
				new ResourceLocation("synorio:textures/screens/witherrosegui_4.png")), graphics.blitted);
		assertTrue(graphics.blitted.stream().allMatch(t -> getClass().getResource("/assets/synorio/" + t.getPath()) != null));
	}
}
