/*
 * Checks what loading the mod leaves behind. The first test covers registered mob effects, blocks,
 * the block entity type and the effect entity with its category, health and name. It then covers
 * every sound in sounds.json, the creative tab with its icon and item order, the armour set's
 * types and defence, two game rules and the entity renderer's texture. The second test places the
 * domain blocks in a world and reads them back.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synorio.block.RoslonDomainBlock;
import com.synorio.block.entity.RoslonDomainBlockEntity;
import com.synorio.entity.RoslonFxEntityEntity;
import com.synorio.init.CursedFateRoslonWitherRoseModBlocks;
import com.synorio.init.CursedFateRoslonWitherRoseModEntities;
import com.synorio.init.CursedFateRoslonWitherRoseModGameRules;
import com.synorio.init.CursedFateRoslonWitherRoseModItems;
import com.synorio.init.CursedFateRoslonWitherRoseModTabs;
import com.synorio.registry.CursedFateRoslonWitherRoseBlockEntities;

import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ModLoadTest {
	/**
	 * All ids checked here live in the synorio namespace.
	 */
	private static ResourceLocation id(String path) {
		return new ResourceLocation("synorio", path);
	}

	@Test
	@SuppressWarnings("unchecked")
	void loadingRegistersEffectsBlocksEntitySoundsTabRulesAndRenderer() throws Exception {
		MinecraftServer server = TestHost.server();
		// Each of the four effect ids must resolve to a registered effect.
		for (String effect : List.of("wither_rose_decay", "gaze_lock", "walled", "wither_rose_domain_fx_controller"))
			assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id(effect)), effect);
		for (String block : List.of("domain_fx_off_wall", "domain_fx_off_ground"))
			assertNotNull(ForgeRegistries.BLOCKS.getValue(id(block)), block);
		// The domain block must be registered as RoslonDomainBlock, so that placing it yields a
		// block entity.
		assertInstanceOf(RoslonDomainBlock.class, ForgeRegistries.BLOCKS.getValue(id("roslon_domain")));
		// The block entity type is registered under the same path as its block.
		assertSame(CursedFateRoslonWitherRoseBlockEntities.ROSLON_DOMAIN.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("roslon_domain")));

		RoslonFxEntityEntity fx = CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get().m_20615_(server.overworld());
		assertSame(CursedFateRoslonWitherRoseModEntities.ROSLON_FX_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("roslon_fx_entity")));
		// The entity type is expected in the MONSTER category.
		assertEquals(MobCategory.MONSTER, fx.m_6095_().getCategory());
		// 20 is the maximum health from the monster defaults, which createAttributes returns
		// unchanged.
		assertEquals(20, ModLoader.ATTRIBUTES.get(fx.m_6095_()).getValue(Attributes.MAX_HEALTH));
		// The entity's display name must come out as Roslon Fx Entity.
		assertEquals("Roslon Fx Entity", fx.getName().getString());

		JsonObject sounds = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/assets/synorio/sounds.json")), JsonObject.class);
		// sounds.json must hold 14 entries; each key is registered under the same id and has an
		// ogg file of that name.
		assertEquals(14, sounds.size());
		for (String sound : sounds.keySet()) {
			assertEquals(id(sound), ForgeRegistries.SOUND_EVENTS.getValue(id(sound)).location());
			assertNotNull(getClass().getResource("/assets/synorio/sounds/" + sound + ".ogg"), sound);
		}

		var tab = CursedFateRoslonWitherRoseModTabs.WITHER_ROSE_CURSED_TECHNIQUE.get();
		assertSame(tab, ForgeRegistries.CREATIVE_MODE_TABS.getValue(id("wither_rose_cursed_technique")));
		// The tab's display name is expected to read Wither Rose Cursed Technique.
		assertEquals("Wither Rose Cursed Technique", tab.getDisplayName().getString());
		// The fabric item is the tab's icon.
		assertSame(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERERS_FABRIC.get(), tab.getIconItem().getItem());
		List<RegistryObject<?>> items = List.of(CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_HELMET,
				CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_CHESTPLATE, CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_LEGGINGS,
				CursedFateRoslonWitherRoseModItems.MOURNING_SORCERER_BOOTS, CursedFateRoslonWitherRoseModItems.MOURNING_SORCERERS_FABRIC);
		// The tab must list the five items in declaration order: helmet, chestplate, leggings,
		// boots, then fabric.
		assertEquals(items.stream().map(RegistryObject::get).toList(), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
		assertSame(items.get(0).get(), ForgeRegistries.ITEMS.getValue(id("mourning_sorcerer_helmet")));
		List<ArmorItem> armour = items.subList(0, 4).stream().map(item -> (ArmorItem) item.get()).toList();
		assertEquals(List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS),
				armour.stream().map(ArmorItem::getType).toList());
		// These values come from the material's ordinal-indexed defence array.
		assertEquals(List.of(2, 6, 5, 2), armour.stream().map(ArmorItem::getDefense).toList());

		// Both game rule ids are checked, and both rules must default to true on a fresh server.
		assertEquals("witherRoseWorldDestruction", CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION.getId());
		assertEquals("witherRoseDomainFx", CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_DOMAIN_FX.getId());
		assertTrue(server.overworld().getGameRules().getBoolean(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_WORLD_DESTRUCTION));
		assertTrue(server.overworld().getGameRules().getBoolean(CursedFateRoslonWitherRoseModGameRules.WITHER_ROSE_DOMAIN_FX));

		// The renderer provider is looked up by entity type; the texture it names must exist as an
		// asset.
		EntityRendererProvider<RoslonFxEntityEntity> renderer = (EntityRendererProvider<RoslonFxEntityEntity>) ModLoader.RENDERERS.get(fx.m_6095_());
		EntityRenderer<RoslonFxEntityEntity> made = renderer.create(new EntityRendererProvider.Context());
		ResourceLocation texture = made.getTextureLocation(fx);
		assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()));
	}

	@Test
	void placingTheDomainBlocks() {
		ServerLevel level = TestHost.server().overworld();
		BlockPos pos = new BlockPos(0, 4, 0);
		// Flag 3 both updates neighbours and sends the change to clients.
		level.m_7731_(pos, CursedFateRoslonWitherRoseModBlocks.ROSLON_DOMAIN.get().m_49966_(), 3);
		// Placing the domain block must create its entity through newBlockEntity, with the
		// registered type.
		assertInstanceOf(RoslonDomainBlockEntity.class, level.getBlockEntity(pos));
		assertSame(CursedFateRoslonWitherRoseBlockEntities.ROSLON_DOMAIN.get(), level.getBlockEntity(pos).getType());
		level.m_7731_(pos.above(), CursedFateRoslonWitherRoseModBlocks.DOMAIN_FX_OFF_WALL.get().m_49966_(), 3);
		level.m_7731_(pos.m_7918_(1, 0, 0), CursedFateRoslonWitherRoseModBlocks.DOMAIN_FX_OFF_GROUND.get().m_49966_(), 3);
		// Each fx block placed beside the domain block must read back as the same registered block
		// instance.
		assertSame(CursedFateRoslonWitherRoseModBlocks.DOMAIN_FX_OFF_WALL.get(), level.getBlockState(pos.above()).getBlock());
		assertSame(CursedFateRoslonWitherRoseModBlocks.DOMAIN_FX_OFF_GROUND.get(), level.getBlockState(pos.m_7918_(1, 0, 0)).getBlock());
	}
}
