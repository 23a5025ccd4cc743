package com.belvono.megahub.instances.kit;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Class to manage editing of Kits.  When opened, saves the contents
 * of the desired editor and sets respective ones to the kit's.  When
 * the GUI is closed, the kit is saved and the opener's inventory/armor
 * slots are restored.
 */
public class KitEditor
{
	/**
	 * Saved previous inventory to keep someone's kit safe while
	 * editing.  After editing, the inventory is reset to what it
	 * was before modifications.
	 */
	public ItemStack [] prevInventoryContents;
	
	/**
	 * Armor contents saved to keep safe. Helmet first, boots last.
	 */
	public ItemStack prevHelmet;
	public ItemStack prevChestplate;
	public ItemStack prevLeggings;
	public ItemStack prevBoots;
	
	/**
	 * The kit that is being edited.
	 */
	public Kit kitToEdit;
	
	public KitEditor (Kit kit)
	{
		kitToEdit = kit;
	}
	
	/**
	 * To prevent multiple instances of saving and setting the player's
	 * inventories.
	 */
	public boolean isEditing = false;
	public boolean newKit = false;

	/**
	 * Swaps the player's own gear for the kit's. Does nothing while an edit is already open, so
	 * the saved gear is never overwritten by kit items.
	 */
	public void openKitEditor (UUID uuid)
	{
		if (!isEditing)
		{
			isEditing = true;
			
			Player player = Bukkit.getPlayer(uuid);

			// Save inventory.
			prevHelmet = player.getInventory().getHelmet();
			prevChestplate = player.getInventory().getChestplate();
			prevLeggings = player.getInventory().getLeggings();
			prevBoots = player.getInventory().getBoots();
			prevInventoryContents = player.getInventory().getContents();

			// Cleared before the kit goes on, so the edit starts from the kit's items only.
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);

			// A new kit starts from an empty inventory.
			if (!newKit)
			{
				// Put the existing kit on the player for editing
				kitToEdit.wearKit(uuid);
			}
		}
	}

	/**
	 * Expects openKitEditor to have run first, since the player is restored from the fields that
	 * method filled.
	 */
	public void closeKitEditor (UUID uuid)
	{		
		Player player = Bukkit.getPlayer(uuid);
		
		// Save kit
		kitToEdit.boots = player.getInventory().getBoots();
		kitToEdit.leggings = player.getInventory().getLeggings();
		kitToEdit.chestplate = player.getInventory().getChestplate();
		kitToEdit.helmet = player.getInventory().getHelmet();	
		
		// Rebuilt on every close, so items removed during editing drop out of the kit.
		kitToEdit.inventoryContents.clear();
		for (ItemStack item : player.getInventory().getContents())
		{
			// Empty slots come back as null or AIR; skipping both keeps only real items.
			if (!(item == null) && !item.getType().equals(Material.AIR))
			{
				Item i = new Item();
				i.item = item;
				
				kitToEdit.inventoryContents.add(i);
			}
		}

		kitToEdit.saveKit();

		// Emptied first so no kit items stay mixed in with the restored gear.
		player.getInventory().clear();
		player.getInventory().setArmorContents(null);

		// Set player inventory to saved previous
		player.getInventory().setHelmet(prevHelmet);
		player.getInventory().setChestplate(prevChestplate);
		player.getInventory().setLeggings(prevLeggings);
		player.getInventory().setBoots(prevBoots);
		player.getInventory().setContents(prevInventoryContents);

		// Lets the next openKitEditor save the player's gear again.
		isEditing = false;
	}


}
