/*
 * Loads the plugin's YAML configuration into public fields and writes arena, spawn and lobby
 * changes back to that same file. The constructor first writes a default config.yml if none
 * exists. It then reads settings, messages with '&' colour codes translated, scoreboard lines,
 * ranks and shop rows. Last it reads either the numbered arena list (non-dedicated mode) or one
 * shared lobby with its spawns (dedicated mode). Each write method reloads the file from disk,
 * rewrites only its own section, saves it and also updates the matching in-memory field, so
 * callers see the change without building a new Settings. Name lookups scan the in-memory arena
 * list.
 */
package com.belvono.megahub.instances;

import com.belvono.megahub.KitPVP;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds every value from config.yml. The constructor creates the file with defaults if it is
 * missing, then loads it. Other code reads the public fields directly.
 */
public class Settings {
	
	/*
	 * BASIC SETTINGS
	 */
	public boolean dedicatedMode = false;
	public boolean playersDeathDropItems = false;
	public boolean playersCanDropItems = false;
	public boolean playerCanPickupItems = false;
	public boolean allowHungerDecay = false;
	public boolean instantSoup = true;
	public boolean autofillSoup = true;
	public boolean scoreboardEnabled = true;
	public boolean canSelectKitInGame = true;
	/**
	 * Filled with the default command lines only when the file is first created; otherwise
	 * replaced by the list read from settings.help-message.
	 */
	public List<String> helpMessage = new ArrayList<String>();
	public List<Arena> arenas = new ArrayList<Arena>();
	/**
	 * Evaluated when the object is built, so at least one world must already be loaded or get(0)
	 * throws. It keeps the main world's spawn unless dedicated mode loads a stored lobby or
	 * setLobby replaces it.
	 */
	public Location lobby = Bukkit.getWorlds().get(0).getSpawnLocation();
	public List<ArenaSpawn> arenaSpawns = new ArrayList<ArenaSpawn>();
	/**
	 * Maps a rank number to a rank name, parsed from "Name:number" entries; for example
	 * "Veteran:2" gives key 2 and value "Veteran".
	 */
	public HashMap<Integer, String> ranks = new HashMap<Integer, String>();	
	/**
	 * Maps each line's score text to its displayed text, so two lines with the same score keep
	 * only the one read last.
	 */
	public HashMap<String, String> scoreboardLines = new HashMap<String, String>();
	public String host, table, database, password, user;
	public String selectingKitGUITitle = "&3Kits";
	public String scoreboardTitle;
	/**
	 * Read from settings.shop.rows and then clamped to the range 1..6 in the constructor.
	 */
	public int shopRows;
	public double soupHealAmount = 2;
	public double pointsPerKill = 10;
	public double pointsPerDeath = 0;
	
	/*
	 * Random kits
	 */
	public boolean autoSelectKit = true;
	/**
	 * Read from settings.forced-kit; the default file stores an empty string there, not null.
	 */
	public String kitToForce = null;
	
	/*
	 * Random Spawn
	 */
	public boolean randomSpawnSelection = false;

	
	
	
	
	/*
	 * MESSAGES
	 */
	public String 
		youMustBeInGameMessage = "&4&lYou must be in game!", 
		youHaveLeftTheArena = "&a&lYou left the arena!",
		kitSaved = "&a&l%Kit% saved!",
		youNeedToSetSpawn = "&4&lYou still need to set spawn!",
		youNeedToSetLobby = "&4&lYou still need to set lobby!",
		youNeedToSetP1 = "&4&lYou still need to set point 1!",
		youNeedToSetP2 = "&4&lYou still need to set point 2!",
		youNeedToJoinTheGame = "&4&lYou need to join the game!",
		youAreAlreadyInGame = "&4&lYou are already in game!",
		arenaDoesntExist = "&4&lArena does not exist!",
		kitNotFound = "&4&lKit not found!",
		youAreStillEditingKit = "&4&lYou are still editing kit %Kit%",
		youAreNowEditingKit = "&a&lYou are now editing %Kit%",
		gameMustBeNonDedicated = "&4&lGame must be in non-dedicated mode!",
		arenaHasBeenCreated = "&a&l%Arena% has been created!",
		youSetPoint1 = "&a&lYou set point 1!",
		youSetPoint2 = "&a&lYou set point 2!",
		youSetLobby = "&a&lYou set the lobby!",
		youSetSpawn = "&a&lYou set the arena spawn!",
		cantAffordItem = "&4&lYou can not afford %Item%",
		nextPage = "&a&lNext Page >>>",
		prevPage = "&4&l<<< Prev Page";
		
	
	
