// Stand-in for Minecraft's Level: blocks (air where none was set), block entities, entities, game rules and a
// random source. Every level here is a server's; there are no chunks, physics or rendering.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Level implements LevelAccessor {
	private final MinecraftServer server;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final RandomSource random = new RandomSource();

	protected Level(MinecraftServer server) {
		this.server = server;
	}

	@Override
	public boolean isClientSide() {
		return false;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public MinecraftServer m_7654_() {
		return getServer();
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (!entity.isRemoved() && type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		}
		return found;
	}

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
	}

	/** Walks the segment and stops at the first block that is neither air nor replaceable. */
	public BlockHitResult m_45547_(ClipContext context) {
		// Samples every 0.05 blocks and tests whole blocks, where the game steps through each
		// block crossed and tests its collision shape.
		Vec3 delta = context.to().subtract(context.from());
		double length = delta.length();
		for (double d = 0; d <= length; d += 0.05) {
			Vec3 point = context.from().add(delta.scale(length == 0 ? 0 : d / length));
			BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
			BlockState state = getBlockState(pos);
			if (!state.isAir() && !state.canBeReplaced())
				return new BlockHitResult(point, HitResult.Type.BLOCK, pos);
		}
		return new BlockHitResult(context.to(), HitResult.Type.MISS, BlockPos.containing(context.to().x, context.to().y, context.to().z));
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public GameRules m_46469_() {
		return getGameRules();
	}

	public RandomSource m_213780_() {
		return random;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
	}

	public BlockState m_8055_(BlockPos pos) {
		return getBlockState(pos);
	}

	/**
	 * Ignores flags and always returns true; the game returns false for an unchanged state or a
	 * position outside the world, and uses flags for updates.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		blocks.put(pos, state);
		blockEntities.remove(pos);
		if (state.getBlock() instanceof EntityBlock block)
			blockEntities.put(pos, block.newBlockEntity(pos, state));
		return true;
	}

	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags);
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}
}
