/*
 * Block entity bound to the domain block; it stores no data of its own and only ties itself to the
 * registered type.
 */
package com.synorio.block.entity;

import com.synorio.registry.CursedFateRoslonWitherRoseBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RoslonDomainBlockEntity extends BlockEntity {
	public RoslonDomainBlockEntity(BlockPos pos, BlockState state) {
		// ROSLON_DOMAIN.get() resolves only after registration, so this constructor cannot run
		// before the block entity register has fired.
		super(CursedFateRoslonWitherRoseBlockEntities.ROSLON_DOMAIN.get(), pos, state);
	}
}
