/*
 * Registers one effect entity type under the synorio namespace and wires its setup. A common-setup
 * hook runs the entity class's static init on the main thread. An attribute hook on the mod bus
 * supplies its attribute set, which requires the registered type to exist when that event fires.
 */
package com.synorio.init;

import com.synorio.entity.RoslonFxEntityEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedFateRoslonWitherRoseModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
			"synorio");
	/**
	 * The builder asks for velocity updates, a tracking range of 64, an update interval of 3 and a
	 * client-side factory, so that clients construct the entity from the same constructor
	 * reference.
	 */
	public static final RegistryObject<EntityType<RoslonFxEntityEntity>> ROSLON_FX_ENTITY = register(
			"roslon_fx_entity", EntityType.Builder.<RoslonFxEntityEntity>m_20704_(RoslonFxEntityEntity::new, MobCategory.MONSTER)
					.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
					.setCustomClientFactory(RoslonFxEntityEntity::new).m_20719_().m_20699_(0.4f, 0.4f));

	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname,
			EntityType.Builder<T> entityTypeBuilder) {
		// The builder is built with the registry name only inside the supplier, at registration
		// time.
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// enqueueWork defers init until the parallel setup phase hands back to the main thread.
		event.enqueueWork(() -> {
			RoslonFxEntityEntity.init();
		});
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// The attribute builder from createAttributes is built into a finished set here and bound
		// to the registered type.
		event.put(ROSLON_FX_ENTITY.get(), RoslonFxEntityEntity.createAttributes().m_22265_());
	}
}
