package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * On each application the old effects are cleared first, then the normal effect is started, so
 * reapplying never stacks visuals.
 */
public class WitherRoseDecayEffectStartedappliedProcedure {

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        {
            // Each block repeats the same server-side guard and level-4 command source as the
            // entity.
            Entity ent = entity;
            if (!(ent.m_9236_().m_5776_()) && ent.m_20194_() != null) {
                ent.m_20194_().m_129892_().m_230957_(
                        new CommandSourceStack(CommandSource.f_80164_, ent.m_20182_(), ent.m_20155_(),
                                ent.m_9236_() instanceof ServerLevel ? (ServerLevel) ent.m_9236_() : null, 4, ent.m_7755_().getString(), ent.m_5446_(),
                                ent.m_9236_().m_7654_(), ent),
                        "/photon fx remove entity @s true photon:wither_rose_decay_effect_normal");
            }
        }

        {
            // The level-5 effect is removed too, even though only the normal effect is restarted
            // below.
            Entity ent = entity;
            if (!(ent.m_9236_().m_5776_()) && ent.m_20194_() != null) {
                ent.m_20194_().m_129892_().m_230957_(
                        new CommandSourceStack(CommandSource.f_80164_, ent.m_20182_(), ent.m_20155_(),
                                ent.m_9236_() instanceof ServerLevel ? (ServerLevel) ent.m_9236_() : null, 4, ent.m_7755_().getString(), ent.m_5446_(),
                                ent.m_9236_().m_7654_(), ent),
                        "/photon fx remove entity @s true photon:wither_rose_decay_effect_lvl5");
            }
        }


        {
            // Starts only after both removals, so the new normal effect is not removed straight
            // away.
            Entity ent = entity;
            if (!(ent.m_9236_().m_5776_()) && ent.m_20194_() != null) {
                ent.m_20194_().m_129892_().m_230957_(
                        new CommandSourceStack(CommandSource.f_80164_, ent.m_20182_(), ent.m_20155_(),
                                ent.m_9236_() instanceof ServerLevel ? (ServerLevel) ent.m_9236_() : null, 4, ent.m_7755_().getString(), ent.m_5446_(),
                                ent.m_9236_().m_7654_(), ent),
                        "/photon fx photon:wither_rose_decay_effect_normal entity @s");
            }
            // The normal effect is now the one attached, so the tick procedure sees a level-5
            // change again.
            entity.getPersistentData().m_128379_("wither_rose_decay_fx_lvl5", false);
        }
    }

}
