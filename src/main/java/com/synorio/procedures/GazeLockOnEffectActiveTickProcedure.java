/*
 * Holds an entity's facing fixed while the gaze-lock effect is active, using yaw, pitch and init
 * keys that the start and expiry procedures also write. The first tick with init unset records the
 * current facing and returns. Later ticks write the stored angles into every rotation field. On
 * the server, players who turned more than half a degree are corrected, and other living entities
 * lose horizontal velocity.
 */
package com.synorio.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class GazeLockOnEffectActiveTickProcedure {

    /**
     * Tolerance in degrees before a server player is corrected: a 0.3-degree turn is left alone,
     * while a 1-degree turn is sent back.
     */
    private static final float EPS_YAW = 0.5f;
    private static final float EPS_PITCH = 0.5f;

    private static final String KEY_INIT = "wither_rose_gaze_init";
    private static final String KEY_YAW = "wither_rose_gaze_yaw";
    private static final String KEY_PITCH = "wither_rose_gaze_pitch";

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        // Since init starts false, this first tick overwrites whatever the start procedure stored
        // with the facing at this moment.
        if (!entity.getPersistentData().m_128471_(KEY_INIT)) {
            entity.getPersistentData().m_128379_(KEY_INIT, true);
            entity.getPersistentData().m_128347_(KEY_YAW, entity.m_146908_());
            entity.getPersistentData().m_128347_(KEY_PITCH, entity.m_146909_());
            return;
        }

        float yaw = (float) entity.getPersistentData().m_128459_(KEY_YAW);
        float pitch = (float) entity.getPersistentData().m_128459_(KEY_PITCH);

        yaw = Mth.m_14177_(yaw);
        // Pitch is held within -90..90, so a stored 120 locks at 90.
        pitch = Mth.m_14036_(pitch, -90.0f, 90.0f);

        // The facing before the lock is reapplied, so a player's drift can be seen below.
        float driftYaw = entity.m_146908_();
        float driftPitch = entity.m_146909_();
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);

        entity.f_19859_ = yaw;
        entity.f_19860_ = pitch;
        entity.m_5616_(yaw);
        entity.m_5618_(yaw);

        if (entity instanceof LivingEntity living) {
            living.f_20886_ = yaw;
            living.f_20884_ = yaw;
        }

        if (!entity.m_9236_().m_5776_() && entity instanceof ServerPlayer sp) {
            float curYaw = Mth.m_14177_(driftYaw);
            float curPitch = Mth.m_14036_(driftPitch, -90.0f, 90.0f);

            // The yaw difference passes through Mth.m_14177_ again, like the stored yaw, before
            // its absolute value is compared with EPS_YAW.
            boolean yawDiff = Math.abs(Mth.m_14177_(curYaw - yaw)) > EPS_YAW;
            boolean pitchDiff = Math.abs(curPitch - pitch) > EPS_PITCH;

            if (yawDiff || pitchDiff) {
                // Only drift past a tolerance triggers this call on f_8906_, which carries the
                // player's own coordinates with the locked yaw and pitch, so a still player gets
                // none.
                sp.f_8906_.m_9774_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), yaw, pitch);
            }
            // Players return here, so the velocity change below only touches other living
            // entities.
            return;
        }

        if (!entity.m_9236_().m_5776_() && entity instanceof LivingEntity nonPlayerLiving) {
            if (!(entity instanceof ServerPlayer)) {
                // The first and third components are zeroed while the middle one is kept.
                nonPlayerLiving.m_20334_(0.0, nonPlayerLiving.m_20184_().f_82480_, 0.0);
                nonPlayerLiving.f_19864_ = true;
            }
        }
    }
}
