/*
 * Harmful effect with no start hook. It runs one procedure on every active tick and another when
 * the effect is removed, each given only the entity.
 */
package com.synorio.potion;

import com.synorio.procedures.WalledEffectExpiresProcedure;
import com.synorio.procedures.WalledOnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class WalledMobEffect extends MobEffect {
	public WalledMobEffect() {
		super(MobEffectCategory.HARMFUL, -13421773);
	}

	@Override
	public void applyEffectTick(LivingEntity entity, int amplifier) {
		WalledOnEffectActiveTickProcedure.execute(entity);
	}

	@Override
	public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.removeAttributeModifiers(entity, attributeMap, amplifier);
		// Called after super, so the base class has already removed its attribute modifiers when
		// the expiry procedure runs.
		WalledEffectExpiresProcedure.execute(entity);
	}

	@Override
	public boolean isDurationEffectTick(int duration, int amplifier) {
		// true makes every remaining tick an effect tick, so the tick procedure runs each tick
		// until removal.
		return true;
	}
}
