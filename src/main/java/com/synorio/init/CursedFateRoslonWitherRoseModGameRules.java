/*
 * Declares two boolean game rules in the PLAYER category, both created with true. The
 * world-destruction and domain-effects features can look them up through these keys.
 */
package com.synorio.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedFateRoslonWitherRoseModGameRules {
	public static final GameRules.Key<GameRules.BooleanValue> WITHER_ROSE_WORLD_DESTRUCTION = GameRules.m_46189_(
			"witherRoseWorldDestruction", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
	public static final GameRules.Key<GameRules.BooleanValue> WITHER_ROSE_DOMAIN_FX = GameRules.m_46189_(
			"witherRoseDomainFx", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
}
