// Stand-in for the Bukkit server: a numbered set of item slots with a title.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Material;

/**
 * A class here, while Bukkit's Inventory is an interface; the holder passed to the constructor is
 * dropped, so there is no getHolder as in Bukkit.
 */
public class Inventory {
    private final String title;
    private final ItemStack[] slots;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = copyOf(item);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Item cannot be null");
            }
            if (item.getType() == Material.AIR) {
                continue;
            }
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int s = 0; s < slots.length && left > 0; s++) {
                ItemStack slot = slots[s];
                if (slot != null && slot.getAmount() < max && slot.isSimilar(item)) {
                    int moved = Math.min(max - slot.getAmount(), left);
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(max, left));
                    slots[s] = put;
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftovers.put(i, rest);
            }
        }
        return leftovers;
    }

    public ItemStack[] getContents() {
        return copiesOf(slots);
    }

    public void setContents(ItemStack[] items) {
        if (items != null && items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = items != null && i < items.length ? copyOf(items[i]) : null;
        }
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    static ItemStack copyOf(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    static ItemStack[] copiesOf(ItemStack[] items) {
        ItemStack[] copies = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copies[i] = copyOf(items[i]);
        }
        return copies;
    }
}
