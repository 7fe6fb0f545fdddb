// Stand-in for Minecraft's FluidState; no block of the stand-in holds a fluid.
package net.minecraft.world.level.material;

public class FluidState {
	public static final FluidState EMPTY = new FluidState();

	public boolean m_76178_() {
		return this == EMPTY;
	}
}
