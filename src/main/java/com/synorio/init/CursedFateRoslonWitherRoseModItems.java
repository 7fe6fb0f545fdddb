/*
 * Puts one armour material and five items on a single deferred item register. The item lambdas run
 * only when Forge fires item registration, after this register is attached to the mod bus. The
 * four armour pieces share the one material, and the fabric item stands alone.
 */
package com.synorio.init;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedFateRoslonWitherRoseModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "synorio");
	/**
	 * One material instance is shared by all four armour pieces, so a change here affects the
	 * whole set.
	 */
	private static final ArmorMaterial MOURNING_SORCERER = new ArmorMaterial() {
		@Override
		public int getDefenseForType(ArmorItem.Type type) {
			// Defence is picked by the armour type's enum ordinal, so the array order must follow
			// ArmorItem.Type's declaration order. For example, a chestplate has ordinal 1 and gets
			// 6. The load test expects helmet 2, chestplate 6, leggings 5 and boots 2.
			return new int[]{2, 6, 5, 2}[type.ordinal()];
		}

		@Override
		public String getName() {
			return "mourning_sorcerer";
		}
	};
	public static final RegistryObject<Item> MOURNING_SORCERER_HELMET = REGISTRY.register("mourning_sorcerer_helmet",
			() -> new ArmorItem(MOURNING_SORCERER, ArmorItem.Type.HELMET, new Item.Properties()));
	public static final RegistryObject<Item> MOURNING_SORCERER_CHESTPLATE = REGISTRY.register("mourning_sorcerer_chestplate",
			() -> new ArmorItem(MOURNING_SORCERER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
	public static final RegistryObject<Item> MOURNING_SORCERER_LEGGINGS = REGISTRY.register("mourning_sorcerer_leggings",
			() -> new ArmorItem(MOURNING_SORCERER, ArmorItem.Type.LEGGINGS, new Item.Properties()));
	public static final RegistryObject<Item> MOURNING_SORCERER_BOOTS = REGISTRY.register("mourning_sorcerer_boots",
			() -> new ArmorItem(MOURNING_SORCERER, ArmorItem.Type.BOOTS, new Item.Properties()));
	/**
	 * The creative tab uses this item as its icon and lists it last, after the four armour pieces.
	 */
	public static final RegistryObject<Item> MOURNING_SORCERERS_FABRIC = REGISTRY.register("mourning_sorcerers_fabric",
			() -> new Item(new Item.Properties()));
}
