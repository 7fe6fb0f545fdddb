/*
 * Assigns six ability slot names to the entity by running one "/cursedfate Addon SetAbilityN @s
 * <number> <name>" command per slot, in order 1 to 6. Each command runs with the entity as source
 * at permission level 4, so @s targets that entity. Each name is wrapped in section-sign
 * formatting codes and ends with the reset code §r.
 */
package com.synorio.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Setzt Ability-Namen und Suits des Addons per Cursed-Fate-Befehl.
 */
public class AbiltiesNamesProcedure {
	/**
	 * A null entity returns before any command is built.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;

		// --- Deine Abilities ---
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			// The source takes the entity's position, rotation, level (null when it is not a
			// ServerLevel), level 4, name and display name, with the entity attached so that @s
			// works.
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility1 @s 3 \u00A75Funeral Gaze\u00A7r");
		}
		// Every slot repeats the same guard on the entity's level and server, so the six commands
		// either all run or all are skipped.
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility2 @s 3 \u00A72Mourning Thorns\u00A7r");
		}
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			// Slots 3, 4 and 6 pass 0 as the number argument, slots 1 and 2 pass 3, and slot 5
			// passes 1. The values are passed as written.
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility3 @s 0 \u00A7aBramble Passage\u00A7r");
		}
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility4 @s 0 \u00A75Rite of Rupture\u00A7r");
		}
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility5 @s 1 \u00A7dWake of the Black Rose\u00A7r");
		}
		// This name puts a formatting code before every letter, alternating between two codes, and
		// ends with one reset code. Edit the letters and the codes together, or the alternation
		// shifts.
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
					entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4,
					entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					"/cursedfate Addon SetAbility6 @s 0 \u00A75B\u00A78l\u00A75a\u00A78c\u00A75k \u00A78R\u00A75o\u00A78s\u00A75e \u00A78N\u00A75e\u00A78c\u00A75r\u00A78o\u00A75p\u00A78o\u00A75l\u00A78i\u00A75s\u00A7r");
		}
	}
}
