/*
 * Draws a particle line from the entity, at 0.6 of its height, to the Bramble Pull end point
 * stored in persistent data by BramblePullAcquireTargetProcedureProcedure. The line is drawn only
 * while the valid flag is true. When the dynamic flag is set and the tracked UUID resolves to a
 * living entity that passes the alive check, the line follows that target. Otherwise it falls back
 * to the stored X/Y/Z. Each call emits one full line.
 */
package com.synorio.procedures;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Spawnt eine Partikel-Linie zwischen Entity und gefolgtem Ziel.
 */
public class BramblePullRopeParticlesTickProcedure {
	/**
	 * Points are spaced 0.5 blocks apart along the line.
	 */
	private static final double STEP = 0.5;
	private static final int COUNT_PER_POINT = 2;
	/**
	 * Caps the line length: (80 − 1) × 0.5 gives a reach of 39.5 blocks. Beyond that, the line
	 * stops short of the end point.
	 */
	private static final int MAX_POINTS = 80;

	/**
	 * These strings must match the keys written by BramblePullAcquireTargetProcedureProcedure. A
	 * mismatch on either side silently hides the line.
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
				// Below 0.01 blocks the method returns, which keeps the division at 291 away from
				// a near-zero length.
				if (dist < 0.01)
					return;

				Vec3 dir = delta.m_82490_(1.0 / dist);
				// Example: a distance of 3.2 gives floor(6.4) + 1 = 7 points, at 0, 0.5 and so on
				// up to 3.0 blocks from the start.
				int points = (int) Math.floor(dist / STEP) + 1;
				// Example: a distance of 60 gives 121 points, which is clamped to 80. The line
				// then covers only the first 39.5 blocks.
				if (points > MAX_POINTS)
					points = MAX_POINTS;

				for (int i = 0; i < points; i++) {
					double d = i * STEP;
					if (d > dist)
						d = dist;
					Vec3 p = start.m_82549_(dir.m_82490_(d));
					// Emits two particles per point with zero spread and zero speed, so they stay
					// on the line.
					_level.m_8767_(ParticleTypes.f_123749_, p.f_82479_, p.f_82480_, p.f_82481_, COUNT_PER_POINT, 0.0, 0.0, 0.0, 0.0);
				}
			}
		}
	}

	private static Vec3 resolveEndPosition(ServerLevel level, Entity entity) {
		// The tracked target is aimed at 0.6 of its height, while the stored fallback is its eye
		// position at acquisition time. As a result, the end point can jump when the target is
		// lost.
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
	 * Returns null for an empty UUID string, for an entity that is not living, or, through the
	 * catch, for any exception, such as an unparsable string.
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
