/*
 * Monster-category entity whose only behaviour of its own is to run a tick procedure right after
 * the standard base tick. It uses the plain monster attribute defaults.
 */
package com.synorio.entity;

import com.synorio.init.CursedFateRoslonWitherRoseModEntities;
import com.synorio.procedures.RoslonFxEntityOnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class RoslonFxEntityEntity extends Monster {
	/**
	 * Constructor for spawn packets; it ignores the packet and looks up the registered type, so it
	 * only works after entity registration.
	 */
	public RoslonFxEntityEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get(), world);
	}

	public RoslonFxEntityEntity(EntityType<RoslonFxEntityEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Running after super.baseTick lets the procedure see this tick's base updates.
		RoslonFxEntityOnEntityTickUpdateProcedure.execute(this);
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// The load test expects a maximum health of 20 from these defaults.
		return Monster.createMonsterAttributes();
	}
}
