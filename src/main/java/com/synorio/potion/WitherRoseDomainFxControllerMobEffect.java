/*
 * Neutral effect with no behaviour of its own; it defines only a category and a colour.
 */
package com.synorio.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WitherRoseDomainFxControllerMobEffect extends MobEffect {
	public WitherRoseDomainFxControllerMobEffect() {
		super(MobEffectCategory.NEUTRAL, -16777216);
	}
}
