package com.synorio.procedures;

import com.synorio.init.CursedFateRoslonWitherRoseModGameRules;

import java.util.List;
import java.util.Random;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Wither Rose Decay
 *
 * Переделка блоков:
 * - НЕ меняет блоки из модов “cursedfate” (keys namespace)
 * - НЕ меняет блоки с твёрдостью больше железа (hardness_level <= 3.0)
 * - НЕ меняет бедрок и блоки с жидкостью
 *
 * Если правило мира запрещает разрушение, цели вместо ямы получают:
 * - Замедление V на 100 тиков
 * - Слепоту на 100 тиков
 *
 * Важно: здесь применяется тяга вниз (Y) с фиксированной величиной и
 *        добавляется небольшое притягивание к центру ямы по XZ (тоже фиксированная величина).
 */
public class WitherRoseDecayDigPitsProcedure {

	// ===== Фикс для неуязвимых/особо прочных блоков =====
	// hardness_level <= 3.0 считаем "не больше железа"
	private static final float MAX_HARDNESS = 3.0F;

	// ===== Защита CF-моба: этот namespace пропускаем =====
	private static final String FORBIDDEN_MODID = "cursedfate";

	// Диапазон действия: 30 блоков
	private static final int RANGE = 30;

	// Имена эффектов
	private static final String MODID = "synorio";
	/**
	 * Registry key of the decay effect; only targets that carry this effect get a pit or a debuff.
	 */
	private static final ResourceLocation DECAY_ID = new ResourceLocation(MODID, "wither_rose_decay");

	// Радиусы ТОЛЬКО для ямы и АОЕ стен/ног
	private static final int HOLE_HALF   = 1;   // центр ямы: 3x3 (копаем)
	/**
	 * Wall ring is the 5x5 square minus the inner 3x3 hole, so each layer changes 16 wall blocks
	 * and 9 hole blocks.
	 */
	private static final int WALLS_HALF  = 2;   // стены/ноги: 5x5 (меняем)

	// Глубина — вертикаль только на якоря (origin - depth)
	private static final int DEPTH_AMP0  = 2;
	/**
	 * Pit depth per clamped amplifier 0..4; amplifier 4 and above all map to 15 layers.
	 */
	private static final int DEPTH_AMP1  = 3;
	private static final int DEPTH_AMP2  = 5;
	private static final int DEPTH_AMP3  = 10;
	private static final int DEPTH_AMP4  = 15;

	// Радиус кольца для "кольцевой" логики
	private static final int RING_RADIUS = 10;

	// ===== Взвешенный бросок для 0..2 (0 нет / 1 корни / 2 илистые корни) =====
	// Веса 1-1-1.
	private static final int ROLL_NONE_WEIGHT  = 1;
	/**
	 * Equal weights give each outcome a one in three chance per block; raising one weight shifts
	 * the odds proportionally.
	 */
	private static final int ROLL_ROOTS_WEIGHT = 1;
	private static final int ROLL_MUDDY_WEIGHT = 1;

	// ===== “Как в кольце”: ищем поверхность под точкой =====
	private static final int GROUND_SCAN_DOWN = 12; // вниз от startY
	/**
	 * Limit of the upward climb to find air.
	 */
	private static final int MAX_UP = 6;            // вверх, если начали в твёрдом
	private static final int MAX_DOWN = 6;

	// ===== Смещения цели (Y вниз, XZ к центру ямы) =====
	private static final double PIT_PUSH_DOWN_Y = 0.18;      // если хочешь другое значение - только здесь
	private static final double PIT_PUSH_INTO_CENTER = 0.06; // небольшое "стягивание" к центру ямы

	// ===== FX-предупреждение для целей в режиме warnOnly =====
	private static final String WARN_FX_ID = "photon:wither_rose_green_aura_3";

	// Длительность дебаффов, если разрушение мира запрещено
	private static final int ALT_DEBUFF_DURATION_TICKS = 100;

