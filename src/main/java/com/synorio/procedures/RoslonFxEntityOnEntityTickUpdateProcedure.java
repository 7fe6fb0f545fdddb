/*
 * Drives each tick of the eye effect entities that SpawnWitherRoseEye1Procedure creates, using the
 * same persistent-data keys. Entities without the eye flag are ignored. Each tick decrements the
 * stored despawn counter. While it is still positive, a hidden eye is held in place, and any other
 * eye is moved to a spot relative to its owner player, looked up by the stored UUID, and copies
 * the owner's rotation. When the counter is already zero or below, or the owner string is empty,
 * unparseable or resolves to no usable player, the stored photon effect is removed and the entity
 * is handed to removal.
 */
package com.synorio.procedures;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class RoslonFxEntityOnEntityTickUpdateProcedure {

    private static final String KEY_EYE = "WitherRoseEye1";
    private static final String KEY_OWNER = "WitherRoseOwner";
    private static final String KEY_SIDE = "WitherRoseEyeSide";
    private static final String KEY_DESPAWN_TICKS = "WitherRoseDespawnTicks";

    // hidden eyes stay in place instead of following the owner
    private static final String KEY_HIDDEN = "WitherRoseHidden";

    // photon fx id used for removal
    private static final String KEY_FX_ID = "WitherRoseFxId";

    // offsets
    private static final double UP = 3.0;
    /**
     * The same offsets as the spawn procedure, so an eye does not jump on its first tick after
     * spawning.
     */
    private static final double SIDE = 1.0;

    private static final double UP_GIANT = 6.0;
    private static final double UP_GIANT_PAIR = 20.0;
    private static final double SIDE_GIANT_PAIR = 25.0;

    public RoslonFxEntityOnEntityTickUpdateProcedure() {
    }

    public static void execute(Entity entity) {
        if (entity == null)
            return;

        if (entity.m_9236_().m_5776_())
            return;

        if (entity.m_9236_() instanceof ServerLevel level) {

            // только FX с меткой WitherRoseEye1 обрабатываем этой процедурой
            if (!entity.getPersistentData().m_128471_(KEY_EYE))
                return;

            // таймер исчезновения
            int ttl = entity.getPersistentData().m_128451_(KEY_DESPAWN_TICKS);
            if (ttl > 0) {
                // Decremented before anything else, so an eye spawned with 40 follows for 40 ticks
                // and is removed on the 41st call, when it reads 0.
                entity.getPersistentData().m_128405_(KEY_DESPAWN_TICKS, ttl - 1);

                // скрытые глаза не следуют за владельцем
                if (entity.getPersistentData().m_128471_(KEY_HIDDEN)) {
                    entity.m_20334_(0.0, 0.0, 0.0);
                    return;
                }

                String ownerStr = entity.getPersistentData().m_128461_(KEY_OWNER);
                if (ownerStr == null || ownerStr.isEmpty()) {
                    // нет владельца — снимаем FX и удаляем сущность
                    removePhotonAndDiscard(level, entity);
                    return;
                }

                // A malformed UUID string throws from UUID.fromString; the catch turns that into
                // removal instead of an error every tick.
                UUID uuid;
                ServerPlayer owner;
                try {
                    uuid = UUID.fromString(ownerStr);
                    owner = level.m_7654_().m_6846_().m_11259_(uuid);
                } catch (Exception e) {
                    removePhotonAndDiscard(level, entity);
                    return;
                }

                if (owner == null || !owner.m_6084_()) {
                    removePhotonAndDiscard(level, entity);
                    return;
                }

                // Any side value other than O, R, R5 or L5 (including an empty or missing one)
                // falls through as a normal left eye: 3 up and 1 to the left.
                String side = entity.getPersistentData().m_128461_(KEY_SIDE);
                if (side == null)
                    side = "";

                // ====== 3-й глиф (по центру) ======
                if ("O".equalsIgnoreCase(side)) {
                    double tx = owner.m_20185_();
                    double ty = owner.m_20186_() + UP_GIANT;
                    double tz = owner.m_20189_();

                    entity.m_6021_(tx, ty, tz);
                    entity.m_146922_(owner.m_146908_());
                    entity.m_146926_(owner.m_146909_());

                    entity.m_20334_(0.0, 0.0, 0.0);
                    return;
                }

                // ====== пары R/L и R5/L5 (giant): смещение вправо/влево от владельца ======
                boolean isGiantPair = "R5".equalsIgnoreCase(side) || "L5".equalsIgnoreCase(side);
                boolean isRight;
                if (isGiantPair) {
                    isRight = "R5".equalsIgnoreCase(side);
                } else {
                    isRight = "R".equalsIgnoreCase(side);
                }

                // The two trigonometric values of the owner's yaw in radians form a horizontal
                // side direction, and sx flips it for left eyes. For a giant pair the eyes end up
                // 50 blocks apart, 20 above the owner.
                float yawRad = owner.m_146908_() * Mth.DEG_TO_RAD;
                double rightX = Mth.m_14089_(yawRad);
                double rightZ = Mth.m_14031_(yawRad);

                double baseX = owner.m_20185_();
                double baseY = owner.m_20186_() + (isGiantPair ? UP_GIANT_PAIR : UP);
                double baseZ = owner.m_20189_();

                double useSide = isGiantPair ? SIDE_GIANT_PAIR : SIDE;
                double sx = isRight ? 1.0 : -1.0;

                double tx = baseX + rightX * useSide * sx;
                double ty = baseY;
                double tz = baseZ + rightZ * useSide * sx;

                entity.m_6021_(tx, ty, tz);
                entity.m_146922_(owner.m_146908_());
                entity.m_146926_(owner.m_146909_());

                entity.m_20334_(0.0, 0.0, 0.0);
                return;
            }

            // Таймер истёк: снимаем FX через photon и удаляем сущность
            removePhotonAndDiscard(level, entity);
        }
    }

    private static void removePhotonAndDiscard(ServerLevel level, Entity eyeEntity) {
        String fxId = eyeEntity.getPersistentData().m_128461_(KEY_FX_ID);
        if (fxId != null && !fxId.isEmpty()) {
            // удаляем FX, привязанный к этой сущности
            runPhotonRemoveAsEntity(level, eyeEntity, fxId);
        }
        eyeEntity.m_146870_();
    }

    private static void runPhotonRemoveAsEntity(ServerLevel level, Entity asEntity, String fxId) {
        if (level.m_7654_() == null)
            return;

        // The command runs as the eye entity with permission level 4 and an empty display name, so
        // @s in the removal command resolves to the eye itself.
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

        level.m_7654_().m_129892_().m_230957_(css, "photon fx remove entity @s true " + fxId);
    }
}
