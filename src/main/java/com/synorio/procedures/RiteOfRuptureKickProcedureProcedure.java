/*
 * Delivers a forward kick from a living entity and runs only when that entity's level is a
 * ServerLevel. It flattens the entity's look vector into a unit horizontal direction and shows a
 * block effect about two blocks ahead through a /photon command. It then collects living entities
 * near the kicker and keeps those that pass the viewer check, lie within RANGE horizontally and
 * fall inside an 80° front cone. Each kept target gets a fixed forward and upward velocity, then a
 * damage command whose amount is baseDamage plus a boost read back from another command's printed
 * output. If the walled effect is registered, the target also gets a short walled effect with its
 * amplifier, and the caster's UUID is stored in the target's persistent data.
 */
package com.synorio.procedures;

import java.text.DecimalFormat;
import java.util.List;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RiteOfRuptureKickProcedureProcedure {

    // === Параметры ===
    private static final double RANGE = 3.0;

    // Узкий угол: ±40° (общий 80°)
    private static final double FRONT_FOV_DEGREES = 80.0;
    /**
     * Half of the 80° cone gives cos(40°) ≈ 0.766, so a target passes when the dot product of the
     * two unit horizontal vectors is at least this value.
     */
    private static final double FRONT_FOV_COS = Math.cos(Math.toRadians(FRONT_FOV_DEGREES * 0.5));

    /**
     * The horizontal impulse is multiplied by the unit horizontal look, so the horizontal speed is
     * 3.5 in every facing, for example (2.1, 1.0, 2.8) for look (0.6, 0, 0.8).
     */
    private static final double IMPULSE_HORIZONTAL = 3.5;
    private static final double IMPULSE_UP = 1.0;

    /**
     * Distance in blocks along the horizontal look from the kicker's x/z to where the block effect
     * is placed.
     */
    private static final double KICK_FX_FORWARD = 2.0;
    private static final String KICK_FX_ID = "photon:wither_rose_kick_1";

    // Эффекты
    private static final ResourceLocation DECAY_ID = new ResourceLocation("synorio", "wither_rose_decay");
    private static final ResourceLocation WALLED_ID = new ResourceLocation("synorio", "walled");
    private static final int WALLED_DURATION_TICKS = 5;

    /**
     * Persistent-data key that holds the walled amplifier (0 or 1) last applied to a target; it is
     * rewritten on every hit, so it reflects the most recent kick.
     */
    private static final String KEY_WALLED_LAST_AMP = "walled_last_amp";


    // Маркер: кто именно наложил walled
    private static final String KEY_KICK_CASTER_UUID = "WitherRoseKickCasterUUID";

    public RiteOfRuptureKickProcedureProcedure() {
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Convenience overload that uses a base damage of 1.0 before the boost is added.
        execute(world, x, y, z, entity, 1.0);
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, double baseDamage) {
        if (entity == null)
            return;

        if (entity instanceof LivingEntity viewer) {

            if (entity.m_9236_().m_5776_())
                return;

            if (entity.m_9236_() instanceof ServerLevel level) {

                Vec3 eye = viewer.m_20299_(1.0F);
                Vec3 look = viewer.m_20154_();

                // The vertical component is dropped so a steep up or down look still gives a level
                // kick direction; a look almost straight up or down leaves a length squared under
                // 1e-6 and ends the procedure before any effect or hit.
                Vec3 lookH = new Vec3(look.f_82479_, 0.0, look.f_82481_);
                if (lookH.m_82556_() < 1.0E-6)
                    return;
                // Normalized so the cone test's dot product is a true cosine and the impulse
                // scales by exactly 1.
                lookH = lookH.m_82541_();

                // The effect is spawned before targets are gathered, so it plays even when nothing
                // is hit.
                spawnKickFxBlock(level, viewer, lookH);

                // The box is a zero-size box at the kicker inflated by RANGE, which makes a 6×6×6
                // cube; its corners reach past RANGE, and the horizontal distance check below
                // trims that. The filter excludes the kicker and non-living entities, which is why
                // the cast below cannot fail.
                List<Entity> candidates = world.m_6443_(
                        Entity.class,
                        new AABB(entity.m_20182_(), entity.m_20182_()).m_82400_(RANGE),
                        target -> target != null
                                && target.m_6084_()
                                && target != entity
                                && target instanceof LivingEntity
                );

                // Either lookup may return null; a null decay only forces amplifier 0, and a null
                // walled skips the whole walled step while knockback and damage still apply.
                MobEffect decay = ForgeRegistries.MOB_EFFECTS.getValue(DECAY_ID);
                MobEffect walled = ForgeRegistries.MOB_EFFECTS.getValue(WALLED_ID);

                for (Entity nearby : candidates) {

                    LivingEntity target = (LivingEntity) nearby;

                    if (!viewer.m_142582_(target))
                        continue;

                    // Vector from the kicker's eye to the centre of the target's bounding box;
                    // only its horizontal part is used, so height difference does not count
                    // against RANGE.
                    Vec3 to = target.m_20191_().m_82399_().m_82546_(eye);

                    Vec3 toH = new Vec3(to.f_82479_, 0.0, to.f_82481_);
                    double dist2 = toH.m_82556_();
                    // Compared against RANGE² = 9. A horizontal offset of (2, 2) gives 8 and
                    // passes, (2.5, 2) gives 10.25 and is skipped. A near-zero value means the
                    // target is directly above or below, and it is skipped because its direction
                    // cannot be normalized.
                    if (dist2 < 1.0E-6 || dist2 > (RANGE * RANGE))
                        continue;

                    Vec3 toHn = toH.m_82541_();

                    // Example: a target 30° off the look gives 0.866 and is hit; at 45° it gives
                    // 0.707, which is below 0.766, so it is skipped.
                    if (lookH.m_82526_(toHn) < FRONT_FOV_COS)
                        continue;

                    // Импульс
                    target.m_20334_(lookH.f_82479_ * IMPULSE_HORIZONTAL, IMPULSE_UP, lookH.f_82481_ * IMPULSE_HORIZONTAL);
                    target.f_19864_ = true;

                    // DealDamage (base + boost)
                    {
                        if (target.m_20194_() != null) {
                            // Builds a command source whose every output message is appended to
                            // result, runs the boost query as the kicker with permission level 4,
                            // and returns everything it printed as one string.
                            String boostStr = (new Object() {
                                public String getResult(Entity ent, String command) {
                                    StringBuilder result = new StringBuilder();

                                    CommandSource dataConsumer = new CommandSource() {
                                        @Override
                                        public void m_213846_(Component message) {
                                            result.append(message.getString());
                                        }

                                        @Override
                                        public boolean m_6999_() {
                                            return true;
                                        }

                                        @Override
                                        public boolean m_7028_() {
                                            return true;
                                        }

                                        @Override
                                        public boolean m_6102_() {
                                            return false;
                                        }
                                    };

                                    ent.m_20194_().m_129892_().m_230957_(
                                            new CommandSourceStack(
                                                    dataConsumer,
                                                    ent.m_20182_(),
                                                    ent.m_20155_(),
                                                    (ServerLevel) ent.m_9236_(),
                                                    4,
                                                    ent.m_7755_().getString(),
                                                    ent.m_5446_(),
                                                    ent.m_9236_().m_7654_(),
                                                    ent
                                            ),
                                            "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost"
                                    );

                                    return result.toString();
                                }
                            }).getResult(entity, "");

                            // Parses the trimmed printed text. Empty output, non-numeric output or
                            // any parse failure gives a boost of 0, so damage falls back to
                            // baseDamage alone.
                            double boost = (new Object() {
                                double convert(String s) {
                                    try {
                                        return Double.parseDouble(s.trim());
                                    } catch (Exception ex) {
                                        return 0.0;
                                    }
                                }
                            }).convert(boostStr);

                            // The "#" pattern prints no fraction digits and rounds half-even, so
                            // 1.0 + 1.5 = 2.5 becomes "2", and 1.0 + 2.5 = 3.5 becomes "4".
                            String dmg = new DecimalFormat("#").format(baseDamage + boost);

                            // The damage command runs with the target as its source, so @s is the
                            // target; the kicker's name is passed as an argument and escaped in
                            // case it contains spaces or quotes.
                            target.m_20194_().m_129892_().m_230957_(
                                    new CommandSourceStack(
                                            CommandSource.f_80164_,
                                            target.m_20182_(),
                                            target.m_20155_(),
                                            (ServerLevel) target.m_9236_(),
                                            4,
                                            target.m_7755_().getString(),
                                            target.m_5446_(),
                                            target.m_9236_().m_7654_(),
                                            target
                                    ),
                                    "/cursedfate Addon DealDamageInnate @s " + StringArgumentType.escapeIfRequired(entity.m_7755_().getString()) + " " + dmg
                            );
                        }
                    }

                    // Walled на 5 тиков + запомним: был ли у decay amp >= 4
                    if (walled != null) {
                        // The amplifier is 1 only when the target already carries decay at
                        // amplifier 4 or higher; otherwise, or with no decay, it is 0.
                        int walledAmp = 0;
                        if (decay != null) {
                            MobEffectInstance inst = target.m_21124_(decay);
                            if (inst != null && inst.m_19564_() >= 4)
                                walledAmp = 1;
                        }
                        target.getPersistentData().m_128405_(KEY_WALLED_LAST_AMP, walledAmp);

                        // Запоминаем UUID кастера
                        target.getPersistentData().m_128359_(KEY_KICK_CASTER_UUID, viewer.m_20148_().toString());

                        // Lasts WALLED_DURATION_TICKS (5 ticks) and is built with the ambient,
                        // particle and icon flags all false.
                        target.m_7292_(new MobEffectInstance(walled, WALLED_DURATION_TICKS, walledAmp, false, false, false));
                    }
                }
            }
        }
    }

    /**
     * Runs /photon as the kicker with permission level 4 to play KICK_FX_ID at a block position.
     * It returns without doing anything if any argument is null or the kicker's server is null.
     */
    private static void spawnKickFxBlock(ServerLevel level, LivingEntity viewer, Vec3 lookH) {
        if (level == null || viewer == null || lookH == null)
            return;

        if (viewer.m_20194_() == null)
            return;

        double fxX = viewer.m_20185_() + lookH.f_82479_ * KICK_FX_FORWARD;
        double fxZ = viewer.m_20189_() + lookH.f_82481_ * KICK_FX_FORWARD;

        // Math.floor rather than a plain cast, so negative coordinates round down: -0.5 gives
        // block -1 instead of 0. Example: kicker at x 10.3 with look x 0.6 gives 11.5, so block
        // 11.
        int bx = (int) Math.floor(fxX);
        // The y coordinate comes from the kicker's integer block position rather than from a
        // shifted double, so the effect block sits on the kicker's own level.
        int by = viewer.m_20183_().m_123342_();
        int bz = (int) Math.floor(fxZ);

        // BLOCK-эффект применяем от имени кастера через /photon
        viewer.m_20194_().m_129892_().m_230957_(
                new CommandSourceStack(
                        CommandSource.f_80164_,
                        viewer.m_20182_(),
                        viewer.m_20155_(),
                        level,
                        4,
                        viewer.m_7755_().getString(),
                        viewer.m_5446_(),
                        level.m_7654_(),
                        viewer
                ),
                "/photon fx " + KICK_FX_ID + " block " + bx + " " + by + " " + bz
        );
    }
}
