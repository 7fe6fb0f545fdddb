/*
 * Hides the calling player's eye effect entities by moving each one down and flagging it hidden.
 * execute scans a box around the player for entities of the ROSLON_FX_ENTITY type that carry
 * KEY_EYE and an owner UUID string equal to the player's. Eyes already flagged with KEY_HIDDEN are
 * skipped. Each match is marked hidden, teleported 40 blocks lower by a tp command run as itself
 * at permission level 4, and has its velocity zeroed.
 */
package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModEntities;

import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class DespawnWitherRoseEyesProcedure {

    private static final String KEY_EYE = "WitherRoseEye1";
    private static final String KEY_OWNER = "WitherRoseOwner";
    private static final String KEY_HIDDEN = "WitherRoseHidden";
    /**
     * Half-width of the search box around the player's block position, so the scan spans a
     * 128-block cube.
     */
    private static final double RANGE = 64.0D;

    private static final double HIDE_OFFSET_Y = 40.0D;

    public static void execute(Entity sourceentity) {
        if (sourceentity == null)
            return;
        if (sourceentity.m_9236_().m_5776_())
            return;

        if (!(sourceentity.m_9236_() instanceof ServerLevel serverLevel))
            return;

        if (!(sourceentity instanceof Player player))
            return;

        // Kept as a string because the stored owner is read back with a string getter and compared
        // with equals.
        String ownerUuid = player.m_20148_().toString();

        EntityType<?> myType = CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get();

        AABB box = new AABB(player.m_20183_()).m_82400_(RANGE);

        List<Entity> list = serverLevel.m_6249_((Entity) null, box, e -> {
            if (e == null)
                return false;
            if (e.m_6095_() != myType)
                return false;
            if (!e.getPersistentData().m_128471_(KEY_EYE))
                return false;
            // Eyes already hidden are not moved down again.
            if (e.getPersistentData().m_128471_(KEY_HIDDEN))
                return false;
            return ownerUuid.equals(e.getPersistentData().m_128461_(KEY_OWNER));
        });

        for (Entity eye : list) {
            // Flagged before the move so that any later call skips this eye.
            eye.getPersistentData().m_128379_(KEY_HIDDEN, true);

            double x = eye.m_20185_();
            // An eye at y=70 lands at y=30; x and z are unchanged, so it sits straight below its
            // old spot.
            double y = eye.m_20186_() - HIDE_OFFSET_Y;
            double z = eye.m_20189_();

            execCommandPerm4Return(eye, "/tp @s " + x + " " + y + " " + z);

            eye.m_20334_(0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Runs command as execAs at permission level 4 and returns the dispatcher result; -999, -998
     * and -997 mark a null entity, the m_5776_ case and a null m_20194_. execute discards the
     * value.
     */
    private static int execCommandPerm4Return(Entity execAs, String command) {
        if (execAs == null)
            return -999;
        if (execAs.m_9236_().m_5776_())
            return -998;
        if (execAs.m_20194_() == null)
            return -997;

        CommandSourceStack css = new CommandSourceStack(
                CommandSource.f_80164_,
                execAs.m_20182_(),
                execAs.m_20155_(),
                execAs.m_9236_() instanceof ServerLevel sl ? sl : null,
                4,
                execAs.m_7755_().getString(),
                execAs.m_5446_(),
                execAs.m_9236_().m_7654_(),
                execAs);

        return execAs.m_20194_().m_129892_().m_230957_(css, command);
    }
}
