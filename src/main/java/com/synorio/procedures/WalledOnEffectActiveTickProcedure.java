package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * OnEffectActiveTickProcedure for "walled".
 *
 * Cada tick, si la entidad tiene el efecto con amplificador >= 1, enviamos un
 * /photon fx ... que reproduce el efecto pequeño en la ubicación de la
 * entidad.
 */
public class WalledOnEffectActiveTickProcedure {

	/**
	 * Each tick, with the walled effect at amplifier 1 or more, plays the small kick fx at the
	 * entity's block position.
	 */
	private static final ResourceLocation WALLED_ID =
			new ResourceLocation("synorio", "walled");
	private static final String FX_ID = "photon:wither_rose_kick_2";

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.m_9236_().m_5776_())
			return;

		if (entity.m_9236_() instanceof ServerLevel level) {
			if (entity instanceof LivingEntity living) {
				MobEffect walled = ForgeRegistries.MOB_EFFECTS.getValue(WALLED_ID);
				if (walled == null)
					return;
				MobEffectInstance inst = living.m_21124_(walled);
				if (inst == null)
					return;
				// Solo actúa con amplificador >= 1.
				if (inst.m_19564_() < 1)
					return;

				// Ejecutar el efecto fx en la posición de la entidad
				int bx = living.m_20183_().m_123341_();
				int by = living.m_20183_().m_123342_();
				int bz = living.m_20183_().m_123343_();
				// Without a server no command can run, so the fx is skipped.
				if (living.m_20194_() == null)
					return;
				String cmd = "/photon fx " + FX_ID + " block " + bx + " " + by + " " + bz;
				living.m_20194_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, living.m_20182_(), living.m_20155_(), level,
						4, living.m_7755_().getString(), living.m_5446_(), level.m_7654_(), living),
					cmd);
			}
		}
	}
}
