// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType f_123749_ = new SimpleParticleType("composter");
	public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
}
