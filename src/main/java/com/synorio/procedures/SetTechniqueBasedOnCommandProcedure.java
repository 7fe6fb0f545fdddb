/*
 * Command handler that sets a named player's Technique in the cursedfate player capability to
 * WitherRose, then runs the abilities-names procedure on that player.
 */
package com.synorio.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;

public class SetTechniqueBasedOnCommandProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) throws CommandSyntaxException {
		// The target comes from the name argument; getPlayer throws CommandSyntaxException when
		// the argument matches no player.
		Entity target = EntityArgument.getPlayer(arguments, "name");
		// ifPresent skips the write when the capability is absent, yet the names procedure below
		// still runs.
		target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> capability.Technique = "WitherRose");
		AbiltiesNamesProcedure.execute(target);
	}
}
