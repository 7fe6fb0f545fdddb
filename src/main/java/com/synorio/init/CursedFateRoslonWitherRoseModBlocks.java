/*
 * Declares the mod's block registry under the synorio namespace with three blocks, each built by
 * its own constructor through a supplier. Nothing is built until the deferred register is attached
 * to the mod event bus and the block registry event fires.
 */
package com.synorio.init;

import com.synorio.block.DomainFxOffGroundBlock;
import com.synorio.block.DomainFxOffWallBlock;
import com.synorio.block.RoslonDomainBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedFateRoslonWitherRoseModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS,
			"synorio");
	/**
	 * Each supplier returns a new instance and is invoked once, when the block registry is filled.
	 */
	public static final RegistryObject<Block> DOMAIN_FX_OFF_WALL = REGISTRY.register("domain_fx_off_wall",
			() -> new DomainFxOffWallBlock());
	public static final RegistryObject<Block> DOMAIN_FX_OFF_GROUND = REGISTRY.register("domain_fx_off_ground",
			() -> new DomainFxOffGroundBlock());
	public static final RegistryObject<Block> ROSLON_DOMAIN = REGISTRY.register("roslon_domain",
			() -> new RoslonDomainBlock());
}
