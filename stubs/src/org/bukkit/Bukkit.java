// Stand-in for the Bukkit server: static access to the one running server.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.Server;

public final class Bukkit {

    public static Server server;

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static World getWorld(String name) {
        for (World world : server.worlds) {
            // Names compare case-sensitively here, unlike Bukkit, whose server looks worlds up by
            // lower-cased name.
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public static Player getPlayer(UUID uuid) {
        return server.online.get(uuid);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        return player != null ? player : new OfflinePlayer(uuid, server.names.get(uuid));
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        for (Player player : server.online.values()) {
            // Bukkit ignores case when finding an online player by name; this stub does not.
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return new OfflinePlayer(Server.uuidOf(name), name);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.scoreboardManager;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
