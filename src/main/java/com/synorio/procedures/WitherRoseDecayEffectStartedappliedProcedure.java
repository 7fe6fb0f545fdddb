/*
 * Resets the entity's decay FX to the normal effect when decay starts. On a server, three commands
 * run in order as the entity: remove the normal FX, remove the level-5 FX, then attach the normal
 * FX. Running the attach first would let the removal right after it take the effect away. The
 * level-5 flag is then set to false in persistent data outside the guard, so it is cleared on
 * either side.
 */
package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class WitherRoseDecayEffectStartedappliedProcedure {

    /**
     * The flag key written at the end is the same string the expiry procedure stores as
     * KEY_FX_LVL5, so both procedures clear the same entry.
     */
    public static void execute(Entity entity) {
        // A null entity returns before any command runs or any data is written.
        if (entity == null)
            return;

        // Each command repeats the same server-side guard and level-4 command source as the
        // entity.
        if (!(entity.m_9236_().m_5776_()) && entity.m_20194_() != null) {
            entity.m_20194_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
                            entity.m_9236_() instanceof ServerLevel ? (ServerLevel) entity.m_9236_() : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
                            entity.m_9236_().m_7654_(), entity),
                    "/photon fx remove entity @s true photon:wither_rose_decay_effect_normal");
        }

        if (!(entity.m_9236_().m_5776_()) && entity.m_20194_() != null) {
            entity.m_20194_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
                            entity.m_9236_() instanceof ServerLevel ? (ServerLevel) entity.m_9236_() : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
                            entity.m_9236_().m_7654_(), entity),
                    "/photon fx remove entity @s true photon:wither_rose_decay_effect_lvl5");
        }

        if (!(entity.m_9236_().m_5776_()) && entity.m_20194_() != null) {
            entity.m_20194_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
                            entity.m_9236_() instanceof ServerLevel ? (ServerLevel) entity.m_9236_() : null, 4, entity.m_7755_().getString(), entity.m_5446_(),
                            entity.m_9236_().m_7654_(), entity),
                    "/photon fx photon:wither_rose_decay_effect_normal entity @s");
        }
        // The normal effect is now the one attached, so the tick procedure sees a level-5
        // change again.
        entity.getPersistentData().m_128379_("wither_rose_decay_fx_lvl5", false);
    }

}
