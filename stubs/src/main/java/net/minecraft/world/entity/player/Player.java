// Stand-in for Minecraft's Player: a named living entity; the cursedfate host mod attaches its player variables
// to every player, as it does in the game.
package net.minecraft.world.entity.player;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final String name;
	/** The prefix of the scoreboard team the player is on, which the game puts before the name. */
	public String teamPrefix = "";

	public Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
		capabilities.put(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, new CursedfateModVariables.PlayerVariables());
	}

	@Override
	public float getEyeHeight() {
		return 1.62f;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	@Override
	public Component getDisplayName() {
		return Component.literal(teamPrefix + name);
	}
}
