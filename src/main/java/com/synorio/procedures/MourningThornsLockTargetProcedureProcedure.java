/*
 * Picks the nearest living entity inside a cone in front of a caster and hits it with thorn
 * visuals, a soul-block patch under it, timed effects and optional damage. execute runs these
 * steps in a fixed order once findBestCrosshairTarget returns a target, and does nothing if none
 * is found. Effects and visuals are server commands run as the target at permission level 4; the
 * damage bonus is read from a command run as the caster. Block writes happen only when the
 * WITHER_ROSE_WORLD_DESTRUCTION game rule is on and the block passes the mod-id and hardness
 * checks.
 */
package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModGameRules;

import java.text.DecimalFormat;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class MourningThornsLockTargetProcedureProcedure {

    /*
     * -----------------------------------------------------------------------------
     * CONFIG
     * -----------------------------------------------------------------------------
     */

    /** Ignorar bloques con hardness mayor a esto (o irrompibles). */
    private static final float MAX_HARDNESS = 3.0f;

    /** Bloque prohibido por modid. */
    private static final String FORBIDDEN_MODID = "cursedfate";

    /**
     * Half-width of the candidate box around (x,y,z) and also the maximum distance from the
     * viewer's eye, so a box entity farther than 25 from the eye is skipped.
     */
    private static final double TARGET_RANGE = 25.0;
    /** FOV para elegir objetivo por “a dónde estás mirando”. */
    private static final double TARGET_FOV_DEGREES = 50.0;

    /**
     * Duration in seconds given to every /effect command.
     */
    private static final int EFFECT_DURATION_SECONDS = 3;

    /** Subida máxima para arreglar tops con huecos (más alto = más flexible). */
    private static final int TOP_FIX_MAX_UP = 6;

    /*
     * -----------------------------------------------------------------------------
     * PUBLIC EXECUTE
     * -----------------------------------------------------------------------------
     */

    public static void execute(LevelAccessor world,
            double x, double y, double z,
            Entity entity,
            boolean doDamage,
            double baseDamage,
            int effectMode,
            int plantAnim,
            int groundAnim) {
        if (entity == null)
            return;
        // Targeting needs the caster's eye position and look direction, so non-living callers do
        // nothing.
        if (!(entity instanceof LivingEntity viewer))
            return;

        // 6) Seleccionar objetivo según mirada, rango y FOV (usando x,y,z como centro)
        LivingEntity target = findBestCrosshairTarget(world, viewer, x, y, z);
        if (target == null)
            return;

        // 1) FX sobre entidad (plant_anim 1/2/3)
        if (!target.m_9236_().m_5776_() && target.m_20194_() != null) {
            // Out-of-range numbers are clamped, so 0 plays plant 1 and 7 plays plant 3.
            int pa = Mth.m_14045_(plantAnim, 1, 3);

            String plantFxId;
            if (pa == 1)
                plantFxId = "photon:wither_rose_plant_1";
            else if (pa == 2)
                plantFxId = "photon:wither_rose_plant_2";
            else
                plantFxId = "photon:wither_rose_plant_3";

            execCommandPerm4(target, "/photon fx " + plantFxId + " entity @s");

            // 2) FX en el suelo (ground_anim 2/3) — coords desde target
            int ga = Mth.m_14045_(groundAnim, 1, 3);
            // A groundAnim of 1, or anything clamped to 1, plays no ground effect.
            if (ga == 2 || ga == 3) {
                String groundFxId = (ga == 2) ? "photon:wither_rose_thorns_1" : "photon:wither_rose_thorns_2";

                // The ground effect is placed at the target's block position, not at (x,y,z).
                BlockPos bp = target.m_20183_();
                execCommandPerm4(target,
                        "/photon fx " + groundFxId + " block " + bp.m_123341_() + " " + bp.m_123342_() + " "
                                + bp.m_123343_() + " 0 0 0");
            }
        }

        // 3) Soul sand (+ top-fix)
        if (!target.m_9236_().m_5776_() && (target.m_9236_() instanceof ServerLevel slevel)) {
            // Only effectMode 3 or more adds the diagonal ring: modes 1 and 2 paint the five-cell
            // cross, and mode 3 fills a full 3x3.
            boolean amplifiedBlocks = (Mth.m_14045_(effectMode, 1, 3) >= 3);

            // The patch is centred on the position under the target's block position.
            BlockPos ground = target.m_20183_().m_7495_();
            spawnSoulSandPattern(slevel, ground, amplifiedBlocks);
        }

        // 4) Efectos (gaze + ability_disable + stun/slow si mode>=2)
        applyEffects(target, effectMode);

        // 5) Daño (valor base + InnateDamageBoost del atacante)
        if (doDamage) {
            dealInnateDamageViaCommand(target, entity, baseDamage);
        }
    }

    /*
     * -----------------------------------------------------------------------------
     * TARGETING
     * -----------------------------------------------------------------------------
     */

    private static LivingEntity findBestCrosshairTarget(LevelAccessor world, LivingEntity viewer,
            double x, double y, double z) {
        // 6) Seleccionar objetivo: el más cercano que esté dentro del FOV (TARGET_FOV_DEGREES).
        if (viewer == null)
            return null;

        // Half the FOV as a cosine: 50 degrees gives cos 25° ≈ 0.906, so a candidate whose
        // direction has a dot product of at least 0.906 with the look vector is inside the cone.
        double fovCos = Math.cos(Math.toRadians(TARGET_FOV_DEGREES * 0.5));

        Vec3 eyePos = viewer.m_20299_(1.0F);
        Vec3 look = viewer.m_20154_().m_82541_();

        Vec3 center = new Vec3(x, y, z);
        // The box is built around (x,y,z), while distance and angle are measured from the viewer's
        // eye, so the two centres can differ.
        AABB box = new AABB(center, center).m_82400_(TARGET_RANGE);

        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;

        for (Entity e : world.m_6443_(Entity.class, box,
                ent -> ent instanceof LivingEntity && ent != viewer && ent.m_6084_())) {
            LivingEntity le = (LivingEntity) e;

            Vec3 to = le.m_20299_(1.0F).m_82546_(eyePos);
            double dist = to.m_82553_();
            // Candidates nearer than 0.001 are dropped so the direction is never normalised from
            // an almost zero vector.
            if (dist < 0.001 || dist > TARGET_RANGE)
                continue;

            Vec3 dir = to.m_82541_();
            double dot = look.m_82526_(dir);

            // Within the cone the nearest entity wins, not the one nearest the view centre; on
            // equal distance the first found is kept.
            if (dot >= fovCos) {
                if (dist < bestDist) {
                    bestDist = dist;
                    best = le;
                }
            }
        }

        return best;
    }

    /*
     * -----------------------------------------------------------------------------
     * EFFECTS
     * -----------------------------------------------------------------------------
     */

    private static void applyEffects(LivingEntity target, int effectMode) {
        if (target == null)
            return;

        // Clamped like the other modes, so values below 1 still give the two base effects.
        int m = Mth.m_14045_(effectMode, 1, 3);

        // These two effects are given in every mode; the trailing true is the /effect
        // hideParticles argument.
        execCommandPerm4(target, "/effect give @s synorio:gaze_lock " + EFFECT_DURATION_SECONDS + " 0 true");
        execCommandPerm4(target, "/effect give @s cursedfate:ability_disable " + EFFECT_DURATION_SECONDS + " 0 true");

        if (m >= 2) {
            execCommandPerm4(target, "/effect give @s cursedfate:movement_stun " + EFFECT_DURATION_SECONDS + " 0 true");
            // Amplifier 4 is slowness level V.
            execCommandPerm4(target, "/effect give @s minecraft:slowness " + EFFECT_DURATION_SECONDS + " 4 true");
        }
    }

    /*
     * -----------------------------------------------------------------------------
     * DAMAGE (usa InnateDamageBoost del atacante)
     * -----------------------------------------------------------------------------
     */

    private static void dealInnateDamageViaCommand(Entity target, Entity attacker, double baseDamage) {
        // Damage needs a server and both entities, so it is skipped if either entity is null, in
        // the m_5776_ case, or when the target's m_20194_ is null.
        if (target == null || attacker == null)
            return;
        if (target.m_9236_().m_5776_())
            return;
        if (target.m_20194_() == null)
            return;

        // 1) Obtener InnateDamageBoost del CASTER leyendo la salida del comando
        String boostStr = new Object() {
            // Runs the command as the caster with a custom CommandSource whose m_213846_ appends
            // each message's text to _result. The result is that text, or empty if nothing is
            // printed or the m_5776_ check fails.
            public String getResult(Entity _ent, String _command) {
                StringBuilder _result = new StringBuilder();
                if (!_ent.m_9236_().m_5776_() && _ent.m_20194_() != null) {
                    CommandSource _dataConsumer = new CommandSource() {
                        public void m_213846_(Component message) {
                            _result.append(message.getString());
                        }

                        public boolean m_6999_() {
                            return true;
                        }

                        public boolean m_7028_() {
                            return true;
                        }

                        public boolean m_6102_() {
                            return false;
                        }
                    };
                    _ent.m_20194_().m_129892_().m_230957_(new CommandSourceStack(_dataConsumer, _ent.m_20182_(),
                            _ent.m_20155_(), _ent.m_9236_() instanceof ServerLevel _slev ? _slev : null, 4,
                            _ent.m_7755_().getString(), _ent.m_5446_(), _ent.m_9236_().m_7654_(),
                            _ent), _command);
                }
                return _result.toString();
            }
        }.getResult(attacker, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

        // Output that is not a plain number, including an empty string, falls back to a bonus of
        // 0; for example, base 4 plus a bonus of 1.6 is formatted by DecimalFormat("#") as "6".
        double boostVal = new Object() {
            double convert(String s) {
                try {
                    return Double.parseDouble(s.trim());
                } catch (Exception e) {
                    return 0.0;
                }
            }
        }.convert(boostStr);

        // Evita “2.0000000000000004”, etc.
        String dmgStr = new DecimalFormat("#").format(baseDamage + boostVal);

        // 2) Aplicar daño al TARGET (ejecutado como el target)
        execCommandPerm4(target, "/cursedfate Addon DealDamageInnate @s " + attacker.m_7755_().getString() + " " + dmgStr);
    }

    /*
     * -----------------------------------------------------------------------------
     * SOUL SAND PATTERN + TOP FIX
     * -----------------------------------------------------------------------------
     */

    private static void spawnSoulSandPattern(ServerLevel level, BlockPos groundCenter, boolean amplified) {
        if (level == null || groundCenter == null)
            return;

        // The cross is the centre and its four side neighbours; the four ring diagonals complete a
        // 3x3 square.
        int[][] cross = {
                { 0, 0 },
                { 1, 0 },
                { -1, 0 },
                { 0, 1 },
                { 0, -1 }
        };

        int[][] ring = {
                { 1, 1 },
                { 1, -1 },
                { -1, 1 },
                { -1, -1 }
        };

        // Variación base aplicada (con arreglo de top)
        paintSoulWithTopFix(level, groundCenter, cross);

        if (amplified) {
            // En modo amplificado, también aplica el anillo diagonal (con arreglo de top)
            paintSoulWithTopFix(level, groundCenter, ring);
        }
    }

    private static BlockState randomSoulBlock(ServerLevel level) {
        // One of two Blocks fields is chosen by a draw between 0 and 1 from the level's random
        // source.
        Block b = (Mth.m_216271_(level.m_213780_(), 0, 1) == 0) ? Blocks.f_220833_ : Blocks.f_220834_;
        return b.m_49966_();
    }

    private static void paintSoulWithTopFix(ServerLevel level, BlockPos center, int[][] offsetsXZ) {
        for (int[] off : offsetsXZ) {
            // Offsets shift only x and z; the height comes from the downward search.
            BlockPos p = center.m_7918_(off[0], 0, off[1]);

            // Si el sitio tiene huecos arriba (por irregularidades), buscamos un suelo sólido
            // hasta
            // 2 hacia abajo, y desde ahí pintamos hacia arriba.
            BlockPos solid = findSolidWithin2Down(level, p);
            // If none of the three positions checked qualifies, that column is skipped entirely.
            if (solid == null)
                continue;

            // Picked once per column, so every block painted upward in it shares one state.
            BlockState chosen = randomSoulBlock(level);

            // Pintar hacia arriba tantas capas como se pueda (rellena huecos)
            paintUpUntilAir(level, solid, chosen);
        }
    }

    private static BlockPos findSolidWithin2Down(ServerLevel level, BlockPos p) {
        if (level == null || p == null)
            return null;

        // Checks p, then one and two below, and returns the first state that is neither m_60795_
        // nor m_247087_, so the highest qualifying block wins.
        for (int dy = 0; dy <= 2; dy++) {
            BlockPos q = p.m_6625_(dy);
            BlockState st = level.m_8055_(q);

            if (st.m_60795_())
                continue;
            if (st.m_247087_())
                continue;

            return q; // suelo “aprovechable”
        }

        return null;
    }

    private static void paintUpUntilAir(ServerLevel level, BlockPos startSolid, BlockState chosen) {
        if (level == null || startSolid == null || chosen == null)
            return;

        // Read once per column; when off, the loop still walks upward but writes nothing.
        boolean allowWorldDestruction = level.m_46469_()
                .m_46207_(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION);

        BlockPos cur = startSolid;

        // pintamos (rellenamos) hacia arriba mientras haya “bloques rellenables” hasta
        // encontrar aire
        for (int i = 0; i < TOP_FIX_MAX_UP; i++) {
            // Walks at most TOP_FIX_MAX_UP positions from the found block, replacing each
            // qualifying one and moving up while the next also qualifies, so a 10-block pillar
            // changes only its lowest 6.
            BlockState curState = level.m_8055_(cur);
            if (curState.m_60795_() || curState.m_247087_())
                break; // no es relleno aprovechable
            if (allowWorldDestruction && canModifyBlock(level, cur, curState)) {
                level.m_7731_(cur, chosen, 3);
            }

            BlockPos above = cur.m_7494_();
            BlockState aboveState = level.m_8055_(above);

            // si hay hueco, paramos aquí (ya hemos rellenado cur)
            if (aboveState.m_60795_() || aboveState.m_247087_())
                break;

            cur = above;
        }
    }

    /*
     * -----------------------------------------------------------------------------
     * COMMANDS HELPERS
     * -----------------------------------------------------------------------------
     */

    private static void execCommandPerm4(Entity execAs, String command) {
        // Runs command as execAs at permission level 4, using its position, rotation, level and
        // name; the result is ignored. Nothing runs for a null entity, in the m_5776_ case, or
        // when m_20194_ is null.
        if (execAs == null)
            return;
        if (execAs.m_9236_().m_5776_())
            return;
        if (execAs.m_20194_() == null)
            return;

        execAs.m_20194_().m_129892_().m_230957_(new CommandSourceStack(
                CommandSource.f_80164_,
                execAs.m_20182_(),
                execAs.m_20155_(),
                execAs.m_9236_() instanceof ServerLevel slx ? slx : null,
                4,
                execAs.m_7755_().getString(),
                execAs.m_5446_(),
                execAs.m_9236_().m_7654_(),
                execAs), command);
    }

    /*
     * -----------------------------------------------------------------------------
     * BLOCK SAFETY HELPERS
     * -----------------------------------------------------------------------------
     */

    private static boolean canModifyBlock(ServerLevel level, BlockPos pos, BlockState st) {
        // A block is writable only if it is neither from FORBIDDEN_MODID nor too hard; null
        // arguments count as not writable.
        if (level == null || pos == null || st == null)
            return false;

        if (isForbiddenModBlock(st))
            return false;
        if (isTooHard(level, pos, st))
            return false;
        return true;
    }

    private static boolean isForbiddenModBlock(BlockState st) {
        // Only the registry key's namespace is compared, so every block under that mod id is
        // refused whatever its path.
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
        return key != null && FORBIDDEN_MODID.equals(key.m_135827_());
    }

    private static boolean isTooHard(ServerLevel level, BlockPos pos, BlockState st) {
        float h = st.m_60800_(level, pos);
        // Negative values are refused as well as anything over MAX_HARDNESS, so 3.0 is allowed
        // while 3.5 is not.
        return h < 0.0f || h > MAX_HARDNESS;
    }
}
