/*
 * Harmful effect that passes its start, each active tick, and its removal to three procedures.
 * Each procedure receives only the entity, never the amplifier argument. isDurationEffectTick
 * returns true, so the tick procedure runs on every tick.
 */
package com.synorio.potion;

import com.synorio.procedures.WitherRoseDecayEffectStartedappliedProcedure;
import com.synorio.procedures.WitherRoseDecayEffectExpiresProcedure;
import com.synorio.procedures.WitherRoseDecayOnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class WitherRoseDecayMobEffect extends MobEffect {
	public WitherRoseDecayMobEffect() {
		super(MobEffectCategory.HARMFUL, -13434829);
	}

	@Override
	public void addAttributeModifiers(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.addAttributeModifiers(entity, attributeMap, amplifier);
		// The effects test expects that at amplifier 3 this start step removes both fx variants
		// and then starts the normal one. Re-adding at amplifier 4 should end with the lvl5 fx
		// started.
		WitherRoseDecayEffectStartedappliedProcedure.execute(entity);
	}

	@Override
	public void applyEffectTick(LivingEntity entity, int amplifier) {
		// Over 20 ticks at amplifier 3, the effects test expects one damage command of 4 that
		// names the caster, plus two debuffs at amplifier 0.
		WitherRoseDecayOnEffectActiveTickProcedure.execute(entity);
	}

	@Override
	public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.removeAttributeModifiers(entity, attributeMap, amplifier);
		// After removal the effects test expects the lvl5 flag false, the stored caster UUID
		// empty, and the lvl5 fx removed.
		WitherRoseDecayEffectExpiresProcedure.execute(entity);
	}

	@Override
	public boolean isDurationEffectTick(int duration, int amplifier) {
		return true;
	}
}
