/*
 * Entry point of the plugin. On enable it stores itself and the scoreboard manager in static
 * fields and starts the Manager singleton. It then loads each .yml file under the data folder's
 * kits directory into availableKits, sorted by file name, binds the kitpvp command and registers
 * five listeners. The static helpers serve the rest of the plugin: kitExists and
 * availableKitsForPlayer query the loaded kit list, addColour and replaceColourInString convert
 * between '&' codes and colour characters, and blocksFromTwoPoints lists a box of blocks.
 */
package com.belvono.megahub;

import com.belvono.megahub.instances.KPlayer;
import com.belvono.megahub.instances.Manager;
import com.belvono.megahub.instances.kit.Kit;
import com.belvono.megahub.listeners.BlockEvents;
import com.belvono.megahub.listeners.InventoryEvents;
import com.belvono.megahub.listeners.JQEvents;
import com.belvono.megahub.listeners.Physics;
import com.belvono.megahub.listeners.PlayerKill;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class KitPVP extends JavaPlugin {

    /**
     * Shared handle so other classes reach the plugin without having it passed in; it is null
     * until onEnable runs.
     */
    public static KitPVP plugin;
    public static ScoreboardManager scoreboardManager;
    /**
     * Filled only in onEnable. Its order is the order availableKitsForPlayer returns kits in,
     * which the kit menus show.
     */
    public static List<Kit> availableKits = new ArrayList<>();

    @Override
    public void onEnable() {
        plugin = this;
        scoreboardManager = Bukkit.getScoreboardManager();
        // Settings are loaded two ticks after the manager starts.
        Manager.getInstance();

        // listFiles returns null when the kits folder does not exist or is not a directory, hence
        // the check below; no kits are loaded in that case.
        File[] kitFiles = new File(getDataFolder(), "kits").listFiles((dir, name) -> name.endsWith(".yml"));
        if (kitFiles != null) {
            // File sorts by path name, so kits load alphabetically by file name: Knight.yml comes
            // before Medic.yml, and K10.yml before K37.yml.
            Arrays.sort(kitFiles);
            for (File file : kitFiles) {
                availableKits.add(new Kit(file));
            }
        }

        // Fully qualified because the command class has the same simple name as this plugin class.
        getCommand("kitpvp").setExecutor(new com.belvono.megahub.commands.KitPVP());
        Bukkit.getPluginManager().registerEvents(new BlockEvents(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryEvents(), this);
        Bukkit.getPluginManager().registerEvents(new JQEvents(), this);
        Bukkit.getPluginManager().registerEvents(new Physics(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerKill(), this);
    }

    /**
     * The match is exact and case-sensitive, made after colour characters are turned back into '&'
     * codes. A coloured kit is therefore found by its '&' form, such as &2Ranger. An empty kit
     * list gives false.
     */
    public static boolean kitExists(String name) {
        for (Kit kit : availableKits) {
            if (replaceColourInString(kit.name).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The kits a player may choose: no permission or one the player has, a rank at most the
     * player's, and the player's rank not excluded.
     */
    public static List<Kit> availableKitsForPlayer(UUID uuid) {
        // Both the player and its KPlayer are dereferenced in the loop, so the player must be
        // online and known to the Manager.
        Player player = Bukkit.getPlayer(uuid);
        KPlayer kPlayer = Manager.getInstance().getPlayer(uuid);
        List<Kit> kits = new ArrayList<>();
        for (Kit kit : availableKits) {
            // Example: a player of rank 0 gets a rank 0 kit but not a rank 1 kit. A player of rank
            // 1 gets the rank 1 kit but not a kit whose excludedRanks holds 1. A kit with a
            // permission is only kept for a player who has it.
            if ((kit.permission == null || player.hasPermission(kit.permission)) && kit.rank <= kPlayer.rank && !kit.excludedRanks.contains(kPlayer.rank)) {
                kits.add(kit);
            }
        }
        return kits;
    }

    /**
     * A null input gives null. Otherwise each '&' followed by a valid colour or format code
     * becomes the colour character, so "&4KitPVP" turns into red KitPVP.
     */
    public static String addColour(String string) {
        if (string == null) {
            return null;
        }
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    /**
     * Builds a new list and colours each element in order. A null list gives null, and a null
     * element stays null.
     */
    public static List<String> addColour(List<String> strings) {
        if (strings == null) {
            return null;
        }
        List<String> coloured = new ArrayList<>();
        for (String string : strings) {
            coloured.add(addColour(string));
        }
        return coloured;
    }

    /**
     * Colours back to '&' codes, the form kit files hold.
     */
    public static String replaceColourInString(String string) {
        if (string == null) {
            return null;
        }
        // Rewrites every colour character, so addColour followed by this gives back "&cWarrior"
        // unchanged.
        return string.replace(ChatColor.COLOR_CHAR, '&');
    }

    public static List<String> replaceColourInStringList(List<String> strings) {
        if (strings == null) {
            return null;
        }
        List<String> replaced = new ArrayList<>();
        for (String string : strings) {
            replaced.add(replaceColourInString(string));
        }
        return replaced;
    }

    /**
     * Every block of the box between the two corners, both included, in the first corner's world.
     */
    public static List<Block> blocksFromTwoPoints(Location loc1, Location loc2) {
        // Example: corners 10 64 10 and 30 80 30 give 21 x 17 x 21 = 7497 blocks, listed with x
        // outermost and z innermost. Because of min and max, the order of the corners does not
        // matter.
        List<Block> blocks = new ArrayList<>();
        for (int x = Math.min(loc1.getBlockX(), loc2.getBlockX()); x <= Math.max(loc1.getBlockX(), loc2.getBlockX()); x++) {
            for (int y = Math.min(loc1.getBlockY(), loc2.getBlockY()); y <= Math.max(loc1.getBlockY(), loc2.getBlockY()); y++) {
                for (int z = Math.min(loc1.getBlockZ(), loc2.getBlockZ()); z <= Math.max(loc1.getBlockZ(), loc2.getBlockZ()); z++) {
                    // Only loc1's world is read; loc2 adds nothing but its coordinates.
                    blocks.add(loc1.getWorld().getBlockAt(x, y, z));
                }
            }
        }
        return blocks;
    }
}
