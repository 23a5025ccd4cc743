// Stand-in for the Bukkit server: a player's 36 slots plus the four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private static final int BOOTS = 0;
    private static final int LEGGINGS = 1;
    private static final int CHESTPLATE = 2;
    private static final int HELMET = 3;

    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    public ItemStack getHelmet() {
        return armor[HELMET];
    }

    public void setHelmet(ItemStack item) {
        armor[HELMET] = copyOf(item);
    }

    public ItemStack getChestplate() {
        return armor[CHESTPLATE];
    }

    public void setChestplate(ItemStack item) {
        armor[CHESTPLATE] = copyOf(item);
    }

    public ItemStack getLeggings() {
        return armor[LEGGINGS];
    }

    public void setLeggings(ItemStack item) {
        armor[LEGGINGS] = copyOf(item);
    }

    public ItemStack getBoots() {
        return armor[BOOTS];
    }

    public void setBoots(ItemStack item) {
        armor[BOOTS] = copyOf(item);
    }

    public ItemStack[] getArmorContents() {
        return copiesOf(armor);
    }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < armor.length; i++) {
            armor[i] = items != null && i < items.length ? copyOf(items[i]) : null;
        }
    }

    /**
     * Both hand methods use slot 0; Bukkit uses the player's selected hotbar slot.
     */
    public ItemStack getItemInHand() {
        return getItem(0);
    }

    public void setItemInHand(ItemStack item) {
        setItem(0, item);
    }
}
