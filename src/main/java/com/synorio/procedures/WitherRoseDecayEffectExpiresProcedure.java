/*
 * Resets the decay data an entity keeps in its persistent data and strips the decay FX from it.
 * The caster UUID key is removed, the tick counter is set back to 0 and the level-5 flag to false,
 * whichever side this runs on. Then, only on a server, two photon remove commands run as the
 * entity, one for the normal effect and one for the level-5 effect.
 */
package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class WitherRoseDecayEffectExpiresProcedure {

    private static final String KEY_TICK = "wither_rose_decay_tick";
    private static final String KEY_FX_LVL5 = "wither_rose_decay_fx_lvl5";

    private static final String FX_NORMAL = "photon:wither_rose_decay_effect_normal";
    private static final String FX_LVL5 = "photon:wither_rose_decay_effect_lvl5";

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        entity.getPersistentData().m_128473_("WitherRoseDecayCasterUUID");
        entity.getPersistentData().m_128405_(KEY_TICK, 0);
        entity.getPersistentData().m_128379_(KEY_FX_LVL5, false);

        // On the client, or when there is no server, this block is skipped, so only the persistent
        // data is reset.
        if (!(entity.m_9236_().m_5776_()) && entity.m_20194_() != null) {
            execCommandPerm4(entity, "/photon fx remove entity @s true " + FX_NORMAL);
            execCommandPerm4(entity, "/photon fx remove entity @s true " + FX_LVL5);
        }

    }



    /**
     * Repeats the caller's checks, so it returns without doing anything if it is called on its own
     * from the client or with no server.
     */
    private static void execCommandPerm4(Entity execAs, String command) {
        if (execAs == null)
            return;
        if (execAs.m_9236_().m_5776_())
            return;
        if (execAs.m_20194_() == null)
            return;

        // Run with op-level 4 regardless of whose entity this is (player or mob)
        execAs.m_20194_().m_129892_().m_230957_(new CommandSourceStack(
                CommandSource.f_80164_, execAs.m_20182_(),
                execAs.m_20155_(), execAs.m_9236_() instanceof ServerLevel ? (ServerLevel) execAs.m_9236_() : null, 4,
                execAs.m_7755_().getString(), execAs.m_5446_(), execAs.m_9236_().m_7654_(), execAs), command);
    }


}
