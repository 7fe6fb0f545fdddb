/*
 * Defines the Wither Rose creative tab in the vanilla creative tab registry under the synorio
 * namespace. The tab title comes from a translation key, and the fabric item stack is the tab's
 * icon. Its contents come from a callback that adds the four armour pieces and then the fabric.
 * The item handles are resolved only inside suppliers, so the items must already be registered
 * when the tab is built or displayed.
 */
package com.synorio.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CursedFateRoslonWitherRoseModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_,
			"synorio");
	public static final RegistryObject<CreativeModeTab> WITHER_ROSE_CURSED_TECHNIQUE = REGISTRY.register(
			"wither_rose_cursed_technique", () -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("item_group.synorio.wither_rose_cursed_technique"))
					.m_257737_(() -> new ItemStack(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERERS_FABRIC.get()))
					.m_257501_((parameters, tabData) -> {
						// Items appear in the tab in the order they are added: helmet, chestplate,
						// leggings, boots, then fabric.
						tabData.m_246326_(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_HELMET.get());
						tabData.m_246326_(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_CHESTPLATE.get());
						tabData.m_246326_(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_LEGGINGS.get());
						tabData.m_246326_(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_BOOTS.get());
						tabData.m_246326_(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERERS_FABRIC.get());
					}).m_257652_());
}
