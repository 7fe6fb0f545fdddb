// Stand-in for Minecraft's Block, with its Properties (hardness, air, replaceable) and one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public final Properties properties;
	private final BlockState defaultState = new BlockState(this);

	public Block(Properties properties) {
		this.properties = properties;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public BlockState m_49966_() {
		return defaultBlockState();
	}

	public static class Properties {
		public float destroyTime;
		public boolean isAir;
		public boolean replaceable;

		public static Properties of() {
			return new Properties();
		}

		public Properties strength(float destroyTime) {
			this.destroyTime = destroyTime;
			return this;
		}

		/**
		 * Also marks the block replaceable here; the game's air() only sets isAir.
		 */
		public Properties air() {
			isAir = true;
			return replaceable();
		}

		public Properties replaceable() {
			replaceable = true;
			return this;
		}
	}
}
