// Stand-in for the Bukkit server: the kinds of potion.
package org.bukkit.potion;

public enum PotionType {
    WATER,
    REGEN,
    SPEED,
    FIRE_RESISTANCE,
    POISON,
    INSTANT_HEAL,
    NIGHT_VISION,
    WEAKNESS,
    STRENGTH,
    SLOWNESS,
    JUMP,
    INSTANT_DAMAGE,
    WATER_BREATHING,
    INVISIBILITY
}
