/*
 * Mod entry point that Forge constructs for the id synorio. Its constructor takes the mod event
 * bus and attaches seven deferred registers to it: sounds, blocks, block entity types, items,
 * entity types, creative tabs and mob effects. Each register then creates its entries when the bus
 * fires the registry events.
 */
package com.synorio;

import com.synorio.init.CursedFateRoslonWitherRoseModBlocks;
import com.synorio.init.CursedFateRoslonWitherRoseModEntities;
import com.synorio.init.CursedFateRoslonWitherRoseModItems;
import com.synorio.init.CursedFateRoslonWitherRoseModMobEffects;
import com.synorio.init.CursedFateRoslonWitherRoseModSounds;
import com.synorio.init.CursedFateRoslonWitherRoseModTabs;
import com.synorio.registry.CursedFateRoslonWitherRoseBlockEntities;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("synorio")
public class CursedFateRoslonWitherRoseMod {
	public CursedFateRoslonWitherRoseMod() {
		// Registry events travel on the mod bus, not the game bus, so a register left off this bus
		// never creates its entries.
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		CursedFateRoslonWitherRoseModSounds.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseModBlocks.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseBlockEntities.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseModItems.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseModEntities.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseModTabs.REGISTRY.register(bus);
		CursedFateRoslonWitherRoseModMobEffects.REGISTRY.register(bus);
	}
}
