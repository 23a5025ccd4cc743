// Stand-in for the Bukkit server: an RGB colour, as used for leather armour.
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        check("red", red);
        check("green", green);
        check("blue", blue);
        return new Color(red, green, blue);
    }

    private static void check(String part, int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException(part + " is not between 0-255: " + value);
        }
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) {
            return false;
        }
        Color c = (Color) o;
        return red == c.red && green == c.green && blue == c.blue;
    }

    @Override
    public int hashCode() {
        // This stub packs the channels into 0xRRGGBB, so red 1, green 2, blue 3 hashes to
        // 0x010203; Bukkit's Color also XORs in the class's hash code.
        return (red << 16) | (green << 8) | blue;
    }

    @Override
    public String toString() {
        return "Color[red=" + red + ", green=" + green + ", blue=" + blue + "]";
    }
}
