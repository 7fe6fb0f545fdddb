/*
 * Binds RoslonFxEntityRenderer to the registered effect entity type. This happens only on the
 * client, during the mod-bus renderer registration event, which runs after the entity type
 * registry is filled, so get() can resolve it.
 */
package com.synorio.init;

import com.synorio.client.renderer.RoslonFxEntityRenderer;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedFateRoslonWitherRoseModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get(),
				RoslonFxEntityRenderer::new);
	}
}
