// Stand-in for the Bukkit server: an online player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

import standin.Server;

public class Player extends OfflinePlayer implements Entity, CommandSender, InventoryHolder {

    private final Server server;
    private final boolean op;
    private Location location;
    private double health = 20, maxHealth = 20;
    private int foodLevel = 20;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private Inventory openInventory;
    private Scoreboard scoreboard;
    public Player killer;
    public boolean dead;

    public Player(Server server, String name, boolean op, Location location) {
        super(Server.uuidOf(name), name);
        this.server = server;
        this.op = op;
        this.location = location;
    }

    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean hasPermission(String permission) {
        // Every permission follows op status here; Bukkit also grants non-op defaults and
        // attachment permissions, and can deny ops a permission whose default is false.
        return op;
    }

    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        // Health 0 leaves dead false here, while Bukkit's setHealth(0) kills the player.
        this.health = health;
    }

    public double getMaxHealth() { return maxHealth; }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean isDead() { return dead; }
    public Player getKiller() { return killer; }
    public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void updateInventory() { }
    public Inventory getOpenInventory() { return openInventory; }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.call(new InventoryCloseEvent(this));
            openInventory = null;
        }
    }

    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
}
