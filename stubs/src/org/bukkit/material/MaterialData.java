// Stand-in for the Bukkit server: the data of a material.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final Material type;

    public MaterialData(int type) {
        this.type = Material.getMaterial(type);
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
