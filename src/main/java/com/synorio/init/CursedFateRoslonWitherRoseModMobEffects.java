/*
 * Collects the mod's four mob effects in one deferred register under the synorio namespace. Each
 * effect is built from its own class only when the effect registry event fires. Other code reaches
 * them through these RegistryObject handles, whose get() works only after registration.
 */
package com.synorio.init;

import com.synorio.potion.GazeLockMobEffect;
import com.synorio.potion.WalledMobEffect;
import com.synorio.potion.WitherRoseDecayMobEffect;
import com.synorio.potion.WitherRoseDomainFxControllerMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedFateRoslonWitherRoseModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS,
			"synorio");
	public static final RegistryObject<MobEffect> WITHER_ROSE_DECAY = REGISTRY.register("wither_rose_decay",
			() -> new WitherRoseDecayMobEffect());
	public static final RegistryObject<MobEffect> GAZE_LOCK = REGISTRY.register("gaze_lock",
			() -> new GazeLockMobEffect());
	public static final RegistryObject<MobEffect> WALLED = REGISTRY.register("walled",
			() -> new WalledMobEffect());
	/**
	 * The registry name is wither_rose_domain_fx_controller, which differs from the constant's
	 * name only in case.
	 */
	public static final RegistryObject<MobEffect> WITHER_ROSE_DOMAIN_FX_CONTROLLER = REGISTRY
			.register("wither_rose_domain_fx_controller", () -> new WitherRoseDomainFxControllerMobEffect());
}
