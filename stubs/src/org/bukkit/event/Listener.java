// Stand-in for the Bukkit server: a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
