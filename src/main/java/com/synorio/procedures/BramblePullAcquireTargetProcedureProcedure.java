package com.synorio.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Zielsuche fuer Bramble Pull mit Entity-Fokus + Block-Fallback.
 *
 * Ergebnis liegt auf dem Entity als PersistentData:
 * - KEY_VALID (boolean)
 * - KEY_TGT_X / KEY_TGT_Y / KEY_TGT_Z (double)
 * - KEY_DYNAMIC (boolean) = true wenn gefolgtes Ziel ein Entity ist
 * - KEY_TARGET_UUID (string) = UUID des Ziel-LivingEntity
 */
public class BramblePullAcquireTargetProcedureProcedure {
	// Range: Distanz an die man Ziele ueberhaupt noch "aktiv" greifen will.
	private static final double RANGE = 45.0;
	// Entity-Bias: voller Oeffnungswinkel des Sichtkegels fuer Entity-Ziele.
	private static final double ENTITY_FOV_DEGREES = 24.0;

	/**
	 * These key strings are copied into the rope procedures, so a rename must be made in all three
	 * classes.
	 */
	public static final String KEY_VALID = "RoslonWitherRoseBramblePullValid";
	public static final String KEY_TGT_X = "RoslonWitherRoseBramblePullTargetX";
	public static final String KEY_TGT_Y = "RoslonWitherRoseBramblePullTargetY";
	public static final String KEY_TGT_Z = "RoslonWitherRoseBramblePullTargetZ";
	public static final String KEY_MODE = "RoslonWitherRoseBramblePullMode"; // 0=block, 1=entity
	public static final String KEY_DYNAMIC = "RoslonWitherRoseBramblePullDynamicEntity";
	public static final String KEY_TARGET_UUID = "RoslonWitherRoseBramblePullTargetUUID";

	/**
	 * Works only on the server and only for living entities. Every call first resets the stored
	 * result, so a miss leaves VALID false, MODE -1 and an empty UUID rather than the previous
	 * target.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity viewer) {
			if (!(world instanceof Level _lvl))
				return;
			if (_lvl.m_5776_())
				return;

			entity.getPersistentData().m_128379_(KEY_VALID, false);
			entity.getPersistentData().m_128405_(KEY_MODE, -1);
			entity.getPersistentData().m_128379_(KEY_DYNAMIC, false);
			entity.getPersistentData().m_128359_(KEY_TARGET_UUID, "");

			Vec3 eye = viewer.m_20299_(1.0F);
			Vec3 look = viewer.m_20154_().m_82541_();
			Vec3 end = eye.m_82549_(look.m_82490_(RANGE));

			// 1) Lebewesen im Crosshair bevorzugen.
			LivingEntity bestEntity = findBestCrosshairEntity(world, viewer, eye, look);
			if (bestEntity != null) {
				// Stores eye height as the static fallback. The rope procedures later aim at 60%
				// of the target's height while it stays alive.
				Vec3 tp = bestEntity.m_20299_(1.0F);
				entity.getPersistentData().m_128347_(KEY_TGT_X, tp.f_82479_);
				entity.getPersistentData().m_128347_(KEY_TGT_Y, tp.f_82480_);
				entity.getPersistentData().m_128347_(KEY_TGT_Z, tp.f_82481_);
				entity.getPersistentData().m_128379_(KEY_VALID, true);
				entity.getPersistentData().m_128405_(KEY_MODE, 1);
				entity.getPersistentData().m_128379_(KEY_DYNAMIC, true);
				entity.getPersistentData().m_128359_(KEY_TARGET_UUID, bestEntity.m_20148_().toString());
				// A matched entity returns early, so the block raycast runs only when no entity
				// was found.
				return;
			}

			// 2) Fallback: Block-Raycast.
			BlockHitResult bhr = _lvl.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, viewer));
			if (bhr.m_6662_() == HitResult.Type.BLOCK) {
				BlockPos bp = bhr.m_82425_();
				// Aims at the top centre of the block that was hit. For block (3,64,-2) the target
				// is (3.5,65,-2.5).
				entity.getPersistentData().m_128347_(KEY_TGT_X, bp.m_123341_() + 0.5);
				entity.getPersistentData().m_128347_(KEY_TGT_Y, bp.m_123342_() + 1.0);
				entity.getPersistentData().m_128347_(KEY_TGT_Z, bp.m_123343_() + 0.5);
				entity.getPersistentData().m_128379_(KEY_VALID, true);
				entity.getPersistentData().m_128405_(KEY_MODE, 0);
			}
		}
	}

	// Normalisierung: max. Distanz im Quadrat (Vergleich ohne sqrt).
	private static final double DIST_SCALE_SQ = RANGE * RANGE;

	/**
	 * Waehlt das Living-Ziel, das am staerksten mit der Blickrichtung uebereinstimmt.
	 * Bias: Richtung Crosshair (Winkel), leicht gedaempft nach Distanz.
	 */
	private static LivingEntity findBestCrosshairEntity(LevelAccessor world, LivingEntity viewer, Vec3 eye, Vec3 look) {
		// The 24 degree cone has a half angle of 12 degrees, so cos is about 0.978. Any target
		// with dot below that lies outside the cone.
		double fovCos = Math.cos(Math.toRadians(ENTITY_FOV_DEGREES / 2.0));
		// Candidates come from a box of ±45 around the feet, so corner entities can be up to about
		// 78 away. No exact range check is made beyond the score.
		List<Entity> candidates = world.m_6443_(Entity.class, new AABB(viewer.m_20182_(), viewer.m_20182_()).m_82400_(RANGE),
				e -> e != null && e != viewer && e.m_6084_());
		LivingEntity best = null;
		double bestScore = Double.POSITIVE_INFINITY; // niedriger = besser
		for (Entity e : candidates) {
			if (!(e instanceof LivingEntity living))
				continue;
			if (!viewer.m_142582_(e))
				continue;
			Vec3 targetPos = living.m_20299_(1.0F);
			Vec3 toTarget = targetPos.m_82546_(eye);
			double dist2 = toTarget.m_82556_();
			// Skips targets at the eye position, where normalizing would divide by zero.
			if (dist2 < 1.0E-4)
				continue;
			Vec3 toNorm = toTarget.m_82541_();
			double dot = look.m_82526_(toNorm);
			if (dot < fovCos)
				continue;
			// Winkel-Penalty: 0 = exakt im Crosshair, waechst zum FOV-Rand hin.
			double score = (1.0 - dot);
			// Entfernung leicht einbeziehen (naehere Ziele gewinnen feine Gleichstaende).
			score += (dist2 / DIST_SCALE_SQ) * 0.15;
			if (score < bestScore) {
				bestScore = score;
				best = living;
			}
		}
		return best;
	}
}
