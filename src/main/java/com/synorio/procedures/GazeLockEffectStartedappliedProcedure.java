/*
 * Copies the entity's m_146908_ and m_146909_ into the stored yaw and pitch when the effect
 * starts, leaving the init flag untouched.
 */
package com.synorio.procedures;

import net.minecraft.world.entity.Entity;

public class GazeLockEffectStartedappliedProcedure {

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        entity.getPersistentData().m_128347_("wither_rose_gaze_yaw", entity.m_146908_());
        entity.getPersistentData().m_128347_("wither_rose_gaze_pitch", entity.m_146909_());
    }
}
