/*
 * A plain block built from default properties, with no behaviour beyond Block.
 */
package com.synorio.block;

import net.minecraft.world.level.block.Block;

public class DomainFxOffWallBlock extends Block {
	public DomainFxOffWallBlock() {
		super(Block.Properties.of());
	}
}
