// Stand-in for the Bukkit server: a named set of scores with a display slot.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Objective {

    final Map<String, Integer> scores = new ConcurrentHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    Objective(String name) {
        this.displayName = name;
    }

    public String getDisplayName() { return displayName; }
    /**
     * No length check; Bukkit rejects display names longer than 32 characters.
     */
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public DisplaySlot getDisplaySlot() { return displaySlot; }
    public void setDisplaySlot(DisplaySlot displaySlot) { this.displaySlot = displaySlot; }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    public Score getScore(OfflinePlayer player) {
        return getScore(player.getName());
    }
}
