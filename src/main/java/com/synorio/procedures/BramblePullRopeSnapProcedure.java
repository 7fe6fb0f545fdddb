/*
 * Draws a one-shot snap effect along the Bramble Pull rope, reading the same persistent keys as
 * the rope tick procedure. It resolves the end point the same way: the tracked living target when
 * the dynamic flag is set and that target is found and alive, otherwise the stored X/Y/Z. It emits
 * a sparse line of single particles, then a burst of 12 spread particles at the start and another
 * at the end. Nothing is drawn unless the valid flag is true.
 */
package com.synorio.procedures;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Partikel-Linie entlang des Seils plus Burst-Partikel an beiden Enden.
 */
public class BramblePullRopeSnapProcedure {
	/**
	 * The spacing is wider than the tick line's 0.5, so with the 80-point cap the reach is 79 ×
	 * 0.7 = 55.3 blocks.
	 */
	private static final double STEP = 0.7;
	private static final int LINE_COUNT = 1;
	private static final int BURST_COUNT = 12;
	private static final int MAX_POINTS = 80;

	/**
	 * These keys must stay identical to those written by
	 * BramblePullAcquireTargetProcedureProcedure and those read by
	 * BramblePullRopeParticlesTickProcedure.
	 */
	private static final String KEY_VALID = "RoslonWitherRoseBramblePullValid";
	private static final String KEY_TGT_X = "RoslonWitherRoseBramblePullTargetX";
	private static final String KEY_TGT_Y = "RoslonWitherRoseBramblePullTargetY";
	private static final String KEY_TGT_Z = "RoslonWitherRoseBramblePullTargetZ";
	private static final String KEY_DYNAMIC = "RoslonWitherRoseBramblePullDynamicEntity";
	private static final String KEY_TARGET_UUID = "RoslonWitherRoseBramblePullTargetUUID";

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity living) {
			if (entity.m_9236_().m_5776_() == true)
				return;
			if (entity.m_9236_() instanceof ServerLevel _level) {
				if (entity.getPersistentData().m_128471_(KEY_VALID) != true)
					return;

				Vec3 end = resolveEndPosition(_level, entity);
				if (end == null)
					return;

				Vec3 start = living.m_20182_().m_82520_(0.0, living.m_20206_() * 0.6, 0.0);
				Vec3 delta = end.m_82546_(start);
				double dist = delta.m_82553_();
				// A distance under 0.01 returns before the division at 380, so no bursts are drawn
				// either.
				if (dist < 0.01)
					return;

				Vec3 dir = delta.m_82490_(1.0 / dist);
				// Example: a distance of 5 gives floor(7.14) + 1 = 8 points, the last one at 4.9
				// blocks, just short of the end.
				int points = (int) Math.floor(dist / STEP) + 1;
				if (points > MAX_POINTS)
					points = MAX_POINTS;

				for (int i = 0; i < points; i++) {
					double d = i * STEP;
					if (d > dist)
						d = dist;
					Vec3 p = start.m_82549_(dir.m_82490_(d));
					// Emits one particle per point with no spread, a thinner line than the bursts.
					_level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, LINE_COUNT, 0.0, 0.0, 0.0, 0.0);
				}

				// The bursts use the actual start and end points rather than the last line point,
				// so the end burst appears at the true end even when the line was capped.
				_level.m_8767_(ParticleTypes.f_123810_, start.f_82479_, start.f_82480_, start.f_82481_, BURST_COUNT, 0.15, 0.15, 0.15, 0.02);
				_level.m_8767_(ParticleTypes.f_123810_, end.f_82479_, end.f_82480_, end.f_82481_, BURST_COUNT, 0.15, 0.15, 0.15, 0.02);
			}
		}
	}

	/**
	 * Same resolution logic as in BramblePullRopeParticlesTickProcedure. Both must change
	 * together, or the snap will not line up with the rope.
	 */
	private static Vec3 resolveEndPosition(ServerLevel level, Entity entity) {
		if (entity.getPersistentData().m_128471_(KEY_DYNAMIC) == true) {
			LivingEntity target = getTrackedLivingTarget(level, entity);
			if (target != null && target.m_6084_()) {
				return target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0);
			}
		}
		return new Vec3(entity.getPersistentData().m_128459_(KEY_TGT_X), entity.getPersistentData().m_128459_(KEY_TGT_Y),
				entity.getPersistentData().m_128459_(KEY_TGT_Z));
	}

	/**
	 * Returns null when the stored UUID string is empty, unparsable or points to a non-living
	 * entity. The catch turns any exception into null.
	 */
	private static LivingEntity getTrackedLivingTarget(ServerLevel level, Entity user) {
		try {
			String uuidString = user.getPersistentData().m_128461_(KEY_TARGET_UUID);
			if (uuidString == null || uuidString.isEmpty())
				return null;
			UUID targetUUID = UUID.fromString(uuidString);
			Entity found = level.m_8791_(targetUUID);
			if (found instanceof LivingEntity living)
				return living;
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
