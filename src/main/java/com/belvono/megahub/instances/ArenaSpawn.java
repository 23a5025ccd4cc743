/*
 * Data for one spawn choice: where it is, an &-coded label and its icon material.
 */
package com.belvono.megahub.instances;

import org.bukkit.Location;
import org.bukkit.Material;

public class ArenaSpawn {

    public Location location = null;
    public String name = null;
    public Material displayItem = null;
}
