// Stand-in for the Bukkit server: item meta of a head, with its owner's name.
package org.bukkit.inventory.meta;

import java.util.Objects;

/**
 * A class here, while Bukkit's SkullMeta is an interface.
 */
public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) {
            return false;
        }
        this.owner = owner == null || owner.isEmpty() ? null : owner;
        return true;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(owner, ((SkullMeta) o).owner);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(owner);
    }

    @Override
    public String toString() {
        return super.toString() + "{owner=" + owner + "}";
    }
}
