/*
 * Overlay condition for the top level: returns true when a living entity has the wither rose decay
 * effect at amplifier 4 or higher, so it also covers amplifiers above the range checked by the
 * other overlays.
 */
package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModMobEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class Witherrosegui4DisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (entity instanceof LivingEntity _livEnt ? _livEnt.m_21023_(CursedFateRoslonWitherRoseModMobEffects.WITHER_ROSE_DECAY.get()) : false) && (entity instanceof LivingEntity _livEnt
				? _livEnt.m_21124_(CursedFateRoslonWitherRoseModMobEffects.WITHER_ROSE_DECAY.get()).m_19564_() : 0) >= 4;
	}
}
