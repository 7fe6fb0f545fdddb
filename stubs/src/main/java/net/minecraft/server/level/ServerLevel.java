// Stand-in for Minecraft's ServerLevel: adds entities, finds them by UUID, keeps the particles sent, and ticks
// every entity.
package net.minecraft.server.level;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerLevel extends Level {
	public final List<SentParticles> particles = new ArrayList<>();

	public ServerLevel(MinecraftServer server) {
		super(server);
	}

	public boolean m_7967_(Entity entity) {
		// Always added and true here; Minecraft refuses an entity whose UUID is already loaded.
		entities.add(entity);
		return true;
	}

	public Entity m_8791_(UUID uuid) {
		for (Entity entity : entities) {
			if (!entity.isRemoved() && entity.getUUID().equals(uuid))
				return entity;
		}
		return null;
	}

	public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particles.add(new SentParticles(type, x, y, z, count));
		// Returns count here; Minecraft returns how many players the particles reached.
		return count;
	}

	public void tick() {
		for (Entity entity : new ArrayList<>(entities)) {
			if (!entity.isRemoved())
				entity.tick();
		}
		entities.removeIf(Entity::isRemoved);
	}

	public record SentParticles(SimpleParticleType type, double x, double y, double z, int count) {
	}
}
