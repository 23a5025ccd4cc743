// Stand-in for the Bukkit server: a player known by UUID and name, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

    protected final UUID uuid;
    protected final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(uuid) != null;
    }
}
