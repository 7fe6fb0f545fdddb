/*
 * Moves a living entity each tick toward a point stored in its persistent data or, in the dynamic
 * mode, drags a tracked living target toward the entity and turns the target to face it. execute
 * reads the KEY_VALID and KEY_DYNAMIC flags to choose between the two paths. Both paths end in
 * pullEntityTowards, which blends the current velocity with a capped approach velocity. The
 * dynamic path writes the target's anchor back into the KEY_TGT_* doubles each tick. It clears the
 * flags, mode and UUID once the target is gone or fails m_6084_.
 */
package com.synorio.procedures;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class BramblePullTickProcedureProcedure {
    /*
     * -----------------------------------------------------------------------------
     * CONFIG
     * -----------------------------------------------------------------------------
     */

    private static final double MAX_SPEED = 1.45;
    /**
     * Speed asked per block of remaining distance: a 2-block gap asks for 0.7, and any gap past
     * about 4.14 blocks hits MAX_SPEED.
     */
    private static final double BRAKE_FACTOR = 0.35;
    private static final double MIN_SPEED = 0.08;
    /**
     * Share of the desired velocity mixed in on each call; the other 0.55 keeps the current
     * velocity, so motion turns toward the goal over several ticks.
     */
    private static final double FOLLOW = 0.45;
    /**
     * Pulling stops once the gap is at most this distance, and the velocity is left as it is.
     */
    private static final double STOP_DIST = 1.2;

    /**
     * These key names must match exactly the keys that whatever starts the pull writes.
     */
    private static final String KEY_VALID = "RoslonWitherRoseBramblePullValid";
    private static final String KEY_TGT_X = "RoslonWitherRoseBramblePullTargetX";
    private static final String KEY_TGT_Y = "RoslonWitherRoseBramblePullTargetY";
    private static final String KEY_TGT_Z = "RoslonWitherRoseBramblePullTargetZ";
    private static final String KEY_DYNAMIC = "RoslonWitherRoseBramblePullDynamicEntity";
    private static final String KEY_TARGET_UUID = "RoslonWitherRoseBramblePullTargetUUID";
    private static final String KEY_MODE = "RoslonWitherRoseBramblePullMode";

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        if (!(entity instanceof LivingEntity living))
            return;

        // Nothing moves until KEY_VALID is set, so an absent or ended pull is a no-op.
        if (!entity.getPersistentData().m_128471_(KEY_VALID))
            return;

        if (entity.getPersistentData().m_128471_(KEY_DYNAMIC)) {
            handleDynamicEntityMode(entity, living);
            return;
        }

        double tx = entity.getPersistentData().m_128459_(KEY_TGT_X);
        double ty = entity.getPersistentData().m_128459_(KEY_TGT_Y);
        double tz = entity.getPersistentData().m_128459_(KEY_TGT_Z);
        Vec3 target = new Vec3(tx, ty, tz);

        // The entity is measured from a point 0.6 of m_20206_ above m_20182_, so delta runs from
        // that anchor to the stored point.
        Vec3 pos = living.m_20182_().m_82520_(0, living.m_20206_() * 0.6, 0);
        pullEntityTowards(entity, target.m_82546_(pos), living);
    }

    //MODO ENTIDAD DINÁMICA
    private static void handleDynamicEntityMode(Entity user, LivingEntity livingUser) {
        // Resolving the UUID needs a ServerLevel; on any other level the tick does nothing and
        // keeps all keys.
        if (!(user.m_9236_() instanceof ServerLevel serverLevel))
            return;
        LivingEntity target = getTrackedLivingTarget(serverLevel, user);

        // A lost or dead target ends the pull: after this reset the next execute returns at the
        // KEY_VALID check.
        if (target == null || !target.m_6084_()) {
            user.getPersistentData().m_128379_(KEY_VALID, false);
            user.getPersistentData().m_128379_(KEY_DYNAMIC, false);
            user.getPersistentData().m_128405_(KEY_MODE, -1);
            user.getPersistentData().m_128359_(KEY_TARGET_UUID, "");
            return;
        }

        Vec3 userAnchor = livingUser.m_20182_().m_82520_(0, livingUser.m_20206_() * 0.6, 0);
        Vec3 targetAnchor = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);

        // The target's anchor overwrites the static-target keys each tick, so they hold the last
        // seen position.
        user.getPersistentData().m_128347_(KEY_TGT_X, targetAnchor.f_82479_);
        user.getPersistentData().m_128347_(KEY_TGT_Y, targetAnchor.f_82480_);
        user.getPersistentData().m_128347_(KEY_TGT_Z, targetAnchor.f_82481_);

        // Here delta points from the target to the user, so the target, not the user, is the one
        // pulled.
        Vec3 delta = userAnchor.m_82546_(targetAnchor);

        pullEntityTowards(target, delta, target);

        forceLookAtTarget(target, livingUser);
    }

    private static void pullEntityTowards(Entity movedEntity, Vec3 delta, LivingEntity referenceHeightEntity) {
        double dist = delta.m_82553_();
        if (dist <= STOP_DIST)
            return;

        // Dividing by dist gives a unit direction; the STOP_DIST check above guarantees dist is
        // above 1.2, so it is never zero.
        Vec3 dir = delta.m_82490_(1.0 / dist);

        // Example: dist 10 gives 3.5, capped to 1.45; dist 2 gives 0.7, which passes both clamps.
        double desiredSpeed = dist * BRAKE_FACTOR;
        if (desiredSpeed > MAX_SPEED)
            desiredSpeed = MAX_SPEED;
        if (desiredSpeed < MIN_SPEED)
            desiredSpeed = MIN_SPEED;
        if (desiredSpeed > dist)
            desiredSpeed = dist;

        Vec3 desiredVel = dir.m_82490_(desiredSpeed);

        Vec3 curVel = movedEntity.m_20184_();
        // newVel = 0.55·current + 0.45·desired; with current 1.0 away from the goal and desired
        // 1.45 toward it, the result is 0.1025 toward it.
        Vec3 newVel = curVel.m_82490_(1.0 - FOLLOW).m_82549_(desiredVel.m_82490_(FOLLOW));

        movedEntity.m_20256_(newVel);
        movedEntity.f_19864_ = true;
    }

    /**
     * Yaw comes from atan2(-dx, dz) and pitch is the negated angle above horizontal: a target
     * level along +z gives yaw 0, pitch 0; one straight above gives pitch -90.
     */
    private static void forceLookAtTarget(LivingEntity source, LivingEntity target) {
        Vec3 sourceEye = source.m_20299_(1.0f);
        Vec3 targetEye = target.m_20299_(1.0f);
        Vec3 delta = targetEye.m_82546_(sourceEye);

        double flat = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        float yRot = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
        float xRot = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, flat));

        source.m_146922_(yRot);
        source.m_146926_(xRot);
        source.m_5618_(yRot);
        source.m_5616_(yRot);
        source.f_19864_ = true;
    }

    /**
     * Returns null for an empty key, a string UUID.fromString rejects, or a UUID resolving to
     * nothing or to a non-living entity; the caller treats null as a lost target.
     */
    private static LivingEntity getTrackedLivingTarget(ServerLevel level, Entity user) {
        try {
            String uuidString = user.getPersistentData().m_128461_(KEY_TARGET_UUID);
            if (uuidString == null || uuidString.isEmpty())
                return null;

            Entity found = level.m_8791_(UUID.fromString(uuidString));
            return (found instanceof LivingEntity living) ? living : null;
        } catch (Exception e) {
            return null;
        }
    }
}
