/*
 * Stops players from changing blocks: both handlers cancel block breaks and places, but a player
 * whose dev flag is set is never checked, and devMode also exempts a player at the final step. In
 * dedicated mode every other edit is cancelled wherever it happens. Outside it, only edits inside
 * the box spanned by the two corner points of the player's current arena are cancelled. Players
 * with no arena, or an empty arena name, are left alone, as is everyone when no arenas are
 * configured. The two handlers run the same checks in the same order.
 */
package com.belvono.megahub.listeners;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.Manager;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Event to handle block breaking/placing.
 */
public class BlockEvents implements Listener
{	
	@EventHandler
	public void onBlockBreak (BlockBreakEvent e)
	{
		if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).dev)
		{
			if (!Manager.getInstance().settings.dedicatedMode)
			{
				// With no arenas configured, nothing is protected outside dedicated mode.
				if (Manager.getInstance().settings.arenas.size() > 0)
				{
					if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena != null)
					{
						// A null arena is tested first because calling length() on it would throw;
						// an empty name counts as not being in an arena.
						if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena.length() > 0)
						{
							// Looks the arena up by the player's current arena name and gathers
							// the blocks between its p1 and p2 corners. The event's block is then
							// tested for membership in that list.
							List<Block> blocks = KitPVP.blocksFromTwoPoints(Manager.getInstance().settings.getArena(Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena).p1, Manager.getInstance().settings.getArena(Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena).p2);
							
							if (blocks.contains(e.getBlock()))
							{
								// Block is within selected region, cancel the event
								if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).devMode)
								{
									e.setCancelled(true);
								}
							}
						}
					}
				}
			}
			else
			{
				// Dedicated mode cancels the edit without any location check.
				if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).devMode)
				{
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * Runs the same checks as onBlockBreak, applied to placed blocks. A change to one handler
	 * needs the matching change in the other to keep them in step.
	 */
	@EventHandler
	public void onBlockPlace (BlockPlaceEvent e)
	{
		if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).dev)
		{
			if (!Manager.getInstance().settings.dedicatedMode)
			{
				if (Manager.getInstance().settings.arenas.size() > 0)
				{
					if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena != null)
					{
						if (Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena.length() > 0)
						{
							List<Block> blocks = KitPVP.blocksFromTwoPoints(Manager.getInstance().settings.getArena(Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena).p1, Manager.getInstance().settings.getArena(Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).currentArena).p2);
							
							if (blocks.contains(e.getBlock()))
							{
								// Block is within selected region, cancel the event
								if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).devMode)
								{
									e.setCancelled(true);
								}
							}
						}
					}
				}
			}
			else
			{
				if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).devMode)
				{
					e.setCancelled(true);
				}
			}
		}
	}
}
