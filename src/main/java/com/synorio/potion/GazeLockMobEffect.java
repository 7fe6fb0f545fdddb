/*
 * Harmful effect that passes three moments in its life to procedures, each receiving only the
 * affected entity: when it is applied, on every active tick, and when it is removed.
 */
package com.synorio.potion;

import com.synorio.procedures.GazeLockEffectStartedappliedProcedure;
import com.synorio.procedures.GazeLockEffectExpiresProcedure;
import com.synorio.procedures.GazeLockOnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class GazeLockMobEffect extends MobEffect {
	public GazeLockMobEffect() {
		super(MobEffectCategory.HARMFUL, -10079233);
	}

	@Override
	public void addAttributeModifiers(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		// super runs first, then the start procedure. The effects test expects the player's yaw of
		// 30 to be stored under wither_rose_gaze_yaw as soon as the effect is added.
		super.addAttributeModifiers(entity, attributeMap, amplifier);
		GazeLockEffectStartedappliedProcedure.execute(entity);
	}

	@Override
	public void applyEffectTick(LivingEntity entity, int amplifier) {
		GazeLockOnEffectActiveTickProcedure.execute(entity);
	}

	@Override
	public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.removeAttributeModifiers(entity, attributeMap, amplifier);
		// The effects test expects the stored yaw and the init flag to be cleared once a
		// three-tick lock runs out.
		GazeLockEffectExpiresProcedure.execute(entity);
	}

	@Override
	public boolean isDurationEffectTick(int duration, int amplifier) {
		// Returning true makes applyEffectTick run on every tick, whatever the duration or
		// amplifier.
		return true;
	}
}
