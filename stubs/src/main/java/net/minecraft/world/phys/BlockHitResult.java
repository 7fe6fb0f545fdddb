// Stand-in for Minecraft's BlockHitResult: a ray cast's result with the block it reached.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
	private final BlockPos blockPos;

	/**
	 * Location is not kept.
	 */
	public BlockHitResult(Vec3 location, Type type, BlockPos blockPos) {
		super(type);
		this.blockPos = blockPos;
	}

	public BlockPos m_82425_() {
		return blockPos;
	}
}
