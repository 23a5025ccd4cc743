// Stand-in for the Bukkit server: item meta of leather armour, with its colour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

/**
 * A class here, while Bukkit's LeatherArmorMeta is an interface.
 */
public class LeatherArmorMeta extends ItemMeta {
    private static final Color DEFAULT_COLOR = Color.fromRGB(0xA0, 0x65, 0x40);

    private Color color = DEFAULT_COLOR;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color == null ? DEFAULT_COLOR : color;
    }

    @Override
    public LeatherArmorMeta clone() {
        return (LeatherArmorMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color.equals(((LeatherArmorMeta) o).color);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + color.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + "{color=" + color + "}";
    }
}
