/*
 * Client overlay drawn just before the HUD each frame. For the local player it asks five
 * procedures, one per full-screen texture, whether that texture should show. It stretches each
 * texture whose procedure answers true over the whole scaled window. The checks are independent,
 * so more than one texture can be drawn in a frame, each later one on top of the earlier ones.
 */
package com.synorio.client.screens;

import com.synorio.procedures.Witherrosegui0DisplayOverlayIngameProcedure;
import com.synorio.procedures.Witherrosegui1DisplayOverlayIngameProcedure;
import com.synorio.procedures.Witherrosegui2DisplayOverlayIngameProcedure;
import com.synorio.procedures.Witherrosegui3DisplayOverlayIngameProcedure;
import com.synorio.procedures.Witherrosegui4DisplayOverlayIngameProcedure;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With Dist.CLIENT the handler is subscribed only on the client side.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class WitherroseguiOverlay {
	@SubscribeEvent
	public static void eventHandler(RenderGuiEvent.Pre event) {
		// The scaled size is used both as the drawn area and as the texture size, so each image is
		// stretched onto the whole window instead of being tiled or cropped.
		int w = event.getWindow().getGuiScaledWidth();
		int h = event.getWindow().getGuiScaledHeight();
		// This is null while no world is loaded; each procedure receives it unchanged.
		Player entity = Minecraft.getInstance().player;
		// The effects test expects decay at amplifier 2 to draw only texture 2, amplifier 6 to
		// draw only texture 4, and no decay effect to draw nothing.
		if (Witherrosegui0DisplayOverlayIngameProcedure.execute(entity))
			event.getGuiGraphics().blit(new ResourceLocation("synorio:textures/screens/witherrosegui_0.png"), 0, 0, 0, 0, w, h, w, h);
		if (Witherrosegui1DisplayOverlayIngameProcedure.execute(entity))
			event.getGuiGraphics().blit(new ResourceLocation("synorio:textures/screens/witherrosegui_1.png"), 0, 0, 0, 0, w, h, w, h);
		if (Witherrosegui2DisplayOverlayIngameProcedure.execute(entity))
			event.getGuiGraphics().blit(new ResourceLocation("synorio:textures/screens/witherrosegui_2.png"), 0, 0, 0, 0, w, h, w, h);
		if (Witherrosegui3DisplayOverlayIngameProcedure.execute(entity))
			event.getGuiGraphics().blit(new ResourceLocation("synorio:textures/screens/witherrosegui_3.png"), 0, 0, 0, 0, w, h, w, h);
		if (Witherrosegui4DisplayOverlayIngameProcedure.execute(entity))
			event.getGuiGraphics().blit(new ResourceLocation("synorio:textures/screens/witherrosegui_4.png"), 0, 0, 0, 0, w, h, w, h);
	}
}
