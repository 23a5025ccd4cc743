/*
 * Applies gameplay rules in dedicated mode or to players who are in a game. Item drops and pickups
 * are cancelled when the settings forbid them, unless the player's dev flag is set. Hunger loss is
 * cancelled when decay is disabled, or when the player has no kit yet.
 */
package com.belvono.megahub.listeners;

import com.belvono.megahub.instances.Manager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

/**
 * Class to deal with physics such as dropping items, picking up items,
 * hunger etc.
 */
public class Physics implements Listener
{	
	@EventHandler
	public void onItemDrop (PlayerDropItemEvent e)
	{
		if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).dev)
		{
			if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
			{
				// Drops are allowed only when playersCanDropItems is set.
				if (!Manager.getInstance().settings.playersCanDropItems)
				{
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onItemPickUp (PlayerPickupItemEvent e)
	{
		if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).dev)
		{
			if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
			{
				// Follows the same gating as drops, using the playerCanPickupItems setting.
				if (!Manager.getInstance().settings.playerCanPickupItems)
				{
					e.setCancelled(true);	
				}
			}
		}
	}
	
	@EventHandler
	public void onHungerChange (FoodLevelChangeEvent e)
	{
		if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).inGame)
		{
			// Check food level
			if (e.getFoodLevel() < ((Player) e.getEntity()).getFoodLevel())
			{
				// Only decreases reach this point, because the new food level is below the current
				// one; food gains always go through. Even with decay allowed, a player without a
				// kit keeps their food level.
				if (!Manager.getInstance().settings.allowHungerDecay)
				{
					e.setCancelled(true);
				}
				else
				{
					if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit == null)
					{
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerMove (PlayerMoveEvent e)
	{
		// Returns early for a player without a kit. In every case the handler leaves the move
		// event unchanged.
		if (Manager.getInstance().settings.dedicatedMode || Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
		{
			if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentKit == null)
			{
				return;
			}
		}
	}
}
