/*
 * Resets the gaze-lock state when the effect ends: init goes false and both stored angles return
 * to 0, so the next lock captures a fresh facing.
 */
package com.synorio.procedures;

import net.minecraft.world.entity.Entity;

public class GazeLockEffectExpiresProcedure {

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        entity.getPersistentData().m_128379_("wither_rose_gaze_init", false);
        entity.getPersistentData().m_128347_("wither_rose_gaze_yaw", 0.0);
        entity.getPersistentData().m_128347_("wither_rose_gaze_pitch", 0.0);
    }
}
