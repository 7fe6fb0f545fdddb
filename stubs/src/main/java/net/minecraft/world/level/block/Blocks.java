// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the example world use, registered under
// "minecraft" with the game's hardness.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
	public static final Block f_50016_ = register("air", Block.Properties.of().air());
	public static final Block f_50752_ = register("bedrock", Block.Properties.of().strength(-1));
	public static final Block f_220833_ = register("mangrove_roots", Block.Properties.of().strength(0.7f));
	public static final Block f_220834_ = register("muddy_mangrove_roots", Block.Properties.of().strength(0.7f));
	public static final Block SOUL_SAND = register("soul_sand", Block.Properties.of().strength(0.5f));
	public static final Block SOUL_SOIL = register("soul_soil", Block.Properties.of().strength(0.5f));
	public static final Block DIRT = register("dirt", Block.Properties.of().strength(0.5f));
	public static final Block GRASS_BLOCK = register("grass_block", Block.Properties.of().strength(0.6f));

	private static Block register(String name, Block.Properties properties) {
		return ForgeRegistries.BLOCKS.register(new ResourceLocation(name), new Block(properties));
	}
}
