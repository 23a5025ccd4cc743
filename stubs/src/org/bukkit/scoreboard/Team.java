// Stand-in for the Bukkit server: a team whose prefix and suffix are drawn around its entries.
package org.bukkit.scoreboard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Team {

    final Set<String> entries = ConcurrentHashMap.newKeySet();
    private String prefix = "", suffix = "";

    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }

    public void addPlayer(OfflinePlayer player) {
        entries.add(player.getName());
    }
}
