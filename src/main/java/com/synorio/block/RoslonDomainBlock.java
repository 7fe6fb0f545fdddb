/*
 * Block that owns a block entity. Implementing EntityBlock makes the game call newBlockEntity when
 * this block is placed, so every placed copy gets its own RoslonDomainBlockEntity.
 */
package com.synorio.block;

import com.synorio.block.entity.RoslonDomainBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RoslonDomainBlock extends Block implements EntityBlock {
	public RoslonDomainBlock() {
		super(Block.Properties.of());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Position and state are passed straight through, so the entity sits at the block's own
		// position.
		return new RoslonDomainBlockEntity(pos, state);
	}
}
