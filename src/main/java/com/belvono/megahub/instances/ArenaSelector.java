/*
 * Builds and opens a chest inventory that shows arena spawns as items to one player, known by
 * UUID. openView sets isSelecting and fills a new view each call. In dedicated mode it uses
 * settings.arenaSpawns, and otherwise the spawns of the arena whose name matches the player's
 * currentArena. It then opens the view.
 */
package com.belvono.megahub.instances;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ArenaSelector {

    public UUID uuid;
    public Inventory view;
    public boolean isSelecting = false;


    public ArenaSelector(UUID uuid) {
        this.uuid = uuid;
    }

    public void openView() {
        isSelecting = true;
        // Fifty-four slots give six rows of nine, and addItem fills the first free slot each time,
        // so spawns keep their list order and any beyond 54 are left out.
        view = Bukkit.createInventory(Bukkit.getPlayer(uuid), 54, ChatColor.GREEN + "" + ChatColor.BOLD + "Arenas");
        if (Manager.getInstance().settings.dedicatedMode) {
            for (ArenaSpawn arenaSpawn : Manager.getInstance().settings.arenaSpawns) {
                // Each spawn becomes one item of its displayItem material, named with its &-coded
                // name when one is set and left with the default item name otherwise.
                ItemStack item = new ItemStack(arenaSpawn.displayItem);
                if (arenaSpawn.name != null) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', arenaSpawn.name));
                    item.setItemMeta(meta);
                }
                view.addItem(item);
            }
        } else {
            for (ArenaSpawn arenaSpawn : Manager.getInstance().getPlayerArena(uuid).spawns) {
                ItemStack item = new ItemStack(arenaSpawn.displayItem);
                if (arenaSpawn.name != null) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', arenaSpawn.name));
                    item.setItemMeta(meta);
                }
                view.addItem(item);
            }
        }
        // Bukkit.getPlayer resolves only online players, so this expects the player to be online.
        Bukkit.getPlayer(uuid).openInventory(view);
    }
}
