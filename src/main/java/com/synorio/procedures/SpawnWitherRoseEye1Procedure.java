/*
 * Spawns short-lived eye effect entities around a player and attaches a photon effect to each.
 * Mode 2 places one centred eye 6 blocks up. Mode 4 places a giant pair 20 up and 25 to each side.
 * Modes 1 and 3 place a pair 3 up and 1 to each side, and any other mode does the same with the
 * variant 1 effects. Each eye is tagged in persistent data with its owner UUID, side code,
 * lifetime and effect id before being added to the level, and
 * RoslonFxEntityOnEntityTickUpdateProcedure reads those tags to follow the owner and later remove
 * the effect.
 */
package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModEntities;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class SpawnWitherRoseEye1Procedure {

    private static final String KEY_EYE = "WitherRoseEye1";
    private static final String KEY_OWNER = "WitherRoseOwner";
    private static final String KEY_SIDE = "WitherRoseEyeSide";
    private static final String KEY_DESPAWN_TICKS = "WitherRoseDespawnTicks";
    private static final String KEY_FX_ID = "WitherRoseFxId";

    /**
     * Used by the one-argument overload; in the tick procedure it gives 40 following ticks before
     * removal.
     */
    private static final int DEFAULT_DESPAWN_TICKS = 40;

    // ===== offsets (можешь крутить здесь) =====
    // базово (mode 0,1,3)
    private static final double UP = 3.0;
    private static final double SIDE = 1.0;

    // giant single (mode 2)
    private static final double UP_GIANT = 6.0;

    // giant pair (mode 4)
    private static final double UP_GIANT_PAIR = 20.0;
    /**
     * Half the gap between the giant pair's eyes, so the two eyes sit 50 blocks apart.
     */
    private static final double SIDE_GIANT_PAIR = 25.0;

    public SpawnWitherRoseEye1Procedure() {
    }

    public static void execute(Entity entity) {
        execute(entity, DEFAULT_DESPAWN_TICKS, 0);
    }

    public static void execute(Entity entity, int despawnTicks) {
        execute(entity, despawnTicks, 0);
    }

    // mode: 0 = _1, 1 = _2, 2 = _3 (giant), 3 = _4,
    // 4 = _5 (двойной giant)
    public static void execute(Entity entity, int despawnTicks, int mode) {
        if (entity == null)
            return;

        if (entity.m_9236_().m_5776_())
            return;

        if (entity.m_9236_() instanceof ServerLevel level) {

            if (entity instanceof Player owner) {

                // Clamps the lifetime to at least 1, so a 0 or negative request still gives one
                // tick of following before removal.
                int ttl = Math.max(1, despawnTicks);

                // mode == 2 => ГИГАНТСКИЙ ОДИНОЧНЫЙ 3-Й ГЛИФ, СТРОГО ПО ЦЕНТРУ (только _3_o)
                if (mode == 2) {
                    String fx = "photon:wither_rose_entity_eye_3_o";
                    Entity eye = spawnEye(
                            level,
                            owner.m_20185_(),
                            owner.m_20186_() + UP_GIANT,
                            owner.m_20189_(),
                            owner,
                            "O",
                            ttl,
                            fx
                    );
                    if (eye != null)
                        runPhotonAsEntity(level, eye, fx);
                    return;
                }

                // mode == 4 => двойная giant-пара, данные сохраняем как R5/L5, FX _5_r/_5_l
                if (mode == 4) {
                    String fxR = "photon:wither_rose_entity_eye_5_r";
                    String fxL = "photon:wither_rose_entity_eye_5_l";

                    float yawRad = owner.m_146908_() * Mth.DEG_TO_RAD;
                    double rightX = Mth.m_14089_(yawRad);
                    double rightZ = Mth.m_14031_(yawRad);

                    double baseX = owner.m_20185_();
                    double baseY = owner.m_20186_() + UP_GIANT_PAIR;
                    double baseZ = owner.m_20189_();

                    // The side codes R5 and L5 tell the tick procedure to keep using the giant
                    // height and side distance for this pair.
                    Entity eyeR = spawnEye(
                            level,
                            baseX + rightX * SIDE_GIANT_PAIR,
                            baseY,
                            baseZ + rightZ * SIDE_GIANT_PAIR,
                            owner,
                            "R5",
                            ttl,
                            fxR
                    );
                    if (eyeR != null)
                        runPhotonAsEntityArgs(level, eyeR, fxR, "0 0 0 0 0 0 15 15 15");

                    Entity eyeL = spawnEye(
                            level,
                            baseX - rightX * SIDE_GIANT_PAIR,
                            baseY,
                            baseZ - rightZ * SIDE_GIANT_PAIR,
                            owner,
                            "L5",
                            ttl,
                            fxL
                    );
                    if (eyeL != null)
                        runPhotonAsEntityArgs(level, eyeL, fxL, "0 0 0 0 0 0 15 15 15");

                    return;
                }

                // базовые варианты (пара “глаз” по Y+3)
                String fxR;
                String fxL;

                if (mode == 1) {
                    fxR = "photon:wither_rose_entity_eye_2_r";
                    fxL = "photon:wither_rose_entity_eye_2_l";
                } else if (mode == 3) {
                    fxR = "photon:wither_rose_entity_eye_4_r";
                    fxL = "photon:wither_rose_entity_eye_4_l";
                } else {
                    // mode 0/default -> _1
                    fxR = "photon:wither_rose_entity_eye_1_r";
                    fxL = "photon:wither_rose_entity_eye_1_l";
                }

                // The right direction comes from the owner's yaw in radians, the same way the tick
                // procedure computes it; the left eye subtracts the same offset.
                float yawRad = owner.m_146908_() * Mth.DEG_TO_RAD;
                double rightX = Mth.m_14089_(yawRad);
                double rightZ = Mth.m_14031_(yawRad);

                double baseX = owner.m_20185_();
                double baseY = owner.m_20186_() + UP;
                double baseZ = owner.m_20189_();

                Entity eyeR = spawnEye(
                        level,
                        baseX + rightX * SIDE,
                        baseY,
                        baseZ + rightZ * SIDE,
                        owner,
                        "R",
                        ttl,
                        fxR
                );
                // The photon effect is attached only if the eye was created; a failed right eye
                // does not stop the left one from being tried.
                if (eyeR != null)
                    runPhotonAsEntity(level, eyeR, fxR);

                Entity eyeL = spawnEye(
                        level,
                        baseX - rightX * SIDE,
                        baseY,
                        baseZ - rightZ * SIDE,
                        owner,
                        "L",
                        ttl,
                        fxL
                );
                if (eyeL != null)
                    runPhotonAsEntity(level, eyeL, fxL);
            }
        }
    }

    /**
     * Creates the eye entity and places it with the owner's yaw and pitch. Every tag is written
     * before the entity is added to the level, so the tick procedure finds them on its first tick.
     * Returns null, and adds nothing, when entity creation fails.
     */
    private static Entity spawnEye(ServerLevel level, double x, double y, double z, Player owner, String side, int despawnTicks, String fxId) {
        EntityType<?> type = CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get();
        Entity eye = type.m_20615_(level);
        if (eye == null)
            return null;

        eye.m_7678_(x, y, z, owner.m_146908_(), owner.m_146909_());

        eye.getPersistentData().m_128379_(KEY_EYE, true);
        eye.getPersistentData().m_128359_(KEY_OWNER, owner.m_20148_().toString());
        eye.getPersistentData().m_128359_(KEY_SIDE, side);
        eye.getPersistentData().m_128405_(KEY_DESPAWN_TICKS, despawnTicks);
        // Stored so the tick procedure can remove exactly this effect when the eye expires or
        // loses its owner.
        eye.getPersistentData().m_128359_(KEY_FX_ID, fxId);

        level.m_7967_(eye);
        return eye;
    }

    private static void runPhotonAsEntity(ServerLevel level, Entity asEntity, String fxId) {
        if (level.m_7654_() == null)
            return;

        CommandSourceStack css = new CommandSourceStack(
                CommandSource.f_80164_,
                asEntity.m_20182_(),
                asEntity.m_20155_(),
                level,
                4,
                asEntity.m_7755_().getString(),
                Component.m_237119_(),
                level.m_7654_(),
                asEntity
        );

        level.m_7654_().m_129892_().m_230957_(css, "photon fx " + fxId + " entity @s");
    }

    // command: "photon fx <fxId> entity @s <args>"
    private static void runPhotonAsEntityArgs(ServerLevel level, Entity asEntity, String fxId, String args) {
        if (level.m_7654_() == null)
            return;

        CommandSourceStack css = new CommandSourceStack(
                CommandSource.f_80164_,
                asEntity.m_20182_(),
                asEntity.m_20155_(),
                level,
                4,
                asEntity.m_7755_().getString(),
                Component.m_237119_(),
                level.m_7654_(),
                asEntity
        );

        level.m_7654_().m_129892_().m_230957_(css, "photon fx " + fxId + " entity @s " + args);
    }
}
