/*
 * Tests the cursedfate SetTechnique command and WitherRoseAbilityDescriptionHelper.getDescription.
 * The command runs through the server's dispatcher, either as the server's own source or as a chat
 * source that collects what the sender would be told. Its effect is read back from the cursedfate
 * player variables and the host command log. The description tests set Technique, Menu and
 * AbilityToBind on a player directly and check which combinations give text, an empty string or
 * null.
 */
package com.synorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synorio.helpers.WitherRoseAbilityDescriptionHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TechniqueTest {
	/**
	 * Builds a command source at the world origin with the given permission level and entity. Its
	 * system messages are collected into said, so a test can compare the exact error text.
	 */
	private static CommandSourceStack chat(MinecraftServer server, List<String> said, int permission, Entity entity) {
		CommandSource source = new CommandSource() {
			@Override
			public void sendSystemMessage(Component message) {
				said.add(message.getString());
			}

			@Override
			public boolean acceptsSuccess() {
				return true;
			}

			@Override
			public boolean acceptsFailure() {
				return true;
			}
		};
		return new CommandSourceStack(source, Vec3.ZERO, Vec2.f_82462_, server.overworld(), permission, "", Component.literal(""), server, entity);
	}

	@Test
	void setTechniqueGivesWitherRoseAndHandsOnTheAbilityNames() {
		MinecraftServer server = TestHost.server();
		ServerPlayer dev = TestHost.player(server, "Dev", 0.5, 0.5, 0);
		// Run as the server's own source, the command sets the technique and sends Dev six ability
		// lines.
		server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "cursedfate SetTechnique WitherRose Dev");
		assertEquals("WitherRose", TestHost.vars(dev).Technique);
		List<String> lines = TestHost.lines(server, dev);
		assertEquals(6, lines.size());
		for (int slot = 1; slot <= 6; slot++)
			assertTrue(lines.get(slot - 1).startsWith("/cursedfate Addon SetAbility" + slot + " @s "), lines.get(slot - 1));
		// Slot 3 carries 0 before the name, and the name is wrapped in section-sign formatting
		// codes.
		assertEquals("/cursedfate Addon SetAbility3 @s 0 \u00A7aBramble Passage\u00A7r", lines.get(2));
	}

	@Test
	void setTechniqueRefusesPlayersWithoutPermissionAndUnknownNames() {
		MinecraftServer server = TestHost.server();
		ServerPlayer dev = TestHost.player(server, "Dev", 0.5, 0.5, 0);
		List<String> said = new ArrayList<>();
		// Permission 0 fails the command's requirement, so the whole line fails to parse and the
		// unknown-command message comes back. Permission 4 with a name no player has fails later,
		// at the player argument.
		server.getCommands().performPrefixedCommand(chat(server, said, 0, dev), "cursedfate SetTechnique WitherRose Dev");
		server.getCommands().performPrefixedCommand(chat(server, said, 4, null), "cursedfate SetTechnique WitherRose Nobody");
		assertEquals(List.of("Unknown or incomplete command, see below for error", "No player was found"), said);
		// Neither failure may change the technique or send any SetAbility line.
		assertEquals("", TestHost.vars(dev).Technique);
		assertTrue(server.hostCommands.stream().noneMatch(c -> c.line().contains("SetAbility")));
	}

	@Test
	void descriptionsOfTheInnateAbilities() {
		ServerPlayer player = TestHost.player(TestHost.server(), "Dev", 0.5, 0.5, 0);
		TestHost.vars(player).Technique = "WitherRose";
		TestHost.vars(player).Menu = "Innate";
		// AbilityToBind and the second argument together pick the text: 113 with 1 gives the name
		// and summary line, and 116 with 4 gives a damage line.
		TestHost.vars(player).AbilityToBind = 113;
		assertEquals("\u00A75Funeral Gaze\u00A7r: Apply decay to everyone", WitherRoseAbilityDescriptionHelper.getDescription(player, 1));
		TestHost.vars(player).AbilityToBind = 116;
		assertEquals("40% max hp damage.", WitherRoseAbilityDescriptionHelper.getDescription(player, 4));
	}

	@Test
	void descriptionsOnlyForWitherRoseInTheInnateMenu() {
		MinecraftServer server = TestHost.server();
		ServerPlayer player = TestHost.player(server, "Dev", 0.5, 0.5, 0);
		TestHost.vars(player).Technique = "WitherRose";
		TestHost.vars(player).Menu = "Innate";
		TestHost.vars(player).AbilityToBind = 117;
		// An empty string and null are different results here. 117 with index 9 gives an empty
		// string, while 119, another menu, another technique or a non-player entity all give null.
		assertEquals("", WitherRoseAbilityDescriptionHelper.getDescription(player, 9));
		TestHost.vars(player).AbilityToBind = 119;
		assertNull(WitherRoseAbilityDescriptionHelper.getDescription(player, 1));
		TestHost.vars(player).AbilityToBind = 117;
		TestHost.vars(player).Menu = "Domain";
		assertNull(WitherRoseAbilityDescriptionHelper.getDescription(player, 1));
		TestHost.vars(player).Menu = "Innate";
		TestHost.vars(player).Technique = "Antigravity";
		assertNull(WitherRoseAbilityDescriptionHelper.getDescription(player, 1));
		assertNull(WitherRoseAbilityDescriptionHelper.getDescription(TestHost.mob(server, 2.5, 2.5), 1));
	}
}
