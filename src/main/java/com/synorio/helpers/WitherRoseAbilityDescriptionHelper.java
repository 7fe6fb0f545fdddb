/*
 * Resolves the text for one line of a Wither Rose ability description from an entity's
 * player-variables capability. The text is given only when the capability's Technique is
 * "WitherRose" and its Menu is "Innate". The bound ability id then selects one of six per-ability
 * tables, and the line number selects the row. A null result means there is no match, while an
 * empty string means the ability matched but that line is blank. Logging happens only at a few
 * decision points and is switched off as a whole by DEBUG_LOGS.
 */
package com.synorio.helpers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Centralized helper for generating Wither Rose ability descriptions.
 */
public class WitherRoseAbilityDescriptionHelper {

    private static final String TECHNIQUE_NAME = "WitherRose";
    private static final String MENU_NAME = "Innate";

    /**
     * While this is false, log returns before building any message, so none of the stage calls
     * produce output.
     */
    private static final boolean DEBUG_LOGS = false;
    private static final Logger LOGGER = LogManager.getLogger("CF-Antigravity-AbilityDescriptionHelper");

    /**
     * Get the description for an ability at a specific line
     * @param entity The player entity (to access capability)
     * @param returntextline The line number of the description (1-based)
     * @return The description text or null if not matching
     */
    public static String getDescription(Entity entity, double returntextline) {
        if (entity == null) {
            // A null entity is logged with null variables, which log turns into "null" fields and
            // ability id -1.
            log("NULL_ENTITY", null, false, null, returntextline, null);
            return null;
        }
        // The presence flag is read only for logging. When the capability is absent, a fresh
        // default PlayerVariables is read instead, and its Technique and Menu decide whether
        // anything matches.
        boolean capabilityPresent = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).isPresent();
        CursedfateModVariables.PlayerVariables _vars = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new CursedfateModVariables.PlayerVariables());
        // Both casts truncate toward zero, so AbilityToBind 113.9 selects ability 113, and a
        // requested line of 2.7 reads row 2.
        int abilityId = (int) _vars.AbilityToBind;
        int line = (int) returntextline;
        // Calling equals on the constant keeps a null Technique or Menu from throwing. It simply
        // fails the match.
        boolean techniqueMatch = TECHNIQUE_NAME.equals(_vars.Technique);
        boolean menuMatch = MENU_NAME.equals(_vars.Menu);

        // Check if technique and menu are correct
        if (techniqueMatch && menuMatch) {
            String result = getDescriptionByAbility(abilityId, line);
            if (line == 1) {
                if (result != null) {
                    log("SET_RETURN", entity, capabilityPresent, _vars, returntextline, result);
                } else {
                    // This is reached when the technique and menu match but the ability id is
                    // outside 113 to 118, because getDescriptionByAbility returns null there.
                    log("MATCHED_BUT_DESCRIPTION_NULL", entity, capabilityPresent, _vars, returntextline, null);
                }
            }
            return result;
        }

        // A mismatch is logged only for the Wither Rose ability ids. For example, id 115 under
        // Menu "Innate" with a different Technique logs here and returns null.
        if (line == 1 && abilityId >= 113 && abilityId <= 118) {
            log("SKIP_TECHNIQUE_MENU_MISMATCH", entity, capabilityPresent, _vars, returntextline, null);
        }
        return null;
    }

    private static void log(String stage, Entity entity, boolean capabilityPresent, CursedfateModVariables.PlayerVariables _vars, double returntextline, String result) {
        if (!DEBUG_LOGS) {
            return;
        }
        // Each entity field falls back to "null", so the no-entity call from getDescription can
        // still be formatted.
        String entityType = entity == null ? "null" : entity.getClass().getName();
        String name = entity == null ? "null" : entity.getName().getString();
        String uuid = entity == null ? "null" : entity.getUUID().toString();
        int abilityId = _vars == null ? -1 : (int) _vars.AbilityToBind;
        String technique = _vars == null ? "null" : safe(_vars.Technique);
        String menu = _vars == null ? "null" : safe(_vars.Menu);
        String resultState = result == null ? "null" : result;
        // The service field always reports TECHNIQUE_NAME, not the player's own technique.
        LOGGER.info("[CF-Antigravity][AbilityHelper] stage={} entityType={} name={} uuid={} capPresent={} abilityId={} line={} technique={} menu={} service={} result={}",
                stage, entityType, name, uuid, capabilityPresent, abilityId, (int) returntextline, technique, menu, TECHNIQUE_NAME, resultState);
    }

    private static String safe(String value) {
        return value == null ? "null" : value;
    }

    /**
     * This is the only path to the per-ability tables. Ids 113 to 118 always yield a non-null
     * string, and any other id yields null, which getDescription reports as no description.
     */
    private static String getDescriptionByAbility(int abilityId, int line) {
        return switch (abilityId) {
            case 113 -> getAbility113(line);
            case 114 -> getAbility114(line);
            case 115 -> getAbility115(line);
            case 116 -> getAbility116(line);
            case 117 -> getAbility117(line);
            case 118 -> getAbility118(line);
            default -> null;
        };
    }

    /**
     * Rows 1 to 7 hold text, and any other line, including 0 or negative values, returns an empty
     * string. Text beginning with § uses Minecraft formatting codes, where §r resets the
     * formatting mid-line.
     */
    private static String getAbility113(int line) {
        return switch (line) {
            case 1 -> "§5Funeral Gaze§r: Apply decay to everyone";
            case 2 -> "who is looking at you (stackable).";
            case 3 -> "§d§oChant§r: Apply 2 decay stacks.";
            case 4 -> "§9§oFlow§r (holdable): Apply decay constantly.";
            case 5 -> "§9§oFlow§r&§d§oChant§r: Apply 5 decay stacks.";
            case 6 -> "§8Decay§r: Constantly deals damage, at 4-5 stacks";
            case 7 -> "provide debuffs like weakness and slowness.";
            default -> "";
        };
    }

    private static String getAbility114(int line) {
        return switch (line) {
            // Rows 7 and beyond are empty for this ability, so the caller gets "" rather than null
            // past row 6.
            case 1 -> "§2Mourning Thorns§r: Apply gaze lock to one";
            case 2 -> "target you are looking at. During it's duration";
            case 3 -> "target can't rotate their head or use abilities.";
            case 4 -> "§d§oChant§r: Your target can't move.";
            case 5 -> "§9§oFlow§r: Impale your target with thorn.";
            case 6 -> "§9§oFlow§r&§d§oChant§r: Impale your target with thorns.";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility115(int line) {
        return switch (line) {
            // Only rows 1 to 5 carry text here, and rows 6 and 7 are spelled out as empty even
            // though the default gives the same result.
            case 1 -> "§aBramble Passage§r: Shoot a vine that sticks to";
            case 2 -> "blocks. After 2s you are pulled towards it.";
            case 3 -> "§8Shift§r: Snap vine and launch yourself forward.";
            case 4 -> "If used on entity it pulls them in, forcing";
            case 5 -> "it to look at user.";
            case 6 -> "";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility116(int line) {
        return switch (line) {
            // The trailing space in row 1 is part of the returned text and is not trimmed.
            case 1 -> "§5Rite of Rupture§r: A powerfull kick knocking ";
            case 2 -> "enemies away. If target has 5 decay stacks,";
            case 3 -> "kick starts a cascade of explosions, dealing";
            case 4 -> "40% max hp damage.";
            case 5 -> "";
            case 6 -> "";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility117(int line) {
        return switch (line) {
            // Rows 1 to 6 carry text, and row 7 is empty.
            case 1 -> "§dWake of the Black Rose§r (holdable): Apply";
            case 2 -> "decay to everyone who looks at you in huge";
            case 3 -> "radius and 360 degrees.";
            case 4 -> "§d§oChant§r: Enemies around you get 2 decay stacks,";
            case 5 -> "then fall into a pit. Pit depth scales with decay";
            case 6 -> "stacks.";
            case 7 -> "";
            default -> "";
        };
    }

    private static String getAbility118(int line) {
        return switch (line) {
            // The title switches between two colour codes on each letter, then resets with §r
            // before the parenthesised label. Only rows 1 to 3 hold text.
            case 1 -> "§5B§8l§5a§8c§5k §8R§5o§8s§5e §8N§5e§8c§5r§8o§5p§8o§5l§8i§5s§r (Domain Expansion)";
            case 2 -> "Sure-hit: Everyone inside receives 5 decay";
            case 3 -> "stacks. Enemies can't avoid it by not looking.";
            case 4 -> "";
            case 5 -> "";
            case 6 -> "";
            case 7 -> "";
            default -> "";
        };
    }
}
