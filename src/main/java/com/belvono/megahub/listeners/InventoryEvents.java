/*
 * Routes clicks in the two menus that players use to join the fight. First they pick a kit in the
 * paged kit selector, then, unless spawns are random, they pick a spawn in the arena selector. The
 * state lives in each player's kitSelector.open and arenaSelector.isSelecting flags. Clicks set
 * these flags through the selectors, and closing any window clears them. Both handlers act only in
 * dedicated mode or for players who are in a game. Every click made while either menu is open is
 * cancelled, so menu icons can't be taken out.
 */
package com.belvono.megahub.listeners;

import com.belvono.megahub.instances.ArenaSpawn;
import com.belvono.megahub.instances.KPlayer;
import com.belvono.megahub.instances.Manager;
import com.belvono.megahub.instances.kit.Kit;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Junction point for all clickables and inventory-related events.
 */
public class InventoryEvents implements Listener
{	
	@EventHandler (priority=EventPriority.HIGHEST)
	public void onInventoryClick (InventoryClickEvent e)
	{
		// Make sure this is actually meant to be used.
		if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getWhoClicked().getUniqueId()).inGame)
		{
			// Kit Selection
			if (Manager.getInstance().getPlayer(e.getWhoClicked().getUniqueId()).kitSelector.open)
			{
				// Move through the pages.
				if (!(e.getCurrentItem() == null))
				{
					// Page arrows are glass panes told apart only by their display name, which
					// must equal the prevPage or nextPage setting. Calling equals on the setting
					// means a pane with no display name simply matches neither.
					if (e.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE))
					{
						if (Manager.getInstance().settings.prevPage.equals(e.getCurrentItem().getItemMeta().getDisplayName()))
						{
							// Go to previous page
							for (KPlayer player : Manager.getInstance().playerList)
							{
								if (player.uuid.equals(e.getWhoClicked().getUniqueId()))
								{
									// selectKit draws the previous-page pane only when
									// currentKitPage > 0, so this click can't take the page below
									// 0.
									player.kitSelector.currentKitPage--;
									// selectKit opens the new page's window and only then sets
									// open back to true. The close event fired for the old window
									// clears open, and this order keeps the selector marked open
									// afterwards.
									player.kitSelector.selectKit();
									break;
								}
							}
						}
						else if (Manager.getInstance().settings.nextPage.equals(e.getCurrentItem().getItemMeta().getDisplayName()))
						{
							// Go to next page
							for (KPlayer player : Manager.getInstance().playerList)
							{
								if (player.uuid.equals(e.getWhoClicked().getUniqueId()))
								{
									player.kitSelector.currentKitPage++;
									player.kitSelector.selectKit();
									break;
								}
							}
						}
					}
				}
				
				// Check which item was clicked
				if (!(e.getCurrentItem() == null))
				{
					for (Kit kit : Manager.getInstance().getPlayer(e.getWhoClicked().getUniqueId()).kitSelector.availableKits)
					{
						// Kits are matched first by the material of their display item and then by
						// display name. Two kits that share a material are therefore told apart by
						// name alone.
						if (e.getCurrentItem().getType().equals(kit.displayItem.getType()))
						{
							if (!(e.getCurrentItem() == null) && e.getCurrentItem().hasItemMeta() && !(kit.name == null))
							{
								if (!(e.getCurrentItem().getItemMeta().getDisplayName() == null))
								{
									if (e.getCurrentItem().getItemMeta().getDisplayName().equals(kit.name))
									{
										// Give kit and get/set location.
										for (KPlayer player : Manager.getInstance().playerList)
										{
											if (player.uuid.equals(e.getWhoClicked().getUniqueId()))
											{
												// The spawn-selection branch below equips
												// currentKit, so it must be set before the arena
												// selector is opened.
												player.currentKit = kit;

												if (Manager.getInstance().settings.randomSpawnSelection)
												{
													// Random (server or arena, check mode) spawn used
													if (Manager.getInstance().settings.dedicatedMode)
													{
														Random random = new Random();
														// The spawn is picked uniformly by index: with 3
														// spawns, nextInt(3) yields 0, 1 or 2. With an empty
														// spawn list, nextInt(0) throws
														// IllegalArgumentException, so the player is not
														// teleported and gets no kit.
														e.getWhoClicked().teleport(Manager.getInstance().settings.arenaSpawns.get(random.nextInt(Manager.getInstance().settings.arenaSpawns.size())).location);
														kit.wearKit(player.uuid);
													}
													else
													{
														Random random = new Random();
														e.getWhoClicked().teleport(Manager.getInstance().getPlayerArena(player.uuid).spawns.get(random.nextInt(Manager.getInstance().getPlayerArena(player.uuid).spawns.size())).location);
														kit.wearKit(player.uuid);
													}
													e.getWhoClicked().closeInventory();
												}
												else
												{
													// Choose which spawn.
													e.getWhoClicked().closeInventory();
													// The window is closed before the arena selector's
													// view is opened.
													player.arenaSelector.openView();
												}
												
												player.kitSelector.open = false;
												
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				
				// The click is cancelled here whether or not anything was matched.
				e.setCancelled(true);
			}
			
			// Spawn Selection
			if (Manager.getInstance().getPlayer(e.getWhoClicked().getUniqueId()).arenaSelector.isSelecting)
			{
				if (!(e.getCurrentItem() == null))
				{
					for (KPlayer kPlayer : Manager.getInstance().playerList)
					{
						if (kPlayer.uuid.equals(e.getWhoClicked().getUniqueId()))
						{	
							if (Manager.getInstance().settings.dedicatedMode)
							{
								for (ArenaSpawn arenaSpawn : Manager.getInstance().settings.arenaSpawns)
								{
									// Spawns are matched by material, then by name. The stored
									// name holds '&' colour codes, so it is translated before it
									// is compared with the shown display name.
									if (e.getCurrentItem().getType().equals(arenaSpawn.displayItem))
									{
										if (ChatColor.translateAlternateColorCodes('&', arenaSpawn.name).equals(e.getCurrentItem().getItemMeta().getDisplayName()))
										{
											e.getWhoClicked().teleport(arenaSpawn.location);

											// Equips the kit chosen earlier in the kit selector.
											kPlayer.currentKit.wearKit(kPlayer.uuid);
											e.getWhoClicked().closeInventory();
										}
									}
								}
								
								// Stops after this player's entry. Every spawn whose material and
								// name match the click is handled before the break.
								break;
							}
							else
							{
								// Match name with all spawns in current arena
								for (ArenaSpawn arenaSpawn : Manager.getInstance().getPlayerArena(e.getWhoClicked().getUniqueId()).spawns)
								{
									if (e.getCurrentItem().getType().equals(arenaSpawn.displayItem))
									{
										if (ChatColor.translateAlternateColorCodes('&', arenaSpawn.name).equals(e.getCurrentItem().getItemMeta().getDisplayName()))
										{
											e.getWhoClicked().teleport(arenaSpawn.location);

											kPlayer.currentKit.wearKit(kPlayer.uuid);
											e.getWhoClicked().closeInventory();
										}
									}
								}
								
								break;
							}
						}
					}
				}
				
				// As in the kit selector, spawn items cannot be taken out.
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Clears the flags whenever the player closes any window while a flag is set, since the window
	 * itself is not checked. This keeps later clicks in ordinary inventories from being treated as
	 * menu clicks.
	 */
	@EventHandler
	public void onInventoryClose (InventoryCloseEvent e)
	{
		// Make sure this is actually meant to be used.
		if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
		{
			// Kit Selector
			if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).kitSelector.open)
			{
				for (KPlayer player : Manager.getInstance().playerList)
				{
					if (player.uuid.equals(e.getPlayer().getUniqueId()))
					{
						player.kitSelector.open = false;
						break;
					}
				}
			}
			
			// Spawn Selection
			if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).arenaSelector.isSelecting)
			{
				for (KPlayer player : Manager.getInstance().playerList)
				{
					if (player.uuid.equals(e.getPlayer().getUniqueId()))
					{
						player.arenaSelector.isSelecting = false;
						break;
					}
				}
			}
		}
	}
}