	/**
	 * The plugin's data folder must be available through KitPVP.plugin before this runs. Every
	 * failure to save is caught and reported, so construction still finishes with whatever was
	 * read.
	 */
	public Settings() {
		
		File f = new File(KitPVP.plugin.getDataFolder(),
				"config.yml");
		
		// On first run the defaults are written to disk and then read back like an existing file.
		if (f.exists() == false) {
			
			//Create config.yml
			YamlConfiguration c = YamlConfiguration
					.loadConfiguration(f);

			// Defaults are put into the field first so the same list can be written to the file
			// below and used as this object's value.
			this.helpMessage.add("&a[Tweakable KitPVP]");
			this.helpMessage.add("&a/KitPVP join <arena name>");
			this.helpMessage.add("&a/KitPVP leave");
			this.helpMessage.add("&a/KitPVP create kit <kit name>");
			this.helpMessage.add("&a/KitPVP create arena <arena name>");
			this.helpMessage.add("&a/KitPVP edit kit <kit name>");
			this.helpMessage.add("&a/KitPVP set <arena/lobby/p1/p2>");
			
			// Default settings
			c.set("settings.points-per-kill", 10);
			c.set("settings.dedicated-mode", false);
			c.set("settings.help-message", this.helpMessage);
			c.set("settings.kit-selection-gui", this.selectingKitGUITitle);
			c.set("settings.drop-items-on-death", false);
			c.set("settings.allow-item-pickup", false);
			c.set("settings.allow-item-drop", false);
			c.set("settings.allow-hunger-decay", false);
			c.set("settings.can-select-kit-ingame", true);
			c.set("settings.fill-inventory-with-soup", true);
			c.set("settings.instant-soup", true);
			c.set("settings.soup-heal-amount", 2.0);
			// Written as an empty string, so on load kitToForce becomes "" rather than null.
			c.set("settings.forced-kit", "");
			c.set("settings.auto-kit-selection",false);
			c.set("settings.random-spawn", false);
			
			// Default messages
			c.set("messages.you-must-be-in-game", this.youMustBeInGameMessage);
			c.set("messages.you-have-left-the-arena", this.youHaveLeftTheArena);
			c.set("messages.kit-saved", this.kitSaved);
			c.set("messages.you-need-to-set-arena", this.youNeedToSetSpawn);
			c.set("messages.you-need-to-set-lobby", this.youNeedToSetLobby);
			c.set("messages.you-need-to-set-point1", this.youNeedToSetP1);
			c.set("messages.you-need-to-set-point2", this.youNeedToSetP2);
			c.set("messages.you-need-to-join-the-game",
					this.youNeedToJoinTheGame);
			c.set("messages.you-are-already-in-game", this.youAreAlreadyInGame);
			c.set("messages.arena-doesnt-exist", this.arenaDoesntExist);
			c.set("messages.kit-not-found", this.kitNotFound);
			c.set("messages.you-are-still-editing-kit",
					this.youAreStillEditingKit);
			c.set("messages.you-are-now-editing-kit", this.youAreNowEditingKit);
			c.set("messages.game-must-be-non-dedicated",
					this.gameMustBeNonDedicated);
			c.set("messages.arena-has-been-created", this.arenaHasBeenCreated);
			c.set("messages.you-set-point-1", this.youSetPoint1);
			c.set("messages.you-set-point-2", this.youSetPoint2);
			c.set("messages.you-set-lobby", this.youSetLobby);
			c.set("messages.you-set-arena", this.youSetSpawn);
			c.set("messages.cant-afford-item", this.cantAffordItem);
			c.set("messages.kitselector-next-page", this.nextPage);
			c.set("messages.kitselector-prev-page", this.prevPage);
			
			//Default ranks
			List<String> ranks = new ArrayList<String>();
			// Each rank is "Name:number"; the loader splits at the colon, taking the part after it
			// as the key and the part before it as the name.
			ranks.add("Trainee:0");
			ranks.add("Soldier:1");
			ranks.add("Veteran:2");
			c.set("ranks", ranks);
			
			//Default scoreboard
			c.set("scoreboard.enabled", true);
			c.set("scoreboard.title", "&4KitPVP");
			// Lines are numbered from 0 with no gaps, because the loader stops at the first index
			// that is missing.
			c.set("scoreboard.lines.0.value", "&3Kills: ");
			c.set("scoreboard.lines.0.score", "%PlayerKills%");
			c.set("scoreboard.lines.1.value", "&3Deaths: ");
			c.set("scoreboard.lines.1.score", "%PlayerDeaths%");
			c.set("scoreboard.lines.2.value", "&3Streak: ");
			c.set("scoreboard.lines.2.score", "%PlayerStreak%");
			c.set("scoreboard.lines.3.value", " ");
			// Fixed lines use distinct negative scores, while the stat lines use placeholder text
			// as their score; both become string keys in scoreboardLines.
			c.set("scoreboard.lines.3.score", -1);
			c.set("scoreboard.lines.4.value", "&6Welcome &l%PlayerName%");
			c.set("scoreboard.lines.4.score", -2);
			c.set("scoreboard.lines.5.value", "&3Rank:");
			c.set("scoreboard.lines.5.score", -3);
			c.set("scoreboard.lines.6.value", "&4%PlayerRank%");
			c.set("scoreboard.lines.6.score", -4);
			c.set("scoreboard.lines.7.value", "&6===================");
			c.set("scoreboard.lines.7.score", -5);
			
			// If saving fails the file still does not exist, so it is not read back and the next
			// construction takes this branch again.
			try {
				c.save(f);
			} catch (IOException e1) {
				Bukkit.getLogger().warning(
						ChatColor.RED
								+ "[Tweakable KitPVP] Could not create config file!");
			}
			
		}
		// Checked again rather than using else, so a file created just above is read back through
		// the same path as an existing one.
		if (f.exists()) {
			
			//Load config.yml
			YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
			
			/*
			 * LOAD SETTINGS
			 */
			
			//Basic settings
			this.dedicatedMode = c.getBoolean("settings.dedicated-mode");
			// This replaces the field's list with the one read from the file, including the
			// defaults just written on first run.
			this.helpMessage = c.getStringList("settings.help-message");
			// The default file has no shop.rows key, so this reads 0, which the clamp below raises
			// to 1.
			this.shopRows = c.getInt("settings.shop.rows");
			this.allowHungerDecay = c.getBoolean("settings.allow-hunger-decay");
			this.instantSoup = c.getBoolean("settings.instant-soup");
			this.autofillSoup = c.getBoolean("settings.fill-inventory-with-soup");
			this.playersDeathDropItems = c.getBoolean("settings.drop-items-on-death");
			this.playersCanDropItems = c.getBoolean("settings.allow-item-drop");
			this.playerCanPickupItems = c.getBoolean("settings.allow-item-pickup");
			this.soupHealAmount = c.getDouble("settings.soup-heal-amount");
			this.scoreboardEnabled = c.getBoolean("scoreboard.enabled");
			this.canSelectKitInGame = c.getBoolean("settings.can-select-kit-ingame");
			this.randomSpawnSelection = c.getBoolean("settings.random-spawn");
			this.autoSelectKit = c.getBoolean("settings.auto-kit-selection");
			this.kitToForce = c.getString("settings.forced-kit");
			
			//Checks for whether some new stuff appeared in the config and adds it
			boolean save = false;
			// Key presence is tested with get because getDouble returns 0 for a missing key and
			// could not tell "absent" from a stored 0.
			if (c.get("settings.points-per-death") != null)
				this.pointsPerDeath = c.getDouble("settings.points-per-death");
			else {
				c.set("settings.points-per-death", 0);
				save = true;
			}
			if (c.get("settings.points-per-kill") != null)
				this.pointsPerKill = c.getDouble("settings.points-per-kill");
			else {
				c.set("settings.points-per-kill", 10);
				save = true;
			}
			// One save covers both added keys, so a file missing both is written once.
			if (save == true) {
				try {
					c.save(f);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			//Messages
			if (c.get("messages.you-must-be-in-game") != null)
				this.youMustBeInGameMessage = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-must-be-in-game"));
			if (c.get("messages.you-have-left-the-arena") != null)
				this.youHaveLeftTheArena = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-have-left-the-arena"));
			if (c.get("messages.kit-saved") != null)
				this.kitSaved = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.kit-saved"));
			if (c.get("messages.you-need-to-set-arena") != null)
				this.youNeedToSetSpawn = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-need-to-set-arena"));
			if (c.get("messages.you-need-to-set-lobby") != null)
				this.youNeedToSetLobby = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-need-to-set-lobby"));
			if (c.get("messages.you-need-to-set-point1") != null)
				this.youNeedToSetP1 = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-need-to-set-point1"));
			if (c.get("messages.you-need-to-set-point2") != null)
				this.youNeedToSetP2 = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-need-to-set-point2"));
			if (c.get("messages.you-need-to-join-the-game") != null)
				this.youNeedToJoinTheGame = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-need-to-join-the-game"));
			if (c.get("messages.you-are-already-in-game") != null)
				this.youAreAlreadyInGame = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-are-already-in-game"));
			if (c.get("messages.arena-doesnt-exist") != null)
				this.arenaDoesntExist = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.arena-doesnt-exist"));
			if (c.get("messages.kit-not-found") != null)
				this.kitNotFound = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.kit-not-found"));
			if (c.get("messages.you-are-still-editing-kit") != null)
				this.youAreStillEditingKit = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-are-still-editing-kit"));
			if (c.get("messages.you-are-now-editing-kit") != null)
				this.youAreNowEditingKit = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.you-are-now-editing-kit"));
			if (c.get("messages.game-must-be-non-dedicated") != null)
				this.gameMustBeNonDedicated = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.game-must-be-non-dedicated"));
			if (c.get("messages.arena-has-been-created") != null)
				this.arenaHasBeenCreated = ChatColor.translateAlternateColorCodes(
						'&', c.getString("messages.arena-has-been-created"));
			if (c.get("messages.you-set-point-1") != null)
				this.youSetPoint1 = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-set-point-1"));
			if (c.get("messages.you-set-point-2") != null)
				this.youSetPoint2 = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-set-point-2"));
			if (c.get("messages.you-set-lobby") != null)
				this.youSetLobby = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-set-lobby"));
			if (c.get("messages.you-set-arena") != null)
				this.youSetSpawn = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.you-set-arena"));
			if (c.get("messages.cant-afford-item") != null)
				this.cantAffordItem = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.cant-afford-item"));
			if (c.get("messages.kitselector-next-page") != null)
				this.nextPage = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.kitselector-next-page"));
			if (c.get("messages.kitselector-prev-page") != null)
				this.prevPage = ChatColor.translateAlternateColorCodes('&',
						c.getString("messages.kitselector-prev-page"));
			
			//Scoreboard
			int i = 0;
			// With the scoreboard disabled, neither the title nor the lines are read, leaving
			// scoreboardTitle null and the map empty.
			if (this.scoreboardEnabled) {
				scoreboardTitle = c.getString("scoreboard.title");
				// Walks lines.0, lines.1, ... and stops at the first missing index; with the
				// defaults this reads 8 lines, indices 0 to 7.
				while (c.get("scoreboard.lines." + i) != null) {
					this.scoreboardLines.put(c.getString("scoreboard.lines." + i+ ".score"), c.getString("scoreboard.lines." + i+ ".value"));
					i++;
				}
			}
			// The arena loop below reuses i as its index, so it must start again at 0 after the
			// scoreboard loop has advanced it.
			i = 0; 
			
			
			// Kit Selection GUI
			this.selectingKitGUITitle = ChatColor.translateAlternateColorCodes('&',
							c.getString("settings.kit-selection-gui"));

			// Ranks
			for (String string : c.getStringList("ranks")) {
				// Splitting "Soldier:1" gives key 1 and name "Soldier". An entry without a colon
				// throws ArrayIndexOutOfBoundsException, and a non-numeric part after it throws
				// NumberFormatException, ending the constructor. A repeated number keeps the last
				// name.
				this.ranks
						.put(Integer.parseInt(string.split(":")[1]), string.split(":")[0]);
			}

			// Make sure shopRows isn't higher than 6 or lower than 1
			if (this.shopRows < 1)
				this.shopRows = 1;
			else if (this.shopRows > 6)
				this.shopRows = 6;

				/*
				 * LOAD ARENAS
				 */
			if (this.dedicatedMode == false) {
				// Arenas are stored under contiguous indices from 0, matching the order addArena
				// writes them; loading stops at the first missing index.
				while (c.get("arenas." + i) != null) {
					Arena arena = new Arena();
					arena.arenaName = c.getString("arenas." + i + ".name");
					// p1, p2 and the lobby start from the main world's spawn, then have their
					// world and coordinates overwritten from the arena's entries.
					arena.p1 = Bukkit.getWorlds().get(0).getSpawnLocation();
					arena.p2 = Bukkit.getWorlds().get(0).getSpawnLocation();
					arena.lobbyLocation = Bukkit.getWorlds().get(0)
							.getSpawnLocation();
					// If the named world is not loaded, a message is printed and loading goes on
					// with a null world on p1 and p2.
					if (Bukkit.getWorld(c.getString("arenas." + i + ".world")) == null)
						System.out.println("World returned is null!");
					arena.p1.setWorld(Bukkit.getWorld(c.getString("arenas." + i
							+ ".world")));
					arena.p2.setWorld(Bukkit.getWorld(c.getString("arenas." + i
							+ ".world")));
					// An arena without its own lobby.world uses the arena's world; addArena never
					// writes lobby.world, so arenas it saves always take this fallback.
					if (c.get("arenas." + i + ".lobby.world") != null)
						arena.lobbyLocation.setWorld(Bukkit.getWorld(c.getString("arenas."
								+ i + ".lobby.world")));
					else
						arena.lobbyLocation.setWorld(Bukkit.getWorld(c.getString("arenas."
								+ i + ".world")));
					arena.p1.setX(c.getDouble("arenas." + i + ".p1.x"));
					arena.p1.setY(c.getDouble("arenas." + i + ".p1.y"));
					arena.p1.setZ(c.getDouble("arenas." + i + ".p1.z"));
					arena.p1.setYaw((float) c.getDouble("arenas." + i + ".p1.yaw"));
					arena.p1.setPitch((float) c.getDouble("arenas." + i + ".p1.pitch"));

					arena.p2.setX(c.getDouble("arenas." + i + ".p2.x"));
					arena.p2.setY(c.getDouble("arenas." + i + ".p2.y"));
					arena.p2.setZ(c.getDouble("arenas." + i + ".p2.z"));
					arena.p2.setYaw((float) c.getDouble("arenas." + i + ".p2.yaw"));
					arena.p2.setPitch((float) c.getDouble("arenas." + i + ".p2.pitch"));

					int j = 0;
					// A spawn is read only while its name key exists, so spawn indices must be
					// contiguous and each spawn must have a name to be loaded.
					while (c.get("arenas." + i + ".spawns." + j + ".name") != null) {
						ArenaSpawn spawn = new ArenaSpawn();
						// Each spawn needs its own Location, separate from p1
						Location loc = Bukkit.getWorlds().get(0).getSpawnLocation();
						loc.setX(c.getDouble("arenas." + i + ".spawns." + j + ".x"));
						loc.setY(c.getDouble("arenas." + i + ".spawns." + j + ".y"));
						loc.setZ(c.getDouble("arenas." + i + ".spawns." + j + ".z"));
						loc.setYaw((float) c.getDouble("arenas." + i + ".spawns." + j
								+ ".yaw"));
						loc.setPitch((float) c.getDouble("arenas." + i + ".spawns." + j
								+ ".pitch"));
						loc.setWorld(Bukkit.getWorld(c.getString("arenas." + i
								+ ".spawns." + j + ".world")));
						spawn.location = loc;
						if (c.get("arenas." + i + ".spawns." + j + ".name") != null)
							spawn.name = ChatColor.translateAlternateColorCodes(
									'&',
									c.getString("arenas." + i + ".spawns." + j
											+ ".name"));
						// The stored text must be an exact Material constant name, otherwise
						// valueOf throws IllegalArgumentException; when absent the spawn shows a
						// compass.
						if (c.get("arenas." + i + ".spawns." + j + ".displayitem") != null)
							spawn.displayItem = Material
									.valueOf(c.getString("arenas." + i
											+ ".spawns." + j + ".displayitem"));
						else
							spawn.displayItem = Material.COMPASS;
						j++;
						arena.spawns.add(spawn);
					}

					arena.lobbyLocation.setX(c.getDouble("arenas." + i + ".lobby.x"));
					arena.lobbyLocation.setY(c.getDouble("arenas." + i + ".lobby.y"));
					arena.lobbyLocation.setZ(c.getDouble("arenas." + i + ".lobby.z"));
					arena.lobbyLocation.setYaw((float) c.getDouble("arenas." + i
							+ ".lobby.yaw"));
					arena.lobbyLocation.setPitch((float) c.getDouble("arenas." + i
							+ ".lobby.pitch"));

					// The arena is added only after its spawns and lobby are filled, so the list
					// never holds a partly loaded arena.
					this.arenas.add(arena);

					System.out.println("Arena " + arena.arenaName
							+ " has been loaded!");

					i++;
				}
			} else {
				// Dedicated mode loads the shared lobby and spawns only when a lobby section
				// exists; without one, lobby stays at the main world's spawn and arenaSpawns stays
				// empty.
				if (c.get("lobby") != null) {
					// Load spawns
					int j = 0;
					while (c.get("spawns." + j + ".name") != null) {
						ArenaSpawn spawn = new ArenaSpawn();
						Location loc = Bukkit.getWorlds().get(0).getSpawnLocation();
						loc.setX(c.getDouble("spawns." + j + ".x"));
						loc.setY(c.getDouble("spawns." + j + ".y"));
						loc.setZ(c.getDouble("spawns." + j + ".z"));
						loc.setYaw((float) c.getDouble("spawns." + j + ".yaw"));
						loc.setPitch((float) c.getDouble("spawns." + j + ".pitch"));
						loc.setWorld(Bukkit
								.getWorld(c.getString("spawns." + j + ".world")));
						spawn.location = loc;
						if (c.get("spawns." + j + ".name") != null)
							spawn.name = ChatColor.translateAlternateColorCodes('&',
									c.getString("spawns." + j + ".name"));
						if (c.get("spawns." + j + ".displayitem") != null)
							spawn.displayItem = Material.valueOf(c.getString("spawns."
									+ j + ".displayitem"));
						else
							spawn.displayItem = Material.COMPASS;
						// Spawns go into the shared arenaSpawns list instead of any arena, in file
						// index order.
						this.arenaSpawns.add(spawn);
						j++;
					}

					this.lobby.setWorld(Bukkit.getWorld(c.getString("lobby.world")));
					this.lobby.setX(c.getDouble("lobby.x"));
					this.lobby.setY(c.getDouble("lobby.y"));
					this.lobby.setZ(c.getDouble("lobby.z"));
					this.lobby.setYaw((float) c.getDouble("lobby.yaw"));
					this.lobby.setPitch((float) c.getDouble("lobby.pitch"));
				}
			}

		}
	}
	
	/**
	 * Saves arena to config and adds it to the current arena list
	 * Should be used for adding new arenas
	 * @param a - arena to be added
	 */
	public void addArena(Arena a) {
		// The file is read again here, so settings changed on disk since construction are saved
		// back as they are now, not as this object holds them.
		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		this.arenas.add(a);
		
		
		/*
		 * Clear list in the config and rebuild it using current data
		 * This is so that arenas are always stored correctly
		 */
		
		//Clear arenas list in config
		c.set("arenas", null);
		
		for (int i = 0; i < this.arenas.size(); i++) {
			Arena arena = this.arenas.get(i);
			c.set("arenas."+i+".name", arena.arenaName);
			// Only p1's world is saved as the arena world; on load it is applied to p1, p2 and,
			// with no lobby.world, the lobby.
			c.set("arenas."+i+".world", arena.p1.getWorld().getName());
			c.set("arenas."+i+".p1.x", arena.p1.getX());
			c.set("arenas."+i+".p1.y", arena.p1.getY());
			c.set("arenas."+i+".p1.z", arena.p1.getZ());
			c.set("arenas."+i+".p1.yaw", arena.p1.getYaw());
			c.set("arenas."+i+".p1.pitch", arena.p1.getPitch());
			
			c.set("arenas."+i+".p2.x", arena.p2.getX());
			c.set("arenas."+i+".p2.y", arena.p2.getY());
			c.set("arenas."+i+".p2.z", arena.p2.getZ());
			c.set("arenas."+i+".p2.yaw", arena.p2.getYaw());
			c.set("arenas."+i+".p2.pitch", arena.p2.getPitch());
			
			for (int j = 0; j < arena.spawns.size(); j++) {
				ArenaSpawn spawn = arena.spawns.get(j);
				c.set("arenas."+i+".spawns."+j+".x", spawn.location.getX());
				c.set("arenas."+i+".spawns."+j+".y", spawn.location.getY());
				c.set("arenas."+i+".spawns."+j+".z", spawn.location.getZ());
				c.set("arenas."+i+".spawns."+j+".yaw", spawn.location.getYaw());
				c.set("arenas."+i+".spawns."+j+".pitch", spawn.location.getPitch());
				c.set("arenas."+i+".spawns."+j+".world", spawn.location.getWorld().getName());
				// displayitem and name are written only when set, and a spawn saved without a name
				// is not read back, because the loader stops at the first spawn lacking one.
				if (spawn.displayItem != null)
					c.set("arenas."+i+".spawns."+j+".displayitem", spawn.displayItem.toString());
				if (spawn.name != null)
					c.set("arenas."+i+".spawns."+j+".name", spawn.name);
			}
			
			c.set("arenas."+i+".lobby.x", arena.lobbyLocation.getX());
			c.set("arenas."+i+".lobby.y", arena.lobbyLocation.getY());
			c.set("arenas."+i+".lobby.z", arena.lobbyLocation.getZ());
			c.set("arenas."+i+".lobby.yaw", arena.lobbyLocation.getYaw());
			c.set("arenas."+i+".lobby.pitch", arena.lobbyLocation.getPitch());
		}
		// On a failed save the stack trace is printed, but the arena stays in the in-memory list
		// for this run.
		try {
			c.save(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks if an arena with a given name already exists 
	 * @param arenaName - Arena name to check
	 * @return true if such an arena exists
	 */
	public boolean arenaExists(String arenaName) {
		// Names are compared with equals, so matching is exact and case-sensitive.
		for (Arena arena : this.arenas) {
			if (arena.arenaName.equals(arenaName))
				return true;
		}
		return false;
	}
	
	/**
	 * Gets an arena by its name
	 * @param arenaName - the name of desired arena
	 * @return Arena
	 */
	public Arena getArena(String arenaName) {
		// Returns the first arena with that exact name, or null when none matches; callers must
		// check for null.
		for (Arena arena : this.arenas) {
			if (arena.arenaName.equals(arenaName))
				return arena;
		}
		return null;
	}
	
	/**
	 * Writes the lobby to the file and keeps it in memory, so it is used at once.
	 */
	public void setLobby(Location location) {
		// Memory is updated before saving, so the new lobby is in use even if writing the file
		// fails. The constructor reads the lobby section back only in dedicated mode.
		this.lobby = location;
		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		c.set("lobby.x", location.getX());
		c.set("lobby.y", location.getY());
		c.set("lobby.z", location.getZ());
		c.set("lobby.yaw", location.getYaw());
		c.set("lobby.pitch", location.getPitch());
		// The world name is stored so the loader can find it again with Bukkit.getWorld.
		c.set("lobby.world", location.getWorld().getName());
		try {
			c.save(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends a shared spawn used in dedicated mode and rewrites the whole spawns section from the
	 * in-memory list. The file is reloaded first, and the list is updated before the save, so a
	 * failed save still leaves the spawn in memory.
	 */
	public void addArenaSpawn(ArenaSpawn arenaSpawn) {
		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		this.arenaSpawns.add(arenaSpawn);
		
		/*
		 * Clear list in the config and rebuild it using current data
		 */
		
		//Clear spawns list in config
		c.set("spawns", null);
		
		for (int i = 0; i < this.arenaSpawns.size(); i++) {
			ArenaSpawn spawn = this.arenaSpawns.get(i);
			c.set("spawns."+i+".x", spawn.location.getX());
			c.set("spawns."+i+".y", spawn.location.getY());
			c.set("spawns."+i+".z", spawn.location.getZ());
			c.set("spawns."+i+".yaw", spawn.location.getYaw());
			c.set("spawns."+i+".pitch", spawn.location.getPitch());
			// The world name is read from the spawn's location, so that location must have a world
			// set.
			c.set("spawns."+i+".world", spawn.location.getWorld().getName());
			if (spawn.displayItem != null)
				c.set("spawns."+i+".displayitem", spawn.displayItem.toString());
			if (spawn.name != null)
				c.set("spawns."+i+".name", spawn.name);
		}
		try {
			c.save(new File(KitPVP.plugin.getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
