package com.belvono.megahub.listeners;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.KPlayer;
import com.belvono.megahub.instances.Manager;
import com.belvono.megahub.instances.kit.Kit;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Event for when players join and quit the server.
 */
public class JQEvents implements Listener
{	
	/**
	 * Load the player up when joining and, depending on the settings,
	 * open the kit selector or give the forced kit.
	 * 
	 * @param e PlayerJoinEvent
	 */
	@EventHandler
	public void onPlayerJoin (final PlayerJoinEvent e)
	{
		// Add to list
		Manager.getInstance().addPlayer(e.getPlayer().getUniqueId());
		
		// Open the selector when kits aren't auto-selected and no forced kit exists, as on
		// respawn and on joining an arena.
		if (!Manager.getInstance().settings.autoSelectKit && !KitPVP.kitExists(Manager.getInstance().settings.kitToForce))
		{
			// Runs 5 ticks after the join. The task opens the selector only in dedicated mode.
			Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable()
			{
				public void run()
				{
					if (Manager.getInstance().settings.dedicatedMode)
					{
						for (KPlayer player : Manager.getInstance().playerList)
						{
							if (player.uuid.equals(e.getPlayer().getUniqueId()))
							{
								player.kitSelector.selectKit();
							}
						}
					}
				}
			}, 5L);
		}
		else if (Manager.getInstance().settings.dedicatedMode && KitPVP.kitExists(Manager.getInstance().settings.kitToForce))
		{
			// Reached in dedicated mode when the forced kit exists; outside it, the kit is given on
			// joining an arena. No delay is given, so this runs on a later tick.
			Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable()
			{
				public void run()
				{
					for (Kit kit : KitPVP.availableKits)
					{
						// kitToForce is compared with the kit name after replaceColourInString.
						if (KitPVP.replaceColourInString(kit.name).equals(Manager.getInstance().settings.kitToForce))
						{
							// Kit found, give player items and then teleport
							kit.wearKit(e.getPlayer().getUniqueId());
							
							if (Manager.getInstance().settings.dedicatedMode)
							{									
								if (Manager.getInstance().settings.randomSpawnSelection)
								{
								    Random random = new Random();
									// arenaSpawns must not be empty, as nextInt(0) throws.
									e.getPlayer().teleport(Manager.getInstance().settings.arenaSpawns.get(random.nextInt(Manager.getInstance().settings.arenaSpawns.size())).location);
								}
								else
								{
									// Opens the spawn picker 5 ticks later.
									Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable ()
									{
										public void run()
										{
											for (KPlayer player : Manager.getInstance().playerList)
											{
												if (player.uuid.equals(e.getPlayer().getUniqueId()))
												{
													player.arenaSelector.openView();
												}
											}
										}
									}, 5L);
								}
							}
							
							for (KPlayer player : Manager.getInstance().playerList)
							{
								if (player.uuid.equals(e.getPlayer().getUniqueId()))
								{
									// Recorded so the spawn selector can equip this kit once a
									// spawn is picked.
									player.currentKit = kit;
								}
							}
							
							break;
						}
					}
				}
			});
		}

		// To be safe, clear the player's inventory.
		if (Manager.getInstance().settings.dedicatedMode)
		{
			// Runs before either scheduled task, so a kit given on join goes into an empty
			// inventory.
			e.getPlayer().getInventory().clear();
			e.getPlayer().getInventory().setArmorContents(null);
		}
	}
	
	/**
	 * Resets and restores a player who quits while in an arena,
	 * then removes them from the list.
	 * 
	 * @param e PlayerQuitEvent
	 */
	@EventHandler
	public void onPlayerQuit (PlayerQuitEvent e)
	{
		// Only needed outside dedicated mode, for players still in an arena.
		if (!Manager.getInstance().settings.dedicatedMode && Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
		{
			// Reset all nessesary variables. :>
			for (KPlayer p : Manager.getInstance().playerList)
			{
				if (p.uuid.equals(e.getPlayer().getUniqueId()))
				{
					// Arena, kit, streak and inGame are all reset before savePlayerData is called.
					p.currentArena = null;
					p.currentKit = null;
					p.currentStreak = 0;
					p.inGame = false;
					
					// Save to file, so stats/data is maintained.
					p.savePlayerData();
					
					// Restore previous items.
					e.getPlayer().getInventory().clear();
					// Armour is emptied before the items stored in KPlayer are put back.
					e.getPlayer().getInventory().setArmorContents(null);
					e.getPlayer().getInventory().setHelmet(p.prevHelmet);
					e.getPlayer().getInventory().setChestplate(p.prevChestplate);
					e.getPlayer().getInventory().setLeggings(p.prevLeggings);
					e.getPlayer().getInventory().setBoots(p.prevBoots);
					e.getPlayer().getInventory().setContents(p.prevInventoryContents);
					
					break;
				}
			}
		}		
		
		// Remove from list
		Manager.getInstance().removePlayer(e.getPlayer().getUniqueId());
	}
}
