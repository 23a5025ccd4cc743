// Stand-in for the Bukkit server: something that owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
