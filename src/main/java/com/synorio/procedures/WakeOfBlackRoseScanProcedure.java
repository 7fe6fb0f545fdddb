package com.synorio.procedures;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Wake of the Black Rose: приоритет вокруг по ближнему к дальнему.
 * Правило: если цель — Player, то она должна смотреть в сторону кастера (угол между её взглядом и направлением к кастеру <= ~55°).
 *
 * execute(world, x, y, z, entity) — strength=1.0, baseDamage=1.0, amplified=false
 * execute(world, x, y, z, entity, strength) — baseDamage=1.0, amplified=false
 * execute(world, x, y, z, entity, strength, baseDamage, amplified)
 */
public class WakeOfBlackRoseScanProcedure {

	/**
	 * Search half-extent in blocks: the box is a 60x60x60 cube around the centre, so corner
	 * entities up to about 52 blocks away are included, not just a 30-block sphere.
	 */
	private static final double RANGE = 30.0;

	// Игроков проверяем по взгляду (FOV)
	// 110° = 55° влево + 55° вправо от центра взгляда к цели
	private static final double ENEMY_PLAYER_FOV_DEGREES = 110.0;

	// Базовый урон по умолчанию
	private static final double DEFAULT_BASE_DAMAGE = 1.0;

	// Photon FX IDs - цель
	private static final String PHOTON_FX_ID_NORMAL = "photon:wither_rose_enemy_hit";
	private static final String PHOTON_FX_ID_AMP = "photon:wither_rose_enemy_hit_amp";

