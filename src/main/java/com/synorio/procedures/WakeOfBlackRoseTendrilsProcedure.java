/*
 * On the server, reads the entity's "BlackRoseWakeProgress" value and, if it is positive, lays
 * patches of soul sand and soul soil that many blocks out from the entity. Patches go toward each
 * living target within 30 blocks that the user can see, and in eight fixed compass directions. A
 * player only counts as a target when the user is within 60° of where that player looks. Each
 * patch is a 3x3 grid of randomly skipped or filled cells; each cell finds ground a few blocks
 * down and then climbs a column of solid blocks. Blocks change only when the world-destruction
 * game rule is on and the block passes the namespace and hardness checks.
 */
package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModGameRules;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class WakeOfBlackRoseTendrilsProcedure {

    /**
     * Blocks with a destroy speed above this, or a negative one, are never replaced.
     */
    private static final float MAX_HARDNESS = 3.0F;
    /**
     * Blocks whose registry namespace equals this are left untouched.
     */
    private static final String FORBIDDEN_MODID = "cursedfate";

    private static final int RANGE = 30;
    private static final int STEP_SIZE = 1;

    /**
     * Cell offsets run from -1 to 1 on X and Z.
     */
    private static final int PATCH_RADIUS = 1;  // 3x3
    /**
     * The downward search checks startY down to startY-4, which is five positions.
     */
    private static final int GROUND_CHECK_DEPTH = 4;

    // подъём по вертикали, чтобы не “проваливаться” в плато
    private static final int TOP_CLIMB_MAX = 6;

    /**
     * Shared by all calls; its rolls pick empty, soul sand or soul soil for each cell.
     */
    private static final Random RNG = new Random();

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        if (!(entity instanceof LivingEntity user)) return;
        if (world.isClientSide()) return;
        if (!(world instanceof ServerLevel level)) return;

        // Progress is also the reach in blocks, so zero or a missing key stops everything.
        int progress = entity.getPersistentData().getInt("BlackRoseWakeProgress");
        if (progress <= 0) return;

        Vec3 userPos = user.position();

        // 1) корни в сторону целей/игроков (LOS + видимость: игрок, если ты в его 120°)
        List<Entity> targets = world.getEntitiesOfClass(Entity.class, new AABB(userPos, userPos).inflate(RANGE),
                e -> e instanceof LivingEntity
                        && e != entity
                        && e.isAlive());

        for (Entity e : targets) {
           LivingEntity target = (LivingEntity) e;

            if (!user.hasLineOfSight(target)) continue;

            // игрокам требуем видимость только если ты в его FOV 120°
            if (target instanceof Player playerTarget) {
                Vec3 toUser = user.getEyePosition(1.0F).subtract(playerTarget.getEyePosition(1.0F)).normalize();
                Vec3 look = playerTarget.getLookAngle().normalize();
                // cos(60°) is 0.5, so the user must lie within a 120° cone around the player's
                // look.
                if (look.dot(toUser) < Math.cos(Math.toRadians(60))) continue;
            }

            Vec3 toTarget = target.position().subtract(userPos);
            Vec3 dirH = new Vec3(toTarget.x, 0, toTarget.z);
            // A target straight above or below has no horizontal direction to normalize.
            if (dirH.lengthSqr() < 1.0e-6) continue;

            double dist = dirH.length();
            dirH = dirH.normalize();

            // Clamping to the floor of the horizontal distance keeps the patch from passing the
            // target. For example, progress 10 and a target 4.7 blocks away give step 4, while a
            // target under one block away gives 0 and is skipped.
            int maxStep = (int) Math.floor(dist / STEP_SIZE);
            int step = Math.min(progress, maxStep);
            if (step <= 0) continue;

            Vec3 patchCenter = userPos.add(dirH.scale(step * STEP_SIZE));

            // ставим корень не в воздухе, а "на поверхности"
            placePatch3x3OnTop(level, patchCenter);
        }

        // 2) корни во все стороны
        int maxStepWorld = RANGE;
        int stepWorld = Math.min(progress, maxStepWorld);
        if (stepWorld <= 0) return;

        // The diagonals are normalized below, so all eight patches sit at the same distance.
        Vec3[] dirs = new Vec3[]{
                new Vec3(0, 0, -1),
                new Vec3(1, 0, -1),
                new Vec3(1, 0, 0),
                new Vec3(1, 0, 1),
                new Vec3(0, 0, 1),
                new Vec3(-1, 0, 1),
                new Vec3(-1, 0, 0),
                new Vec3(-1, 0, -1)
        };

        for (Vec3 d : dirs) {
            Vec3 dir = d.normalize();
            Vec3 patchCenter = userPos.add(dir.scale(stepWorld * STEP_SIZE));

            // то же самое — ставим на поверхность
            placePatch3x3OnTop(level, patchCenter);
        }
    }

    // 1) ищем грунт не глубже GROUND_CHECK_DEPTH под y; 2) поднимаемся до верхнего блока (если плато), заменяя блоки по пути
    private static void placePatch3x3OnTop(ServerLevel level, Vec3 patchCenter) {
        // Math.floor rounds negative coordinates down rather than toward zero.
        int baseX = (int) Math.floor(patchCenter.x);
        int baseZ = (int) Math.floor(patchCenter.z);
        int startY = (int) Math.floor(patchCenter.y);

        // This is read once per patch; when false, the ground search still runs but no block is
        // set.
        boolean allowWorldDestruction = level.getGameRules()
                .getBoolean(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION);

        for (int dx = -PATCH_RADIUS; dx <= PATCH_RADIUS; dx++) {
            for (int dz = -PATCH_RADIUS; dz <= PATCH_RADIUS; dz++) {
                int px = baseX + dx;
                int pz = baseZ + dz;

                // Values 0, 1 and 2 are equally likely, so each cell has about a one-in-three
                // chance of each outcome.
                int roll = RNG.nextInt(3);
                if (roll == 0) continue; // 1/3 пусто

                BlockState newState = (roll == 1)
                        ? Blocks.SOUL_SAND.defaultBlockState()
                        : Blocks.SOUL_SOIL.defaultBlockState();

                // 1) вниз найти твердый блок (поверхность)
                BlockPos solid = null;
                for (int dy = 0; dy <= GROUND_CHECK_DEPTH; dy++) {
                    BlockPos pos = new BlockPos(px, startY - dy, pz);
                    BlockState st = level.getBlockState(pos);
                    // Air and replaceable blocks are passed over, so the surface is the first
                    // block that cannot be replaced.
                    if (st.isAir() || st.canBeReplaced()) continue;
                    solid = pos;
                    break;
                }
                if (solid == null) continue;

                // 2) подниматься по сплошным блокам, заменяя их, пока над cur не окажется воздух
                BlockPos cur = solid;
                // At most six blocks are replaced per cell; on a taller column the part above them
                // stays as it was.
                for (int up = 0; up < TOP_CLIMB_MAX; up++) {
                    BlockState curState = level.getBlockState(cur);
                    if (allowWorldDestruction && canModifyBlock(level, cur, curState)) {
                        // Flag 3 updates neighbouring blocks and sends the change to clients.
                        level.setBlock(cur, newState, 3);
                    }

                    BlockPos above = cur.above();
                    BlockState stAbove = level.getBlockState(above);
                    // если НАД cur тоже не воздух — значит cur ещё плато, надо выше
                    if (!(stAbove.isAir() || stAbove.canBeReplaced())) {
                        cur = above;
                        continue;
                    }

                    // НАД cur воздух — верх плато достигнут
                    break;
                }
            }
        }
    }

    private static boolean canModifyBlock(ServerLevel level, BlockPos pos, BlockState st) {
        if (level == null || pos == null || st == null) return false;
        // The namespace check runs first, so blocks in the forbidden namespace never reach the
        // hardness lookup.
        if (isForbiddenModBlock(st)) return false;
        if (isTooHard(level, pos, st)) return false;
        return true;
    }

    private static boolean isForbiddenModBlock(BlockState st) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(st.getBlock());
        return key != null && FORBIDDEN_MODID.equals(key.getNamespace());
    }

    private static boolean isTooHard(ServerLevel level, BlockPos pos, BlockState st) {
        float h = st.getDestroySpeed(level, pos);
        // A negative destroy speed marks unbreakable blocks.
        return h < 0.0F || h > MAX_HARDNESS;
    }
}
