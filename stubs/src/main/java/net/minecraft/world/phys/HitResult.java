// Stand-in for Minecraft's HitResult: where a ray cast ended and whether it hit.
package net.minecraft.world.phys;

public abstract class HitResult {
	private final Vec3 location;
	private final Type type;

	protected HitResult(Vec3 location, Type type) {
		this.location = location;
		this.type = type;
	}

	public Vec3 getLocation() {
		return location;
	}

	public Type m_6662_() {
		return type;
	}

	public enum Type {
		MISS, BLOCK
	}
}