	/**
	 * Shared unseeded generator, so block rolls differ between runs.
	 */
	private static final Random RNG = new Random();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(world, x, y, z, entity, false);
	}

	/**
	 * With warnOnly set, only visual effects are shown on nearby living targets and no blocks or
	 * effects change.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean warnOnly) {
		if (entity == null)
			return;
		// Client side does nothing; all block and entity changes happen on the server.
		if (world.m_5776_())
			return;
		if (!(world instanceof ServerLevel level))
			return;

		if (!(entity instanceof LivingEntity user))
			return;

		if (warnOnly) {
			Vec3 center = user.m_20182_();
			// A zero-size box inflated by RANGE gives a 61x61x61 cube centred on the user,
			// excluding the user and dead entities.
			List<Entity> targets = world.m_6443_(Entity.class, new AABB(center, center).m_82400_(RANGE),
					e -> (e instanceof LivingEntity) && e != entity && e.m_6084_());
			for (Entity t : targets) {
				// FX на цель: команда выполняется от имени цели
				runPhotonAsEntity(level, t, WARN_FX_ID);
			}
			// Returns before the ring phase, so a warning pass never touches terrain.
			return;
		}

		// =========================
		// ФАЗА 1: переделка поверхности в кольце вокруг пользователя
		// =========================
		spawnRingTerrain(level, user);

		// =========================
		// ФАЗА 2: яма под конкретным мобом
		// =========================
		MobEffect decay = ForgeRegistries.MOB_EFFECTS.getValue(DECAY_ID);
		// Without the registered effect no target can qualify, so the pit phase is skipped
		// entirely.
		if (decay == null)
			return;

		// Read once per call; block helpers re-check the same rule before each write.
		boolean allowWorldDestruction = level.m_46469_()
				.m_46207_(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION);

		Vec3 center = user.m_20182_();
		List<Entity> targets = world.m_6443_(Entity.class, new AABB(center, center).m_82400_(RANGE),
				e -> (e instanceof LivingEntity) && e != entity && e.m_6084_());

		for (Entity e : targets) {
			LivingEntity living = (LivingEntity) e;

			MobEffectInstance inst = living.m_21124_(decay);
			if (inst == null)
				continue;

			int amp = inst.m_19564_();
			// Amplifier 0 means level I; clamping keeps high levels on the deepest depth.
			int clampedAmp = Mth.m_14045_(amp, 0, 4);  // ограничиваем 0..4

			int depth = depthForAmp(clampedAmp);
			if (depth <= 0)
				continue;

			// Если разрушение мира запрещено — просто дебафф (Slowness + Blindness) на 100 тиков
			if (!allowWorldDestruction) {
				// Amplifier 4 is Slowness V.
				living.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
						ALT_DEBUFF_DURATION_TICKS, 4, false, true, true));
				living.m_7292_(new MobEffectInstance(MobEffects.f_19610_,
						ALT_DEBUFF_DURATION_TICKS, 0, false, true, true));
				continue;
			}

			digPitAndTransformWalls(level, living, depth);
		}
	}

	// =========================
	// Фаза "кольца": переделка поверхности в круге радиуса RING_RADIUS
	// =========================
	private static void spawnRingTerrain(ServerLevel level, LivingEntity user) {
		int cx = user.m_20183_().m_123341_();
		int cz = user.m_20183_().m_123343_();
		int startY = user.m_20183_().m_123342_();
		// Squared radius avoids a square root; with radius 10 every column within a Euclidean
		// distance of 10 is scanned.
		int r2 = RING_RADIUS * RING_RADIUS;

		for (int dx = -RING_RADIUS; dx <= RING_RADIUS; dx++) {
			for (int dz = -RING_RADIUS; dz <= RING_RADIUS; dz++) {
				int d2 = dx * dx + dz * dz;
				if (d2 > r2)
					continue;

				int x = cx + dx;
				int z = cz + dz;
				// Each column searches from the user's own Y, so ground far above or below the
				// user is missed.
				BlockPos surface = findSurfaceSolidBlock(level, x, startY, z);
				if (surface != null)
					transformBlockRoll(level, surface);
			}
		}
	}

	// =========================
	// Фаза "под мобом"
	// =========================
	private static void digPitAndTransformWalls(ServerLevel level, LivingEntity target, int depth) {
		BlockPos base = target.m_20183_();

		// 0) найти поверхность-якорь под мобом (к земле первым делом)
		int startY = base.m_123342_(); // фиксируем стартовую высоту
		BlockPos surface = findSurfaceSolidBlock(level, base.m_123341_(), startY, base.m_123343_());
		if (surface == null)
			return;

		int sx = surface.m_123341_();
		int sy = surface.m_123342_();
		int sz = surface.m_123343_();

		// 1) тяга вниз (только по Y) + небольшое стягивание к якорю (тоже только по X/Z)
		applyPitPush(target, sx + 0.5, sy, sz + 0.5);

		// 2) копаем ТОЛЬКО относительно якоря
		for (int d = 0; d < depth; d++) {
			// Layer 0 is the anchor surface block itself, so depth 2 clears only the surface layer
			// and reshapes the one below.
			int y = sy - d;
			// The bottom layer is reshaped into roots instead of cleared, so the pit has a floor.
			boolean isBottom = (d == depth - 1);

			// центр ямы 3x3
			for (int dx = -HOLE_HALF; dx <= HOLE_HALF; dx++) {
				for (int dz = -HOLE_HALF; dz <= HOLE_HALF; dz++) {
					BlockPos p = new BlockPos(sx + dx, y, sz + dz);

					if (isBottom) {
						// На дне делаем переделку (3x3)
						transformBlockRoll(level, p);
					} else {
						// По телу ямы “рыхлим” блок в воздух
						tryDigToAir(level, p);
					}
				}
			}

			// ноги/стены 5x5 — переделка
			for (int dx = -WALLS_HALF; dx <= WALLS_HALF; dx++) {
				for (int dz = -WALLS_HALF; dz <= WALLS_HALF; dz++) {
					// Inner 3x3 cells were already handled above, so the wall pass skips them.
					boolean inInner = (Math.abs(dx) <= HOLE_HALF && Math.abs(dz) <= HOLE_HALF);
					if (inInner)
						continue;

					BlockPos p = new BlockPos(sx + dx, y, sz + dz);
					transformBlockRoll(level, p);
				}
			}
		}
	}

	// =========================
	// Тяга вниз (по Y) + лёгкое притягивание к центру ямы (по XZ)
	// =========================
	private static void applyPitPush(LivingEntity target, double cx, double groundY, double cz) {
		// Only the Y component is replaced; the XZ pull is added on top of the existing horizontal
		// velocity.
		Vec3 v = target.m_20184_();

		// фиксируем силу вниз
		double newVy = v.f_82480_;
		// Example: current vy of 0.4 or -0.1 becomes -0.18; current vy of -0.5 is kept.
		double wantedVy = -PIT_PUSH_DOWN_Y;
		// если уже падает вниз сильнее - не мешаем, иначе жёстко прижимаем к постоянной величине
		if (newVy > wantedVy)
			newVy = wantedVy;

		// небольшое притягивание к центру (тоже фикс величина)
		Vec3 pos = target.m_20182_();
		Vec3 toCenter = new Vec3(cx - pos.f_82479_, 0.0, cz - pos.f_82481_);

		double addX = 0.0;
		double addZ = 0.0;

		// Skips normalising a near-zero vector when the target already stands over the centre.
		if (toCenter.m_82556_() > 1.0e-6) {
			Vec3 n = toCenter.m_82541_();
			addX = n.f_82479_ * PIT_PUSH_INTO_CENTER;
			addZ = n.f_82481_ * PIT_PUSH_INTO_CENTER;
		}

		target.m_20334_(v.f_82479_ + addX, newVy, v.f_82481_ + addZ);
		// Marks the velocity change so the server sends it to clients.
		target.f_19864_ = true;
	}

	// Глубина по амплификации: 0/1/2/3/4+
	private static int depthForAmp(int a) {
		return switch (a) {
			case 0 -> DEPTH_AMP0;
			case 1 -> DEPTH_AMP1;
			case 2 -> DEPTH_AMP2;
			case 3 -> DEPTH_AMP3;
			default -> DEPTH_AMP4;
		};
	}

	// =========================
	// Поиск "как в кольце": твёрдая поверхность вниз от startY + проверка воздуха над ней
	// =========================
	private static BlockPos findSurfaceSolidBlock(ServerLevel level, int x, int startY, int z) {
		BlockPos foundSolid = null;

		// 1) идём вниз от стартовой высоты до первого твёрдого блока
		for (int i = 0; i <= GROUND_SCAN_DOWN; i++) {
			BlockPos p = new BlockPos(x, startY - i, z);
			BlockState st = level.m_8055_(p);
			// A block counts as solid when it is neither air nor replaceable.
			if (!st.m_60795_() && !st.m_247087_()) {
				foundSolid = p;
				break;
			}
		}

		// 2) повторный поиск твёрдого блока ниже стартовой высоты
		if (foundSolid == null) {
			// This pass scans offsets 1..6 below startY, which the first pass (0..12) already
			// covered, so it finds nothing new.
			for (int i = 1; i <= MAX_DOWN; i++) {
				BlockPos p = new BlockPos(x, startY - i, z);
				BlockState st = level.m_8055_(p);
				if (!st.m_60795_() && !st.m_247087_()) {
					foundSolid = p;
					break;
				}
			}
		}

		if (foundSolid == null)
			return null;

		// 3) проверяем воздух над кандидатом, если нет — поднимаемся вверх (до MAX_UP)
		BlockPos cur = foundSolid;
		// Climbs at most MAX_UP blocks; if all are solid the last position checked is returned,
		// which may have no air above it.
		for (int up = 0; up < MAX_UP; up++) {
			BlockPos above = cur.m_7494_();
			BlockState stAbove = level.m_8055_(above);
			if (stAbove.m_60795_() || stAbove.m_247087_())
				return cur; // нашли поверхность: твёрдый + воздух над
			cur = above;
		}

		return cur;
	}

	// =========================
	// Взвешенный бросок: 0 - ничего, 1 - корни, 2 - илистые корни
	// =========================
	private static void transformBlockRoll(ServerLevel level, BlockPos pos) {
		BlockState st = level.m_8055_(pos);

		// Air and replaceable blocks are skipped, so grass and similar plants are never turned
		// into roots.
		if (st.m_60795_() || st.m_247087_())
			return;

		if (st.m_60734_() == Blocks.f_50752_)
			return;

		// Any block holding fluid, including waterlogged ones, is left untouched.
		if (!st.m_60819_().m_76178_())
			return;

		if (!level.m_46469_()
				.m_46207_(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION))
			return;

		// Базовый фильтр + запрет только на cursedfate
		if (!canModifyBlock(level, pos, st))
			return;

		int roll = weightedRoll3();
		if (roll == 0)
			return; // ничего не делаем

		BlockState newState = (roll == 1) ? Blocks.f_220833_.m_49966_()
				: Blocks.f_220834_.m_49966_();

		// Flag 3 updates neighbours and sends the change to clients.
		level.m_7731_(pos, newState, 3);
	}

	// =========================
	// "Копаем в воздух": твёрдый блок -> AIR
	// =========================
	private static void tryDigToAir(ServerLevel level, BlockPos pos) {
		BlockState st = level.m_8055_(pos);

		if (st.m_60734_() == Blocks.f_50752_)
			return;
		if (!st.m_60819_().m_76178_())
			return;
		// Unlike transformBlockRoll, replaceable blocks such as tall grass are cleared here.
		if (st.m_60795_())
			return;

		if (!level.m_46469_()
				.m_46207_(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION))
			return;

		if (!canModifyBlock(level, pos, st))
			return;

		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	// ===== Взвешенный ролл 0..2 =====
	private static int weightedRoll3() {
		int sum = ROLL_NONE_WEIGHT + ROLL_ROOTS_WEIGHT + ROLL_MUDDY_WEIGHT; // 1+1+1 = 3
		// Math.max keeps nextInt from throwing if all weights are set to zero.
		int r = RNG.nextInt(Math.max(1, sum));
		if (r < ROLL_NONE_WEIGHT)
			return 0; // нет
		r -= ROLL_NONE_WEIGHT;

		if (r < ROLL_ROOTS_WEIGHT)
			return 1; // корни
		return 2; // илистые корни
	}

	// ===== Базовые фильтры: НЕ меняем блоки из cursedfate + не трогаем > железа =====
	private static boolean canModifyBlock(ServerLevel level, BlockPos pos, BlockState st) {
		// Null input counts as not modifiable.
		if (level == null || pos == null || st == null)
			return false;

		if (isForbiddenModBlock(st))
			return false;

		if (isTooHard(level, pos, st))
			return false;

		return true;
	}

	private static boolean isForbiddenModBlock(BlockState st) {
		ResourceLocation key = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
		// Only the exact "cursedfate" namespace is protected; other namespaces pass this check.
		return key != null && FORBIDDEN_MODID.equals(key.m_135827_());
	}

	private static boolean isTooHard(ServerLevel level, BlockPos pos, BlockState st) {
		// Hardness is read at the actual position, so position-dependent hardness is respected.
		float h = st.m_60800_(level, pos);

		// -1 = неуязвимое
		// > MAX_HARDNESS = прочнее железа -> не трогаем
		return h < 0.0F || h > MAX_HARDNESS;
	}

	// =========================
	// Photon FX runner (exec as entity)
	// =========================
	private static void runPhotonAsEntity(ServerLevel level, Entity asEntity, String fxId) {
		if (level.m_7654_() == null)
			return;

		// Runs at permission level 4 as the target with no chat feedback, so the fx command works
		// whatever the target's own permissions.
		CommandSourceStack css = new CommandSourceStack(CommandSource.f_80164_, asEntity.m_20182_(), asEntity.m_20155_(),
				level, 4, asEntity.m_7755_().getString(), Component.m_237119_(), level.m_7654_(), asEntity);

		// The "@s" selector resolves to the target because the source entity is set to it.
		level.m_7654_().m_129892_().m_230957_(css, "photon fx " + fxId + " entity @s");
	}
}
