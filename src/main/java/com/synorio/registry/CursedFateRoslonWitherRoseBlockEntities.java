/*
 * Declares one block entity type under the synorio namespace, queued through a Forge deferred
 * register rather than created at class load.
 */
package com.synorio.registry;

import com.synorio.block.entity.RoslonDomainBlockEntity;
import com.synorio.init.CursedFateRoslonWitherRoseModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@SuppressWarnings("removal")
public class CursedFateRoslonWitherRoseBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "synorio");

    /**
     * The supplier runs only when the register fires, so the ROSLON_DOMAIN block's get() resolves
     * then, after blocks are registered, instead of failing at class load.
     */
    public static final RegistryObject<BlockEntityType<RoslonDomainBlockEntity>> ROSLON_DOMAIN = REGISTRY.register("roslon_domain", () -> BlockEntityType.Builder.m_155273_(RoslonDomainBlockEntity::new, CursedFateRoslonWitherRoseModBlocks.ROSLON_DOMAIN.get()).m_58966_(null));
}
