/*
 * Plain data holder for one arena, found by arenaName and listing the spawns ArenaSelector shows.
 */
package com.belvono.megahub.instances;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Arena {

    public String arenaName;
    public Location p1;
    public Location p2;
    public Location lobbyLocation;

    public List<ArenaSpawn> spawns = new ArrayList<>();
}
