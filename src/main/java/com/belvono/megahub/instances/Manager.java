/*
 * Singleton registry of KPlayers and holder of the shared Settings. Settings is built two ticks
 * after the Manager, on the main thread, so settings is null until then. Lookups scan playerList
 * by UUID.
 */
package com.belvono.megahub.instances;

import com.belvono.megahub.KitPVP;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class Manager {

    /**
     * Created when the class first loads, which schedules the settings task, so KitPVP.plugin must
     * be set by then.
     */
    private static Manager ourInstance = new Manager();

    public static Manager getInstance() {
        return ourInstance;
    }
    public Settings settings;
    private Manager() {
        Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable() {
            @Override
            public void run() {
                settings = new Settings();
            }
        }, 2L);
    }

    public List<KPlayer> playerList = new ArrayList<>();

    public KPlayer getPlayer(UUID uuid) {
        for (KPlayer player : playerList) {
            if (player.uuid.equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /**
     * The KPlayer is built before the lobby teleport and the list add. No duplicate check is made,
     * so a second call adds another entry and getPlayer returns the first.
     */
    public void addPlayer(UUID uuid) {
        KPlayer player = new KPlayer(uuid);
        if (getInstance().settings.dedicatedMode && getInstance().settings.lobby != null) {
            Bukkit.getPlayer(uuid).teleport(getInstance().settings.lobby);
        }
        playerList.add(player);
    }

    /**
     * Saves the player's data and removes them from the player list.
     */
    public void removePlayer(UUID uuid) {
        // Saves every matching entry but removes only the last one found, and with no match
        // remove(null) leaves the list unchanged.
        KPlayer toRemove = null;
        for (KPlayer player : playerList) {
            if (player.uuid.equals(uuid)) {
                player.savePlayerData();
                toRemove = player;
            }
        }
        playerList.remove(toRemove);
    }

    /**
     * Returns null when the player is not listed or no arena name equals their currentArena,
     * including when currentArena is null.
     */
    public Arena getPlayerArena(UUID uuid) {
        for (KPlayer player : playerList) {
            if (player.uuid.equals(uuid)) {
                for (Arena arena : settings.arenas) {
                    if (arena.arenaName.equals(player.currentArena)) {
                        return arena;
                    }
                }
            }
        }
        return null;
    }
}