	// Decay effect + duration
	private static final ResourceLocation WITHER_ROSE_DECAY_ID = new ResourceLocation(
			"synorio", "wither_rose_decay");
	/**
	 * 600 ticks is 30 seconds at the normal 20 ticks per second; each hit restarts the full
	 * duration.
	 */
	private static final int DECAY_DURATION_TICKS = 600;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(world, x, y, z, entity, 1.0, DEFAULT_BASE_DAMAGE, false);
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, double strength) {
		execute(world, x, y, z, entity, strength, DEFAULT_BASE_DAMAGE, false);
	}

	/**
	 * Runs once per cast on the server only; every living entity in sight is hit, not just the
	 * nearest, and the list order only sets the order in which hits happen.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, double strength,
			double baseDamage, boolean amplified) {
		if (entity == null)
			return;
		if (!(entity instanceof LivingEntity viewer))
			return;
		if (world instanceof Level lvl && lvl.isClientSide())
			return;

		final Vec3 center = new Vec3(x, y, z);

		// 1) Радар: Entity в радиусе, сортировка ближний->дальний
		List<Entity> found = world.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(RANGE),
				e -> true).stream()
				.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(center)))
				.toList();

		// половина сектора FOV -> cos threshold
		final double enemyPlayerFovCos = Math.cos(Math.toRadians(ENEMY_PLAYER_FOV_DEGREES / 2.0));

		final Vec3 viewerEye = viewer.getEyePosition(1.0F);

		// 3) выбираем ВСЕ цели (с LOS) вокруг
		// чем выше strength — тем сильнее эффект (без баффа урона)
		int delta = (int) Math.floor(strength);
		// strength is floored to whole decay levels: 0.9 gives 0 and adds no decay, 2.7 gives 2.
		// Negative values count as 0.
		if (delta < 0) delta = 0;

		MobEffect decayEffect = ForgeRegistries.MOB_EFFECTS.getValue(WITHER_ROSE_DECAY_ID);
		String photonFxId = amplified ? PHOTON_FX_ID_AMP : PHOTON_FX_ID_NORMAL;

		for (Entity it : found) {
			if (it == entity)
				continue;
			if (!(it instanceof LivingEntity target))
				continue;

			// LOS
			if (!viewer.hasLineOfSight(it))
				continue;

			// если цель — игрок, она должна смотреть в сторону кастера
			if (it instanceof Player targetPlayer) {
				final Vec3 targetEye = targetPlayer.getEyePosition(1.0F);
				// Half of 110° is 55°, so the caster counts as seen when the dot product is at
				// least cos 55°, about 0.574.
				final Vec3 targetLook = targetPlayer.getLookAngle().normalize();
				Vec3 toViewer = viewerEye.subtract(targetEye);
				// When the eyes almost coincide the direction cannot be normalised, so the player
				// is skipped instead of getting a NaN comparison.
				if (toViewer.lengthSqr() < 1.0E-4)
					continue;
				toViewer = toViewer.normalize();

				// если кастер вне FOV цели (55° от центра взгляда) — это не цель
				if (targetLook.dot(toViewer) < enemyPlayerFovCos)
					continue;
			}

			// The block position is taken before damage because a killed target may be removed,
			// and the fallback effect below still needs where it stood.
			final BlockPos hitPos = BlockPos.containing(it.getX(), it.getY(), it.getZ());

			// визуал на цели
			runCommandAsEntityPerm4(it, "/photon fx " + photonFxId + " entity @s");

			// Decay stack

			if (decayEffect != null && delta > 0) {
				MobEffectInstance inst = target.getEffect(decayEffect);
				// With no active effect, -1 makes the first stack land on amplifier delta-1: delta
				// 1 gives amplifier 0, which is level I.
				int currentAmp = (inst != null) ? inst.getAmplifier() : -1;

				int newAmp = currentAmp + delta;
				if (newAmp < 0)
					newAmp = 0;
				// Amplifier is capped at 4 (level V); further hits only refresh the duration.
				if (newAmp > 4)
					newAmp = 4;

				target.addEffect(new MobEffectInstance(decayEffect, DECAY_DURATION_TICKS, newAmp, false, true, true));

				// The last caster to apply decay overwrites this key, so a shared target is
				// credited to whoever hit it most recently.
				target.getPersistentData().putString("WitherRoseDecayCasterUUID", entity.getStringUUID());
			}

			// урон с бонусом InnateDamageBoost кастера -> 1 вызов Addon/Datapack
			if (!it.level().isClientSide() && it.getServer() != null) {

				// Runs the query as the caster with permission 4 and collects every chat line it
				// prints; the text is then parsed as the bonus.
				String innateBonusStr = new Object() {
					public String getResult(Entity caster, String command) {
						StringBuilder result = new StringBuilder();
						if (!caster.level().isClientSide() && caster.getServer() != null) {
							CommandSource dataConsumer = new CommandSource() {
								public void sendSystemMessage(Component message) {
									result.append(message.getString());
								}

								public boolean acceptsSuccess() {
									return true;
								}

								public boolean acceptsFailure() {
									return true;
								}

								public boolean shouldInformAdmins() {
									return false;
								}
							};
							caster.getServer().getCommands().performPrefixedCommand(
									new CommandSourceStack(dataConsumer, caster.position(), caster.getRotationVector(),
											caster.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4,
											caster.getName().getString(), caster.getDisplayName(),
											caster.level().getServer(), caster),
									command);
						}
						return result.toString();
					}
				}.getResult(entity, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

				// нечисловой ответ -> бонус 0
				double innateBonus = new Object() {
					double convert(String s) {
						try {
							// Any text that is not a single number, such as several lines joined
							// together or an empty reply, makes the bonus 0.
							return Double.parseDouble(s.trim());
						} catch (Exception e) {
							return 0.0;
						}
					}
				}.convert(innateBonusStr);

				double total = baseDamage + innateBonus;

				// The pattern "#" rounds to a whole number with half-even rounding: 2.5 becomes
				// "2" and 3.5 becomes "4".
				String totalStr = new DecimalFormat("#").format(total);

				// The caster is passed by name, so the damage command matches them by that text
				// rather than by UUID.
				String cmd = "/cursedfate Addon DealDamageInnate @s " + entity.getName().getString() + " " + totalStr;
				it.getServer().getCommands().performPrefixedCommand(
						new CommandSourceStack(CommandSource.NULL, it.position(), it.getRotationVector(),
								it.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4,
								it.getName().getString(), it.getDisplayName(), it.level().getServer(), it),
						cmd);
			}

			// если цель уже мертва/удалена — визуал перейдёт на блок
			if (!target.isAlive() || target.isRemoved()) {
				// Uses the caster as the anchor because the removed target can no longer serve as
				// a command source.
				runCommandAsServerPerm4(entity,
						"/photon fx " + photonFxId + " block " + hitPos.getX() + " " + hitPos.getY() + " "
								+ hitPos.getZ());
			}
		}

	}

	// ===== Permission-level 4 helpers =====


	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null)
			return;
		if (execAs.level().isClientSide() || execAs.getServer() == null)
			return;

		execAs.getServer().getCommands().performPrefixedCommand(
				new CommandSourceStack(CommandSource.NULL, execAs.position(), execAs.getRotationVector(),
						execAs.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4,
						execAs.getName().getString(), execAs.getDisplayName(), execAs.level().getServer(), execAs),
				command);
	}

	private static void runCommandAsServerPerm4(Entity anchor, String command) {
		if (anchor == null)
			return;
		if (anchor.level().isClientSide() || anchor.getServer() == null)
			return;

		anchor.getServer().getCommands().performPrefixedCommand(
				new CommandSourceStack(CommandSource.NULL, anchor.position(), anchor.getRotationVector(),
						anchor.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, "Server",
						Component.literal("Server"), anchor.level().getServer(), null),
				command);
	}
}
