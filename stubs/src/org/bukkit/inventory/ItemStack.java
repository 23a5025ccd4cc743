// Stand-in for the Bukkit server: a stack of items with its meta and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /**
     * For AIR this gives a blank ItemMeta, while Bukkit gives null.
     */
    public ItemMeta getItemMeta() {
        ItemMeta blank = blankMeta(type);
        if (meta == null) {
            return blank;
        }
        if (meta.getClass() == blank.getClass()) {
            return meta.clone();
        }
        blank.setDisplayName(meta.getDisplayName());
        blank.setLore(meta.getLore());
        return blank;
    }

    /**
     * Always returns true and keeps any meta, while Bukkit returns false for meta that does not
     * fit the material; getItemMeta then rebuilds a mismatched meta as the blank one for the type
     * with only name and lore.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return !enchantments.isEmpty() || (meta != null && !getItemMeta().equals(blankMeta(type)));
    }

    private static ItemMeta blankMeta(Material type) {
        switch (type) {
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return new LeatherArmorMeta();
            case SKULL_ITEM:
                return new SkullMeta();
            default:
                return new ItemMeta();
        }
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(Objects.requireNonNull(enchantment, "enchantment"), level);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new LinkedHashMap<>(enchantments);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public boolean isSimilar(ItemStack other) {
        return other != null
                && type == other.type
                && durability == other.durability
                && getItemMeta().equals(other.getItemMeta())
                && enchantments.equals(other.enchantments);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.enchantments = new LinkedHashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, getItemMeta(), enchantments);
    }

    @Override
    public String toString() {
        String text = "ItemStack{" + type + " x " + amount;
        if (durability != 0) {
            text += ", durability " + durability;
        }
        if (meta != null && hasItemMeta()) {
            text += ", " + getItemMeta();
        }
        if (!enchantments.isEmpty()) {
            text += ", " + enchantments;
        }
        return text + "}";
    }
}
