// Stand-in for the Bukkit server: anything that can be damaged; only players here.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

    UUID getUniqueId();
}
