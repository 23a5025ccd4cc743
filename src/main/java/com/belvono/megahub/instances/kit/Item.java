package com.belvono.megahub.instances.kit;

import org.bukkit.inventory.ItemStack;

/**
 * Contains an item and its metadata for storage during kit saving.
 * Easier to use items as such to save ItemMeta and Enchantment-related
 * data.
 */
public class Item
{
	/**
	 * Holds the whole stack, so item meta and enchantments are kept along with the item.
	 */
	public ItemStack item;
}
