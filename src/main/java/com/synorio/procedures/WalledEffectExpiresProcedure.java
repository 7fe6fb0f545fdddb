/*
 * On the server, for a living entity, reads and then clears two persistent-data values: a stored
 * amplifier and a caster UUID string. It always tries to place a short wall of one block type
 * across the entity's horizontal heading. When the stored amplifier is at least 1, it also removes
 * the decay effect and its particle effect, spreads two block types over the terrain around the
 * wall, and deals damage through a cursedfate command. The terrain pass works column by column: it
 * finds a non-empty block just below the wall's bottom height, climbs to the top of that stack,
 * rolls a random choice, and then checks whether that block may be replaced.
 */
package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class WalledEffectExpiresProcedure {
	private static final int WALL_WIDTH = 4;
	private static final int BASE_WALL_HEIGHT = 3;
	/**
	 * The wall's centre sits this many blocks ahead of the entity along its horizontal heading.
	 */
	private static final double WALL_FORWARD = 2.0;
	/**
	 * The anchor search scans up to this many blocks above the entity's block height, then up to
	 * the next constant's count below it.
	 */
	private static final int Y_SCAN_UP = 15;
	private static final int Y_SCAN_DOWN = 15;

	private static final int TERRAIN_RADIUS = 10;
	private static final int TERRAIN_DOWN_CHECK = 2;
	/**
	 * This caps how far the terrain pass climbs a stack of blocks, so a tall column stops after 32
	 * steps.
	 */
	private static final int TERRAIN_UP_CLIMB = 32;

	private static final net.minecraft.resources.ResourceLocation DECAY_ID = new net.minecraft.resources.ResourceLocation(
			"synorio", "wither_rose_decay");
	private static final String FX_DECAY_LVL5 = "photon:wither_rose_decay_effect_lvl5";

	// Communication Keys
	private static final String KEY_WALLED_LAST_AMP = "walled_last_amp";
	private static final String KEY_KICK_CASTER_UUID = "WitherRoseKickCasterUUID";

	/**
	 * Blocks whose hardness is above this value, or negative, are never replaced by the terrain
	 * pass.
	 */
	private static final float MAX_HARDNESS = 3.0f;
	/**
	 * Blocks registered under this namespace are never replaced by the terrain pass.
	 */
	private static final String FORBIDDEN_MODID = "cursedfate";

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.m_9236_().m_5776_())
			return;

		if (entity.m_9236_() instanceof ServerLevel level) {
			if (entity instanceof LivingEntity living) {
				// --- Retrieve Data ---
				int walledAmp = entity.getPersistentData().m_128451_(KEY_WALLED_LAST_AMP);
				// Reset data immediately
				entity.getPersistentData().m_128405_(KEY_WALLED_LAST_AMP, 0);

				String casterUuidStr = entity.getPersistentData().m_128461_(KEY_KICK_CASTER_UUID);
				// Both keys are cleared before any early return below, so a second call on the
				// same entity reads amplifier 0 and an empty caster, and can at most build a wall.
				entity.getPersistentData().m_128359_(KEY_KICK_CASTER_UUID, ""); // Clear

				// --- 1) CLEANUP OLD EFFECT (Decay) ---
				if (walledAmp >= 1) {
					if (entity.m_20194_() != null) {
						entity.m_20194_().m_129892_()
								.m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(),
										entity.m_20155_(), level, 4, entity.m_7755_().getString(), entity.m_5446_(),
										level.m_7654_(), entity), "/photon fx remove entity @s true " + FX_DECAY_LVL5);
					}
					// If the registry has no entry for this id, removal is skipped, but the photon
					// removal command above has already run.
					MobEffect decay = ForgeRegistries.MOB_EFFECTS.getValue(DECAY_ID);
					if (decay != null)
						living.m_21195_(decay);
				}

				// --- 2) BUILD WALL ---
				Vec3 dir = entity.m_20184_();
				// Only the horizontal part of the motion sets the heading, so falling or jumping
				// does not tilt the wall.
				Vec3 dirH = new Vec3(dir.f_82479_, 0.0D, dir.f_82481_);
				// Below the 0.0025 threshold the entity counts as standing still, and its m_20154_
				// vector, flattened, is used instead.
				if (dirH.m_82556_() < 0.0025D)
					dirH = new Vec3(entity.m_20154_().f_82479_, 0.0D, entity.m_20154_().f_82481_);

				// With no usable heading, nothing further happens, not even the terrain and damage
				// steps, even though the keys were already cleared.
				if (dirH.m_82556_() < 1.0e-6D)
					return;

				dirH = dirH.m_82541_();
				// This turns the unit heading a quarter turn in the horizontal plane, so the wall
				// runs across the path. A heading of (1,0,0) gives perp (0,0,1).
				Vec3 perp = new Vec3(-dirH.f_82481_, 0.0D, dirH.f_82479_);

				Vec3 base = entity.m_20182_().m_82549_(dirH.m_82490_(WALL_FORWARD));
				int baseY = entity.m_20183_().m_123342_();

				int anchorY = Integer.MIN_VALUE;
				// Takes the first y whose state passes m_280296_, searching upward from the
				// entity's block height first and downward only if that finds nothing.
				// Integer.MIN_VALUE means no match.
				for (int dy = 0; dy <= Y_SCAN_UP; dy++) {
					net.minecraft.core.BlockPos p = new net.minecraft.core.BlockPos((int) base.f_82479_,
							baseY + dy, (int) base.f_82481_);
					if (level.m_8055_(p).m_280296_()) {
						anchorY = baseY + dy;
						break;
					}
				}
				if (anchorY == Integer.MIN_VALUE) {
					for (int dy = 1; dy <= Y_SCAN_DOWN; dy++) {
						net.minecraft.core.BlockPos p = new net.minecraft.core.BlockPos((int) base.f_82479_,
								baseY - dy, (int) base.f_82481_);
						if (level.m_8055_(p).m_280296_()) {
							anchorY = baseY - dy;
							break;
						}
					}
				}

				// The wall normally spans three blocks starting at baseY, and an anchor outside
				// that span stretches it. For example, baseY 64 gives 64..66; an anchor at 70
				// makes it 64..70, and one at 60 makes it 60..66.
				int wallBottomY = baseY;
				int wallTopY = baseY + BASE_WALL_HEIGHT - 1;
				if (anchorY != Integer.MIN_VALUE) {
					if (anchorY > wallTopY)
						wallTopY = anchorY;
					else if (anchorY < wallBottomY)
						wallBottomY = anchorY;
				}

				// These are four column offsets along perp: one on one side of base, base itself,
				// and two on the other side.
				int[] wOffsets = { -1, 0, 1, 2 };
				int contactX = (int) Math.floor(base.f_82479_);
				int contactZ = (int) Math.floor(base.f_82481_);
				int contactY = wallBottomY;

				// contactX and contactZ are overwritten on every pass, so the terrain centre ends
				// up under the last column (offset 2) at the wall's bottom y.
				for (int w : wOffsets) {
					double px = base.f_82479_ + perp.f_82479_ * w;
					double pz = base.f_82481_ + perp.f_82481_ * w;
					contactX = (int) Math.floor(px);
					contactZ = (int) Math.floor(pz);

					for (int y = wallBottomY; y <= wallTopY; y++) {
						net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(px, y, pz);
						BlockState st = level.m_8055_(pos);
						// Only positions passing m_60795_ or m_247087_ are filled, and other
						// blocks in the span stay as they are. Flag 3 both updates neighbours and
						// notifies clients.
						if (st.m_60795_() || st.m_247087_()) {
							level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_220833_.m_49966_(), 3);
						}
					}
				}

				// --- 3) TERRAIN EFFECT ---
				// If walledAmp >= 1, we apply destruction.
				if (walledAmp >= 1) {
					// Terrain change happens only in the amplified case, and it may still be
					// turned off by the gamerule checked inside.
					transformTerrainAround(level, new net.minecraft.core.BlockPos(contactX, contactY, contactZ),
							TERRAIN_RADIUS);

					// --- 4) DEAL DAMAGE TO THE ENTITY CURRENTLY IN EFFECT ---
					if (casterUuidStr != null && !casterUuidStr.isEmpty() && level.m_7654_() != null) {
						ServerPlayer caster = null;
						try {
							// A malformed UUID string makes fromString throw, and that exception
							// is swallowed; a caster who is not online yields null. Either way, no
							// damage is dealt.
							caster = level.m_7654_().m_6846_()
									.m_11259_(java.util.UUID.fromString(casterUuidStr));
						} catch (Exception e) {
							/* ignore */ }

						if (caster != null && caster.m_6084_()) {
							// Calculate Damage
							String boostStr = new Object() {
								public String getResult(Entity source, String command) {
									StringBuilder result = new StringBuilder();
									CommandSource consumer = new CommandSource() {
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
									source.m_20194_().m_129892_()
											.m_230957_(new CommandSourceStack(consumer,
													source.m_20182_(), source.m_20155_(),
													source.m_9236_() instanceof ServerLevel
															? (ServerLevel) source.m_9236_()
															: null,
													4, source.m_7755_().getString(),
													source.m_5446_(),
													source.m_9236_().m_7654_(), source),
													"/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");
									return result.toString();
								}
							}.getResult(caster, "");

							double boostVal = new Object() {
								double convert(String s) {
									try {
										// Output that is not a number, including empty output,
										// counts as a boost of 0.0.
										return Double.parseDouble(s.trim());
									} catch (Exception e) {
										return 0.0;
									}
								}
							}.convert(boostStr);

							// Base damage is 40% of m_21233_ of the affected entity, with a floor
							// of 1.0. A value of 20 gives 8.0, while 2 gives 0.8, which is raised
							// to 1.0.
							double baseDmg = living.m_21233_() * 0.4;
							if (baseDmg < 1.0)
								baseDmg = 1.0;
							double totalDmg = baseDmg + boostVal;
							// The # pattern prints no fraction and rounds half-even, so 8.5
							// becomes 8 and 9.5 becomes 10.
							String dmgStr = new java.text.DecimalFormat("#").format(totalDmg);

							// The caster's name, not the team-decorated display name, is passed as a
							// command argument.
							String cmd = "/cursedfate Addon DealDamageInnate @s " + caster.m_7755_().getString() + " "
									+ dmgStr;

							// The affected entity is the command source, so @s refers to it, while
							// the caster is passed by name.
							level.m_7654_().m_129892_()
									.m_230957_(new CommandSourceStack(CommandSource.f_80164_,
											living.m_20182_(), living.m_20155_(), level, 4,
											living.m_7755_().getString(), living.m_5446_(),
											level.m_7654_(), living), cmd);
						}
					}
				}
			}
		}
	}

	private static void transformTerrainAround(ServerLevel level, net.minecraft.core.BlockPos center, int radius) {
		// When the WITHER_ROSE_WORLD_DESTRUCTION gamerule is off, no terrain block is touched.
		if (!level.m_46469_().m_46207_(
				com.synorio.init.CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION))
			return;
		int r2 = radius * radius;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				// This keeps only columns inside a circle. With radius 10, (6,8) gives 100 and is
				// kept, while (7,8) gives 113 and is skipped.
				if (dx * dx + dz * dz > r2)
					continue;
				int x = center.m_123341_() + dx;
				int z = center.m_123343_() + dz;

				net.minecraft.core.BlockPos solid = findSolidWithinDown(level,
						new net.minecraft.core.BlockPos(x, center.m_123342_(), z),
						TERRAIN_DOWN_CHECK);
				if (solid == null)
					continue;

				net.minecraft.core.BlockPos top = climbToTopSolid(level, solid, TERRAIN_UP_CLIMB);
				if (top == null)
					continue;

				// Each roll value has a one-in-three chance: 0 leaves the column alone, 1 picks
				// f_220833_, and 2 picks f_220834_.
				int roll = level.m_213780_().m_188503_(3);
				if (roll == 0)
					continue;

				BlockState st;
				if (roll == 1) {
					st = net.minecraft.world.level.block.Blocks.f_220833_.m_49966_();
				} else {
					st = net.minecraft.world.level.block.Blocks.f_220834_.m_49966_();
				}

				// The hardness and namespace checks are made on the top block itself, not on the
				// block found below the centre height.
				if (canModifyBlock(level, top)) {
					level.m_7731_(top, st, 3);
				}
			}
		}
	}

	private static net.minecraft.core.BlockPos findSolidWithinDown(ServerLevel level,
			net.minecraft.core.BlockPos start, int maxDepth) {
		// Checks the start position and up to maxDepth positions below it, three in all for a
		// depth of 2. Returns the first whose state fails m_60795_, or null if all of them pass.
		for (int d = 0; d <= maxDepth; d++) {
			net.minecraft.core.BlockPos p = start.m_6625_(d);
			BlockState s = level.m_8055_(p);
			if (!s.m_60795_())
				return p;
		}
		return null;
	}

	private static net.minecraft.core.BlockPos climbToTopSolid(ServerLevel level,
			net.minecraft.core.BlockPos startSolid, int maxUp) {
		net.minecraft.core.BlockPos cur = startSolid;
		// Moves up while the block above passes neither m_60795_ nor m_247087_. After maxUp steps
		// it returns the current block even if more blocks lie above it.
		for (int i = 0; i < maxUp; i++) {
			net.minecraft.core.BlockPos above = cur.m_7494_();
			BlockState aboveSt = level.m_8055_(above);
			if (aboveSt.m_60795_() || aboveSt.m_247087_())
				return cur;
			cur = above;
		}
		return cur;
	}

	private static boolean canModifyBlock(ServerLevel level, net.minecraft.core.BlockPos pos) {
		BlockState st = level.m_8055_(pos);
		if (st.m_60795_() || st.m_247087_())
			return false;
		if (isForbiddenModBlock(st))
			return false;
		if (isTooHard(level, pos, st))
			return false;
		return true;
	}

	private static boolean isForbiddenModBlock(BlockState st) {
		net.minecraft.resources.ResourceLocation key = ForgeRegistries.BLOCKS.getKey(st.m_60734_());
		// The match is on the registry namespace, and a block with no registry key is not treated
		// as forbidden.
		return key != null && FORBIDDEN_MODID.equals(key.m_135827_());
	}

	private static boolean isTooHard(ServerLevel level, net.minecraft.core.BlockPos pos, BlockState st) {
		float h = st.m_60800_(level, pos);
		// A negative hardness, as used for unbreakable blocks, is refused, and so is anything
		// above 3.0.
		return h < 0 || h > MAX_HARDNESS;
	}
}
