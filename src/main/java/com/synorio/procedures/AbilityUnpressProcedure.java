/*
 * Handles the release of the ability key for two held abilities. It writes false under
 * simpleCheck, then checks two counters in the entity's persistent data, FuneralGazeFlow and
 * BlackRoseWake. For each counter that is positive, it clears that ability's Hold flag and
 * counter, calls DespawnWitherRoseEyesProcedure, removes the matching photon aura and sets a
 * cooldown through the cursedfate Addon SetCooldown command. The two branches are independent, so
 * if both counters are positive both run, and the 65 cooldown is issued after the 15 one.
 */
package com.synorio.procedures;

import java.text.DecimalFormat;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Addon-Procedure beim Loslassen der Ability-Taste.
 * Beendet gehaltene Funeral-Gaze- bzw. Black-Rose-Wake-Zustaende und setzt den Cooldown.
 */
public class AbilityUnpressProcedure {
	/**
	 * A null entity returns before anything runs; x, y and z are used only for the level-wide
	 * command source built below.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (world instanceof ServerLevel _level) {
			_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					new Vec3(x, y, z), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
					"");
		}
		entity.getPersistentData().m_128379_("simpleCheck", false);
		// Only a value above zero enters this branch. With zero, negative or missing data, the
		// release changes nothing beyond simpleCheck.
		if (0 < entity.getPersistentData().m_128459_("FuneralGazeFlow")) {
			entity.getPersistentData().m_128379_("FuneralGazeFlowHold", false);
			// The counter is zeroed before the commands run, so a second release finds 0 and skips
			// this branch.
			entity.getPersistentData().m_128347_("FuneralGazeFlow", 0);
			DespawnWitherRoseEyesProcedure.execute(entity);
			if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
				// The source carries the entity itself, so @s in the command resolves to this
				// entity and only its aura is removed.
				entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
						entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
						entity.m_9236_().m_7654_(), entity), "/photon fx remove entity @s true photon:wither_rose_aura_4");
			}
			if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
				// DecimalFormat("#") renders 15 as "15", giving the text "/cursedfate Addon
				// SetCooldown 15" with no target selector.
				entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
						entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
						entity.m_9236_().m_7654_(), entity), "/cursedfate Addon SetCooldown " + new DecimalFormat("#").format(15));
			}
		}
		// This check runs whether or not the gaze branch ran, so both abilities can be ended by
		// one release.
		if (0 < entity.getPersistentData().m_128459_("BlackRoseWake")) {
			entity.getPersistentData().m_128379_("BlackRoseWakeHold", false);
			entity.getPersistentData().m_128347_("BlackRoseWake", 0);
			// The progress value is reset along with the counter, so no partial progress remains
			// in the persistent data after release.
			entity.getPersistentData().m_128347_("BlackRoseWakeProgress", 0);
			DespawnWitherRoseEyesProcedure.execute(entity);
			if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
				entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
						entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
						entity.m_9236_().m_7654_(), entity), "/photon fx remove entity @s true photon:wither_rose_aura_5");
			}
			if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
				// Removes the cursedfate:movement_stun effect from this entity only, through @s.
				entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
						entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
						entity.m_9236_().m_7654_(), entity), "/effect clear @s cursedfate:movement_stun");
			}
			// Uses the same formatting as the gaze cooldown, here giving "SetCooldown 65". When
			// both branches run, this command is the last one issued.
			if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
				entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
						entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
						entity.m_9236_().m_7654_(), entity), "/cursedfate Addon SetCooldown " + new DecimalFormat("#").format(65));
			}
		}
	}
}
