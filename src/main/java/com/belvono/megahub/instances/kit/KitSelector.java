package com.belvono.megahub.instances.kit;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.Manager;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Opens the kit selecting window that allows the user to interact
 * with as they please as to what kit they want to use.
 */
public class KitSelector
{
	/**
	 * Player UUID that is using the selector, primarily used to
	 * open the inventory.
	 */
	public UUID uuid;
	
	/**
	 * The current page on the selection menu, used if more kits
	 * are available to select than can fit in the inventory at once.
	 */
	public int currentKitPage = 0;
	
	/**
	 * Which kits the player can actually select.
	 */
	public List<Kit> availableKits;
	
	/**
	 * True if current player is using the kit selector.
	 */
	public boolean open = false;
	
	/**
	 * Loads the kit list once here; selectKit refreshes it before every display.
	 */
	public KitSelector (UUID uuid)
	{
		this.uuid = uuid;
		
		availableKits = KitPVP.availableKitsForPlayer(uuid);
	}
	
	/**
	 * Updates the available kits with the most recent information
	 * for this player.
	 */
	public void updateKits ()
	{
		availableKits = KitPVP.availableKitsForPlayer(uuid);
	}
	
	/**
	 * Opens the kit selection menu.
	 */
	public void selectKit ()
	{
		// Update available kits.
		updateKits();
		
		// 36 slots are four rows of 9; kits are counted against pages of 27.
		Inventory inventory = Bukkit.createInventory(Bukkit.getPlayer(uuid), 36, ChatColor.translateAlternateColorCodes('&', Manager.getInstance().settings.selectingKitGUITitle));
		
		// Paging applies from 27 kits up. Below that every kit fits and is listed directly.
		if (!(availableKits.size() < 27))
		{
			// Integer division: 26 kits would not get here, 27 to 53 give 1, and 54 give 2. A next
			// page is offered while currentKitPage is below this.
			int pages = availableKits.size() / 27;

			if (currentKitPage < pages)
			{
				ItemStack nextPage = new ItemStack (Material.STAINED_GLASS_PANE, 1, DyeColor.GREEN.getData());
				ItemMeta nextPageMeta = nextPage.getItemMeta();
				nextPageMeta.setDisplayName(Manager.getInstance().settings.nextPage);
				nextPage.setItemMeta(nextPageMeta);
				
				inventory.setItem(35, nextPage);
			}
			
			// A previous page is offered only after the first page.
			if (currentKitPage > 0)
			{
				ItemStack prevPage = new ItemStack (Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getData());
				ItemMeta prevPageMeta = prevPage.getItemMeta();
				prevPageMeta.setDisplayName(Manager.getInstance().settings.prevPage);
				prevPage.setItemMeta(prevPageMeta);
				
				inventory.setItem(27, prevPage);
			}
		}
		
		// The current page's kits, 27 a page; below 27 kits that is every kit.
		for (Kit kit : availableKits.subList(currentKitPage * 27, Math.min(availableKits.size(), currentKitPage * 27 + 27)))
		{
			// Cloned so that setting the name and lore leaves the kit's stored display item
			// unchanged.
			ItemStack kitItem = kit.displayItem.clone();
			
			ItemMeta kitMeta = kitItem.getItemMeta();
			kitMeta.setDisplayName(kit.name);
			kitMeta.setLore(kit.kitDescription);
			kitItem.setItemMeta(kitMeta);
			
			inventory.addItem(kitItem);
		}
		
		// open is set after the inventory is shown, so the click and close listeners treat it as
		// the selector.
		Bukkit.getPlayer(uuid).openInventory(inventory);		
		open = true;
	}
}
