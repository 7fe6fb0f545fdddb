/*
 * Runs on each tick that the wither_rose_decay effect is active on a living entity, and everything
 * it does depends on the effect's amplifier limited to the range 0–4. On the server it switches
 * the Photon particle effect attached to the entity between a normal and a level-5 variant, and
 * remembers which one is attached in persistent data. At levels 3 and 4 it reapplies two extra
 * effects. On every 20th server call it reads a damage boost from the caster's command output and
 * deals damage through a cursedfate command run as the victim.
 */
package com.synorio.procedures;

import java.text.DecimalFormat;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class WitherRoseDecayOnEffectActiveTickProcedure {

	private static final String MODID = "synorio";

	private static final ResourceLocation EFFECT_ID = new ResourceLocation(MODID, "wither_rose_decay");

	/**
	 * These are persistent-data keys stored on the afflicted entity: a call counter, the caster's
	 * UUID as a string, and a flag for which Photon variant is currently attached.
	 */
	private static final String KEY_TICK = "wither_rose_decay_tick";
	private static final String KEY_CASTER_UUID = "WitherRoseDecayCasterUUID";
	private static final String KEY_FX_LVL5 = "wither_rose_decay_fx_lvl5";

	private static final String FX_NORMAL = "photon:wither_rose_decay_effect_normal";
	private static final String FX_LVL5 = "photon:wither_rose_decay_effect_lvl5";

	private static final float DMG_AMP0 = 0.0f;
	private static final float DMG_AMP1 = 1.0f;
	private static final float DMG_AMP2 = 2.0f;
	private static final float DMG_AMP3 = 3.0f;
	private static final float DMG_AMP4 = 4.0f;

	/**
	 * Maps levels 0–4 to base damage, and any value other than 0–3 falls to the default, so
	 * callers clamp first. Level 0 gives 0, which skips the damage step entirely.
	 */
	private static float damageForClampedAmp(int amp) {
		return switch (amp) {
			case 0 -> DMG_AMP0;
			case 1 -> DMG_AMP1;
			case 2 -> DMG_AMP2;
			case 3 -> DMG_AMP3;
			default -> DMG_AMP4; // 4
		};
	}

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		if (!(entity instanceof LivingEntity living))
			return;

		MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(EFFECT_ID);
		if (effect == null)
			return;

		MobEffectInstance inst = living.m_21124_(effect);
		if (inst == null)
			return;

		final int realAmp = inst.m_19564_();
		// An amplifier of 7 becomes 4 here, so it gets the level-4 damage, particle effect and
		// extra effects.
		final int amp = Mth.m_14045_(realAmp, 0, 4);

		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			boolean wantLvl5 = amp >= 4;
			boolean isLvl5 = entity.getPersistentData().m_128471_(KEY_FX_LVL5);
			// The swap runs only when the wanted state differs from the stored flag, so the
			// commands run once per transition instead of every tick. The flag reads false on an
			// entity that has never stored it, so nothing is added below level 4 until the level
			// has once reached 4.
			if (wantLvl5 != isLvl5) {
				// Both variants are removed before one is added, so an old variant never stays
				// attached alongside the new one.
				runPhotonRemove(entity, FX_NORMAL);
				runPhotonRemove(entity, FX_LVL5);

				if (wantLvl5) {
					runPhotonFx(entity, FX_LVL5);
				} else {
					runPhotonFx(entity, FX_NORMAL);
				}

				entity.getPersistentData().m_128379_(KEY_FX_LVL5, wantLvl5);
			}
		}

		// These effects last 40 ticks and are reapplied on every call, so they hold while the
		// level holds and run out about two seconds after it drops.
		if (amp == 3) {
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0, false, false));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
		} else if (amp == 4) {
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false));
		}
		if (!entity.m_9236_().m_5776_()) {
			// A missing counter reads as 0, so the first damage comes on the 20th server call.
			int tick = entity.getPersistentData().m_128451_(KEY_TICK) + 1;

			if (tick >= 20) {
				tick = 0;

				float amount = damageForClampedAmp(amp);
				if (amount > 0.0f) {
					String casterStr = entity.getPersistentData().m_128461_(KEY_CASTER_UUID);
					// An absent or blank caster UUID skips the damage, but the counter has already
					// been reset to 0.
					if (casterStr != null && !casterStr.isEmpty() && entity.m_20194_() != null) {
						UUID casterUUID = null;
						try {
							// A malformed UUID string leaves casterUUID null, and the damage is
							// skipped without any error.
							casterUUID = UUID.fromString(casterStr);
						} catch (Exception ignored) {
						}

						if (casterUUID != null) {
							ServerPlayer caster = entity.m_20194_().m_6846_().m_11259_(casterUUID);
							if (caster != null && caster.m_6084_()) {
								// Runs the boost query as the caster and joins every message the
								// command sends back into one string.
								String boostStr = new Object() {
									public String getResult(Entity ent, String command) {
										StringBuilder result = new StringBuilder();
										if (!ent.m_9236_().m_5776_() && ent.m_20194_() != null) {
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
											ent.m_20194_().m_129892_().m_230957_(new CommandSourceStack(dataConsumer,
													ent.m_20182_(), ent.m_20155_(),
													ent.m_9236_() instanceof ServerLevel _slevel ? _slevel : null, 4,
													ent.m_7755_().getString(), ent.m_5446_(),
													ent.m_9236_().m_7654_(), ent),
													command);
										}
										return result.toString();
									}
								}.getResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

								double boostVal = new Object() {
									double convert(String s) {
										try {
											return Double.parseDouble(s.trim());
										} catch (Exception e) {
											// Output that is empty or not a number counts as a
											// boost of zero.
											return 0;
										}
									}
								}.convert(boostStr);

								// Every 10 boost points add 1 damage; for example, level 2 with a
								// boost of 24 gives 2 + 2.4 = 4.4.
								double finalDmg = amount + (boostVal / 10.0);

								// The pattern "#" rounds away the decimals, so 4.4 is sent as "4".
								String dmgStr = new DecimalFormat("#").format(finalDmg);

                                // Runs as the victim so that @s targets it, and passes the
                                // caster's name as the attacker argument.
                                entity.m_20194_().m_129892_().m_230957_(
                                    new CommandSourceStack(
                                        CommandSource.f_80164_,
                                        entity.m_20182_(),
                                        entity.m_20155_(),
                                        entity.m_9236_() instanceof ServerLevel _sslevel ? _sslevel : null,
                                        4, // 权限
                                        entity.m_7755_().getString(),
                                        entity.m_5446_(),
                                        entity.m_9236_().m_7654_(),
                                        entity
                                    ),
                                    "/cursedfate Addon DealDamageInnate @s "
                                            + caster.m_7755_().getString()
                                            + " " + dmgStr
                                );
							}
						}
					}
				}
			}

			// The counter is written on every server call, including the reset to 0 after a hit
			// and after any early skip inside the damage branch.
			entity.getPersistentData().m_128405_(KEY_TICK, tick);
		}
	}

	// ===================== Photon =====================

	private static void runPhotonFx(Entity execAs, String fxId) {
		execCommandPerm4(execAs, "/photon fx " + fxId + " entity @s");
	}

	private static void runPhotonRemove(Entity execAs, String fxId) {
		execCommandPerm4(execAs, "/photon fx remove entity @s true " + fxId);
	}

	/**
	 * Executes a command at permission level 4, as the given entity and at its position. It does
	 * nothing when the entity is null, when it runs on the client, or when no server is available.
	 */
	private static void execCommandPerm4(Entity execAs, String command) {
		if (execAs == null)
			return;
		if (execAs.m_9236_().m_5776_())
			return;
		if (execAs.m_20194_() == null)
			return;

		execAs.m_20194_().m_129892_().m_230957_(
				new CommandSourceStack(
						CommandSource.f_80164_,
						execAs.m_20182_(),
						execAs.m_20155_(),
						execAs.m_9236_() instanceof ServerLevel _slevel ? _slevel : null,
						4,
						execAs.m_7755_().getString(),
						execAs.m_5446_(),
						execAs.m_9236_().m_7654_(),
						execAs),
				command);
	}
}
