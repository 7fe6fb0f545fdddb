/*
 * Client renderer for the effect entity that adds no drawing of its own and only names a fixed
 * texture.
 */
package com.synorio.client.renderer;

import com.synorio.entity.RoslonFxEntityEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class RoslonFxEntityRenderer extends EntityRenderer<RoslonFxEntityEntity> {
	public RoslonFxEntityRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation getTextureLocation(RoslonFxEntityEntity entity) {
		// The load test checks that this path resolves to an existing asset under the synorio
		// namespace.
		return new ResourceLocation("synorio:textures/entities/roslon_fx_entity.png");
	}
}
