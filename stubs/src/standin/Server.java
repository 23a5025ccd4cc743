// Stand-in for the Bukkit server: the server itself, its console, and the plugin loader.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final List<World> worlds = new ArrayList<>();
    public final Map<UUID, Player> online = new ConcurrentHashMap<>();
    public final Map<UUID, String> names = new ConcurrentHashMap<>();
    private final Map<UUID, Player> quit = new HashMap<>();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final ScoreboardManager scoreboardManager = new ScoreboardManager();
    public final PluginManager pluginManager = new PluginManager();
    public final PrintStream out;
    private final File folder;
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[CONSOLE] " + ChatColor.stripColor(message));
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        worlds.add(new World("world"));
        Bukkit.server = this;
    }

    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            // Plugins load in sorted file-name order; a real server orders them by the depend and
            // softdepend entries of plugin.yml.
            Arrays.sort(jars);
            for (File jar : jars) {
                server.load(jar);
            }
        }
        server.tick(20);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.line(line);
        }
        if (line != null) {
            server.print("> stop");
        }
        server.stop();
    }

    public void print(String text) {
        out.println(text);
    }

    // Reads plugin.yml of a jar or classes folder, loads its main class in a class loader of its own, and enables it.
    @SuppressWarnings("unchecked")
    public void load(File source) throws Exception {
        // Looks in the plugin's own classes first and falls back to the server's, the reverse of
        // the parent-first order Bukkit's plugin loader inherits from URLClassLoader.
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null) {
                        try {
                            loaded = findClass(name);
                        } catch (ClassNotFoundException e) {
                            return super.loadClass(name, resolve);
                        }
                    }
                    return loaded;
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String command : declared.keySet()) {
                // All plugins share one command map, so a plugin's getCommand also finds other
                // plugins' commands, and a later plugin declaring the same name replaces the
                // earlier entry; Bukkit registers them per plugin, with fallback prefixes for
                // clashes.
                commands.put(command.toLowerCase(), new Command(command));
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        print("[" + name + "] Enabling " + name + " v" + description.get("version"));
        try {
            plugin.onEnable();
            plugins.add(plugin);
            print("[" + name + "] " + name + " is enabled");
        } catch (Throwable e) {
            print("Error occurred while enabling " + name);
            e.printStackTrace(out);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void stop() {
        // Plugins are disabled in load order and an exception from onDisable is not caught; a real
        // server disables them in reverse order and logs such errors.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        print("Server stopped");
    }

    // Hands the event to the listeners; a cancellable one says whether it was cancelled.
    public boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event instanceof Cancellable cancellable) {
            print(event.getEventName() + ": " + (cancellable.isCancelled() ? "cancelled" : "allowed"));
            return !cancellable.isCancelled();
        }
        return true;
    }

    public void line(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        print("> " + line);
        try {
            handle(line.split("\\s+"));
        } catch (RuntimeException e) {
            print("Could not do '" + line + "': " + e);
        }
        // Time only moves here and at startup, twenty ticks per input line, while a real server
        // ticks twenty times a second on its own.
        tick(20);
    }

    private void handle(String[] w) {
        if (w[0].startsWith("/")) {
            command(console, w, 0);
            return;
        }
        if (w.length > 1 && w[1].startsWith("/")) {
            command(player(w[0]), w, 1);
            return;
        }
        if (w[0].equals("join")) {
            Player player = new Player(this, w[1], w.length > 2 && w[2].equals("op"), worlds.get(0).getSpawnLocation());
            Player before = quit.remove(player.getUniqueId());
            if (before != null) {
                player.teleport(before.getLocation());
                player.setMaxHealth(before.getMaxHealth());
                player.setHealth(before.getHealth());
                player.setFoodLevel(before.getFoodLevel());
                player.getInventory().setContents(before.getInventory().getContents());
                player.getInventory().setArmorContents(before.getInventory().getArmorContents());
            }
            online.put(player.getUniqueId(), player);
            names.put(player.getUniqueId(), player.getName());
            print(player.getName() + " joined the game");
            call(new PlayerJoinEvent(player));
            return;
        }
        Player player = player(w[1]);
        PlayerInventory inventory = player.getInventory();
        switch (w[0]) {
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                online.remove(player.getUniqueId());
                quit.put(player.getUniqueId(), player);
                print(player.getName() + " left the game");
            }
            case "tp" -> player.teleport(new Location(worlds.get(0), num(w[2]), num(w[3]), num(w[4])));
            case "hold" -> inventory.setItemInHand(item(w, 2));
            case "give" -> inventory.addItem(item(w, 2));
            case "wear" -> {
                ItemStack item = item(w, 2);
                String type = item.getType().name();
                if (type.endsWith("HELMET")) inventory.setHelmet(item);
                else if (type.endsWith("CHESTPLATE")) inventory.setChestplate(item);
                else if (type.endsWith("LEGGINGS")) inventory.setLeggings(item);
                else if (type.endsWith("BOOTS")) inventory.setBoots(item);
                else print("Not armour: " + type);
            }
            case "click" -> {
                Inventory view = player.getOpenInventory() != null ? player.getOpenInventory() : inventory;
                call(new InventoryClickEvent(player, view, Integer.parseInt(w[2])));
            }
            case "close" -> player.closeInventory();
            case "break" -> call(new BlockBreakEvent(worlds.get(0).getBlockAt((int) num(w[2]), (int) num(w[3]), (int) num(w[4])), player));
            case "place" -> call(new BlockPlaceEvent(worlds.get(0).getBlockAt((int) num(w[2]), (int) num(w[3]), (int) num(w[4])), player));
            case "drop" -> {
                if (call(new PlayerDropItemEvent(player))) {
                    // The held item simply disappears; a real server throws it into the world as
                    // an item entity.
                    inventory.setItemInHand(null);
                }
            }
            case "pickup" -> {
                if (call(new PlayerPickupItemEvent(player))) {
                    inventory.addItem(item(w, 2));
                }
            }
            case "food" -> {
                int level = Integer.parseInt(w[2]);
                if (call(new FoodLevelChangeEvent(player, level))) {
                    player.setFoodLevel(level);
                }
            }
            case "damage" -> {
                double amount = num(w[3]);
                // The amount never enters the event, so a listener cannot change the damage as
                // setDamage allows on a real server; only cancelling has an effect.
                if (call(new EntityDamageEvent(player, DamageCause.valueOf(w[2].toUpperCase())))) {
                    hurt(player, amount, null);
                }
            }
            case "hit" -> {
                Player victim = player(w[2]);
                double amount = num(w[3]);
                if (call(new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK))) {
                    hurt(victim, amount, player);
                }
            }
            case "look" -> look(player);
            default -> print("Unknown line: " + String.join(" ", w));
        }
    }

    private void command(CommandSender sender, String[] w, int at) {
        String label = w[at].substring(1);
        Command command = commands.get(label.toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(w, at + 1, w.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
    }

    private void hurt(Player player, double amount, Player killer) {
        player.setHealth(Math.max(0, player.getHealth() - amount));
        if (player.getHealth() > 0) {
            return;
        }
        player.dead = true;
        player.killer = killer;
        PlayerInventory inventory = player.getInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) {
            if (item != null) drops.add(item);
        }
        for (ItemStack item : inventory.getArmorContents()) {
            if (item != null) drops.add(item);
        }
        String message = player.getName() + (killer != null ? " was slain by " + killer.getName() : " died");
        PlayerDeathEvent death = new PlayerDeathEvent(player, drops, message);
        call(death);
        print("Drops left: " + death.getDrops().size());
        if (death.getDeathMessage() != null) {
            print(death.getDeathMessage());
        }
        // Nothing is dropped into the world whatever the listeners leave in the drops list; only
        // its size is printed.
        inventory.clear();
        inventory.setArmorContents(null);
        player.killer = null;
        // Respawn follows death at once, where a real server waits until the client asks to
        // respawn.
        PlayerRespawnEvent respawn = new PlayerRespawnEvent(player, worlds.get(0).getSpawnLocation());
        call(respawn);
        player.dead = false;
        player.teleport(respawn.getRespawnLocation());
        player.setHealth(player.getMaxHealth());
        player.setFoodLevel(20);
    }

    private void look(Player player) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Location at = player.getLocation();
        print(player.getName() + ": " + at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ()
                + ", health " + player.getHealth() + "/" + player.getMaxHealth() + ", food " + player.getFoodLevel());
        Inventory view = player.getOpenInventory();
        if (view != null) {
            print("view \"" + ChatColor.stripColor(view.getTitle()) + "\":");
            slots(view.getContents(), null);
        }
        print("inventory:");
        slots(player.getInventory().getContents(), null);
        print("armour:");
        slots(player.getInventory().getArmorContents(), new String[] {"boots", "leggings", "chestplate", "helmet"});
        if (player.getScoreboard() != null) {
            print("sidebar:");
            for (String line : player.getScoreboard().drawSidebar()) {
                print("  " + ChatColor.stripColor(line));
            }
        }
    }

    private void slots(ItemStack[] items, String[] names) {
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                continue;
            }
            String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "\"" : "";
            print("  " + (names != null ? names[i] : i) + ": " + item.getType() + " x" + item.getAmount() + name);
        }
    }

    private Player player(String name) {
        Player player = online.get(uuidOf(name));
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static ItemStack item(String[] w, int at) {
        return new ItemStack(Material.valueOf(w[at].toUpperCase()), w.length > at + 1 ? Integer.parseInt(w[at + 1]) : 1);
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }
}
