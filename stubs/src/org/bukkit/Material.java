// Stand-in for the Bukkit server: the item and block types the plugin uses.
package org.bukkit;

/**
 * Only these constants exist, so valueOf with other Bukkit material names throws here but works in
 * Bukkit.
 */
public enum Material {
    AIR,
    STONE,
    WOOL,
    YELLOW_FLOWER,
    TNT,
    STAINED_GLASS,
    STAINED_CLAY,
    STAINED_GLASS_PANE,
    FLINT_AND_STEEL(1),
    APPLE,
    BOW(1),
    ARROW,
    IRON_SWORD(1),
    WOOD_SWORD(1),
    STONE_SWORD(1),
    DIAMOND_SWORD(1),
    GOLD_SWORD(1),
    MUSHROOM_SOUP(1),
    BREAD,
    LEATHER_HELMET(1),
    LEATHER_CHESTPLATE(1),
    LEATHER_LEGGINGS(1),
    LEATHER_BOOTS(1),
    CHAINMAIL_HELMET(1),
    CHAINMAIL_CHESTPLATE(1),
    CHAINMAIL_LEGGINGS(1),
    CHAINMAIL_BOOTS(1),
    IRON_HELMET(1),
    IRON_CHESTPLATE(1),
    IRON_LEGGINGS(1),
    IRON_BOOTS(1),
    DIAMOND_HELMET(1),
    DIAMOND_CHESTPLATE(1),
    DIAMOND_LEGGINGS(1),
    DIAMOND_BOOTS(1),
    GOLD_HELMET(1),
    GOLD_CHESTPLATE(1),
    GOLD_LEGGINGS(1),
    GOLD_BOOTS(1),
    GOLDEN_APPLE,
    COMPASS,
    FISHING_ROD(1),
    INK_SACK,
    COOKED_BEEF,
    ENDER_PEARL(16),
    POTION(1),
    SKULL_ITEM;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
