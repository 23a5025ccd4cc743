// Stand-in for the Bukkit server: a potion's type, level and splash, kept in an item's durability.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {
    private static final int TYPE_BITS = 0x1F;
    private static final int LEVEL_SHIFT = 5;
    private static final int LEVEL_BITS = 0x1FF;
    private static final int SPLASH_BIT = 0x4000;

    private final PotionType type;
    private int level;
    private boolean splash;

    public Potion(PotionType type) {
        if (type == null) {
            throw new IllegalArgumentException("Potion type cannot be null");
        }
        this.type = type;
        this.level = 1;
    }

    public PotionType getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public void apply(ItemStack item) {
        // Type goes in as its ordinal and level as nine bits; Bukkit uses the type's damage value
        // and one bit for level 2, so durabilities differ.
        int value = type.ordinal() | (level & LEVEL_BITS) << LEVEL_SHIFT | (splash ? SPLASH_BIT : 0);
        item.setDurability((short) value);
    }

    public static Potion fromItemStack(ItemStack item) {
        if (item == null || item.getType() != Material.POTION) {
            throw new IllegalArgumentException("Not a potion: " + item);
        }
        int value = item.getDurability() & 0xFFFF;
        PotionType[] types = PotionType.values();
        int index = value & TYPE_BITS;
        Potion potion = new Potion(index < types.length ? types[index] : PotionType.WATER);
        potion.setLevel(value >> LEVEL_SHIFT & LEVEL_BITS);
        potion.setSplash((value & SPLASH_BIT) != 0);
        return potion;
    }
}
