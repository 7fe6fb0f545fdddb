// Stand-in for Minecraft's BlockState: a block's one state, answering from its properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public Block m_60734_() {
		return getBlock();
	}

	public boolean isAir() {
		return block.properties.isAir;
	}

	public boolean m_60795_() {
		return isAir();
	}

	public boolean canBeReplaced() {
		return block.properties.replaceable;
	}

	public boolean m_247087_() {
		return canBeReplaced();
	}

	public boolean m_280296_() {
		return !canBeReplaced();
	}

	public float getDestroySpeed(Level level, BlockPos pos) {
		return block.properties.destroyTime;
	}

	public float m_60800_(Level level, BlockPos pos) {
		return getDestroySpeed(level, pos);
	}

	/**
	 * Always empty here; the game asks the state's block, so waterlogged states and fluid blocks
	 * report their fluid.
	 */
	public FluidState m_60819_() {
		return FluidState.EMPTY;
	}
}
