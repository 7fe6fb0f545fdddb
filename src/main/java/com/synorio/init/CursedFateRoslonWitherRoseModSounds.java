/*
 * Registers the mod's sound events under the synorio namespace. In each entry the registry name
 * and the ResourceLocation path are the same string, so a sound is identified as synorio:<name>
 * both in the registry and in the sound event it creates. The events are built lazily by their
 * suppliers at registration time, and callers must use the handles' get() only afterwards.
 */
package com.synorio.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedFateRoslonWitherRoseModSounds {
	/**
	 * Uses the same synorio namespace as the ResourceLocations below. If either changes, the
	 * registry entries and the sound ids no longer line up.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister
			.create(ForgeRegistries.SOUND_EVENTS, "synorio");
	/**
	 * An event named silence is registered like any other sound. Its id alone does not change how
	 * it plays.
	 */
	public static final RegistryObject<SoundEvent> SILENCE = REGISTRY.register("silence",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "silence")));
	public static final RegistryObject<SoundEvent> BRAMBLE_FAIL = REGISTRY.register("bramble_fail",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "bramble_fail")));
	public static final RegistryObject<SoundEvent> BRAMBLE_SNAP = REGISTRY.register("bramble_snap",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "bramble_snap")));
	/**
	 * Entry names are lowercase with underscores, because ResourceLocation paths do not allow
	 * capital letters.
	 */
	public static final RegistryObject<SoundEvent> BRAMBLE_TARGET_ACQUIRED = REGISTRY
			.register("bramble_target_acquired", () -> SoundEvent
					.m_262824_(new ResourceLocation("synorio", "bramble_target_acquired")));
	/**
	 * The four gaze lock sounds are separate events numbered 1 to 4. Nothing in this registry
	 * picks among them.
	 */
	public static final RegistryObject<SoundEvent> GAZELOCK1 = REGISTRY.register("gazelock1",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "gazelock1")));
	public static final RegistryObject<SoundEvent> GAZELOCK2 = REGISTRY.register("gazelock2",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "gazelock2")));
	public static final RegistryObject<SoundEvent> GAZELOCK3 = REGISTRY.register("gazelock3",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "gazelock3")));
	public static final RegistryObject<SoundEvent> GAZELOCK4 = REGISTRY.register("gazelock4",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "gazelock4")));
	public static final RegistryObject<SoundEvent> RUPTUREKICK = REGISTRY.register("rupturekick",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "rupturekick")));
	public static final RegistryObject<SoundEvent> BLACK_ROSE_WAKE_HEART = REGISTRY
			.register("black_rose_wake_heart", () -> SoundEvent
					.m_262824_(new ResourceLocation("synorio", "black_rose_wake_heart")));
	public static final RegistryObject<SoundEvent> BLACK_ROSE_NECROPOLIS = REGISTRY
			.register("black_rose_necropolis", () -> SoundEvent
					.m_262824_(new ResourceLocation("synorio", "black_rose_necropolis")));
	/**
	 * Domain music and domain startup are independent events, and any ordering between them is
	 * decided by the code that plays them.
	 */
	public static final RegistryObject<SoundEvent> DOMAIN_MUSIC = REGISTRY.register("domain_music",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "domain_music")));
	public static final RegistryObject<SoundEvent> DOMAIN_STARTUP = REGISTRY.register("domain_startup",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "domain_startup")));
	/**
	 * voice0 is the only numbered voice entry registered here.
	 */
	public static final RegistryObject<SoundEvent> VOICE0 = REGISTRY.register("voice0",
			() -> SoundEvent.m_262824_(new ResourceLocation("synorio", "voice0")));
}
