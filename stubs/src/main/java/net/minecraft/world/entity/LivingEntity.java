// Stand-in for Minecraft's LivingEntity: attributes, line of sight and mob effects that are added, updated,
// ticked and expire as the game's do.
package net.minecraft.world.entity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.fml.ModLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LivingEntity extends Entity {
	public float f_20884_;
	public float f_20886_;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final AttributeMap attributes;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(ModLoader.ATTRIBUTES.get(type));
	}

	@Override
	public void baseTick() {
		super.baseTick();
		for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
			if (activeEffects.get(instance.getEffect()) == instance && !instance.tick(this))
				m_21195_(instance.getEffect());
		}
	}

	public float m_21233_() {
		return (float) attributes.getValue(Attributes.MAX_HEALTH);
	}

	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level() || other.position().distanceToSqr(position()) > 128 * 128)
			return false;
		return level().m_45547_(new ClipContext(getEyePosition(1), other.getEyePosition(1), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
	}

	public boolean m_142582_(Entity other) {
		return hasLineOfSight(other);
	}

	public MobEffectInstance getEffect(MobEffect effect) {
		return activeEffects.get(effect);
	}

	public MobEffectInstance m_21124_(MobEffect effect) {
		return getEffect(effect);
	}

	public boolean m_21023_(MobEffect effect) {
		return activeEffects.containsKey(effect);
	}

	/**
	 * Unlike the game's addEffect, no canBeAffected check or Forge effect event runs first, so
	 * every effect given is accepted.
	 */
	public boolean addEffect(MobEffectInstance instance) {
		MobEffect effect = instance.getEffect();
		MobEffectInstance current = activeEffects.get(effect);
		if (current == null) {
			activeEffects.put(effect, instance);
			effect.addAttributeModifiers(this, attributes, instance.m_19564_());
			return true;
		}
		if (!current.update(instance))
			return false;
		effect.removeAttributeModifiers(this, attributes, current.m_19564_());
		effect.addAttributeModifiers(this, attributes, current.m_19564_());
		return true;
	}

	public boolean m_7292_(MobEffectInstance instance) {
		return addEffect(instance);
	}

	public boolean m_21195_(MobEffect effect) {
		MobEffectInstance removed = activeEffects.remove(effect);
		if (removed != null)
			effect.removeAttributeModifiers(this, attributes, removed.m_19564_());
		return removed != null;
	}
}
