/*
 * Per-player state: stats cached from playerdata/<uuid>.yml, current arena and kit, editors,
 * selectors and a sidebar scoreboard. The constructor loads or creates the stats file, sets inGame
 * from dedicated mode and builds the selectors. The kit selector is built a tick later on the main
 * thread. savePlayerData writes the stats back and redraws the sidebar. updateScoreboard redraws
 * on a new thread for each call, locking on this object, and uses prevLines and prevSuffixes to
 * clear old lines and keep entries distinct.
 */
package com.belvono.megahub.instances;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.kit.Kit;
import com.belvono.megahub.instances.kit.KitEditor;
import com.belvono.megahub.instances.kit.KitSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class KPlayer {

    /**
     * Dedicated mode puts the player in game at once and builds their sidebar, while otherwise
     * inGame starts false and no scoreboard is created here.
     */
    public KPlayer(UUID uuid) {
        this.uuid = uuid;
        if (!Manager.getInstance().settings.dedicatedMode) {
            inGame = false;
        } else {
            createScoreboard();
            inGame = true;
        }
        // loadConfiguration on a missing file gives an empty config, so the exists check picks the
        // branch. An existing file fills the stats, with getInt and getDouble giving 0 for absent
        // keys. A new file is written with the zero defaults.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(KitPVP.plugin.getDataFolder(), "playerdata/" + uuid.toString() + ".yml"));
                if (new File(KitPVP.plugin.getDataFolder(), "playerdata/" + uuid.toString() + ".yml").exists()) {
                    rank = config.getInt("rank");
                    kills = config.getInt("kills");
                    deaths = config.getInt("deaths");
                    beststreak = config.getInt("beststreak");
                    points = config.getDouble("points");
                } else {
                    config.set("rank", rank);
                    config.set("kills", kills);
                    config.set("deaths", deaths);
                    config.set("beststreak", beststreak);
                    config.set("points", points);
                    // A failed save is only printed, and the player keeps the in-memory zero
                    // stats.
                    try {
                        config.save(new File(KitPVP.plugin.getDataFolder(), "playerdata/" + uuid.toString() + ".yml"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //Save data to local uuid.yml file.
                }
        // The task runs one tick later on the main thread, so kitSelector is still null when the
        // constructor returns.
        Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable() {
            @Override
            public void run() {
                kitSelector = new KitSelector(uuid);
            }
        }, 1L);
        arenaSelector = new ArenaSelector(uuid);
    }

    public UUID uuid;
    /**
     * Outside dedicated mode this flag decides whether updateScoreboard draws and shows the
     * sidebar.
     */
    public boolean inGame = false;
    public boolean devMode = false;
    /**
     * Matched against Arena.arenaName by Manager.getPlayerArena.
     */
    public String currentArena;
    public Kit currentKit = null;

    //Save With YML & Cache
    public int rank = 0;
    public int kills = 0;
    public int deaths = 0;
    public int beststreak = 0;
    /**
     * Not written to the YML file, so it starts at 0 for each new KPlayer.
     */
    public int currentStreak = 0;
    /**
     * Held as a double: the sidebar text shows, for example, 12.7, while a %PlayerPoints% line is
     * sorted by the truncated score 12.
     */
    public double points = 0;
    public boolean dev = false;

    public KitEditor kitEditor;
    public KitSelector kitSelector;
    public ArenaEditor arenaEditor;

    public ItemStack prevHelmet;
    public ItemStack prevChestplate;
    public ItemStack prevLeggings;
    public ItemStack prevBoots;
    public ItemStack[] prevInventoryContents;

    /**
     * The file is reloaded before the five stat keys are set, so any other keys already in it are
     * kept when it is saved.
     */
    public void savePlayerData() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(KitPVP.plugin.getDataFolder(), "playerdata/" + uuid.toString() + ".yml"));
        config.set("rank", rank);
        config.set("kills", kills);
        config.set("deaths", deaths);
        config.set("beststreak", beststreak);
        config.set("points", points);
        try {
            config.save(new File(KitPVP.plugin.getDataFolder(), "playerdata/" + uuid.toString() + ".yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateScoreboard();
    }

    /**
     * Stays null unless createScoreboard ran while scoreboards were enabled.
     */
    public Scoreboard scoreboard;
    public Objective objective;
    /**
     * Entries drawn on the last redraw, reset from the scoreboard and cleared at the start of the
     * next one. prevSuffixes only keeps the suffixes of this redraw distinct.
     */
    public List<String> prevLines = new ArrayList<>();
    public List<String> prevSuffixes = new ArrayList<>();
    public ArenaSelector arenaSelector;

    /**
     * Builds a new scoreboard for this player with a dummy objective, so only this code sets
     * scores. The objective is named after the player and shown in the sidebar with the &-coded
     * title, then first drawn. The player must be online.
     */
    public void createScoreboard() {
        if (Manager.getInstance().settings.scoreboardEnabled) {
            scoreboard = KitPVP.scoreboardManager.getNewScoreboard();
            objective = scoreboard.registerNewObjective(Bukkit.getPlayer(uuid).getName(), "dummy");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', Manager.getInstance().settings.scoreboardTitle));
            Bukkit.getPlayer(uuid).setScoreboard(scoreboard);
            updateScoreboard();
        }
    }


    /**
     * Returns at once, because each call starts its own thread, and the draw happens later on that
     * thread.
     */
    public void updateScoreboard() {
       Thread thread = new Thread(new Runnable() {
           @Override
           public void run() {
               // Skipped when scoreboards are disabled, the player is offline or dead, or out of
               // game outside dedicated mode. Draws for one player run one at a time, as they share
               // its lists and scoreboard.
               if (Manager.getInstance().settings.scoreboardEnabled && Bukkit.getOfflinePlayer(uuid).isOnline() && !Bukkit.getPlayer(uuid).isDead() && (inGame || Manager.getInstance().settings.dedicatedMode)) synchronized (KPlayer.this) {
                   for (String str : prevLines) {
                       scoreboard.resetScores(str);
                   }
                   prevLines.clear();
                   prevSuffixes.clear();
                   // Each key of scoreboardLines gives one line and its sort score. A placeholder
                   // key uses the live stat, so %PlayerKills% with 7 kills scores 7. Any other key
                   // must be an integer string such as "3", or parseInt throws and ends this draw.
                   for (String scoreKey : Manager.getInstance().settings.scoreboardLines.keySet()) {
                       int scoreValue;
                       if (scoreKey.equalsIgnoreCase("%PlayerPoints%")) {
                           scoreValue = (int) points;
                       } else if (scoreKey.equalsIgnoreCase("%PlayerDeaths%")) {
                           scoreValue = deaths;
                       } else if (scoreKey.equalsIgnoreCase("%PlayerKills%")) {
                           scoreValue = kills;
                       } else if (scoreKey.equalsIgnoreCase("%PlayerStreak%")) {
                           scoreValue = currentStreak;
                       } else {
                           scoreValue = Integer.parseInt(scoreKey);
                       }
                       String string = ChatColor.translateAlternateColorCodes('&', Manager.getInstance().settings.scoreboardLines.get(scoreKey));
                       // rank selects the text from settings.ranks, and currentArena fills
                       // %CurrentArena%, left empty outside an arena.
                       string = string.replaceAll("%PlayerName%", Bukkit.getOfflinePlayer(uuid).getName()).replaceAll("%PlayerPoints%", String.valueOf(points)).replaceAll("%PlayerDeaths%", String.valueOf(deaths)).replaceAll("%PlayerKills%", String.valueOf(kills)).replaceAll("%PlayerRank%", Manager.getInstance().settings.ranks.get(rank)).replaceAll("%PlayerStreak%", String.valueOf(currentStreak)).replaceAll("%BestPlayerStreak%", String.valueOf(beststreak)).replaceAll("%CurrentArena%", currentArena == null ? "" : currentArena);
                       // Lines longer than 16 characters are split into a 16-character team
                       // prefix, a 16-character entry and up to 16 characters of suffix. A
                       // 40-character line gives prefix 0–15, entry 16–31 and suffix 32–39, and
                       // text past 48 characters is dropped.
                       if (string.length() > 16) {
                           String prefix = string.substring(0, 16);
                           String suffix;
                           String lineEntry;
                           String rem = string.substring(16);
                           if (rem.length() > 16) {
                               // Padding keeps two lines with the same middle chunk from sharing
                               // one score entry.
                               lineEntry = returnNondupe(string.substring(16, 32));
                               if (rem.length() > 32) {
                                   suffix = string.substring(32, 48);
                               } else {
                                   suffix = string.substring(32);
                               }
                               suffix = returnNondupeSuffix(suffix);
                               prevSuffixes.add(suffix);
                               Team team;
                               // One team per sort score, named "line" plus the score, is made
                               // once and reused on later redraws.
                               if (scoreboard.getTeam("line" + scoreValue) == null) {
                                   team = scoreboard.registerNewTeam("line" + scoreValue);
                               } else {
                                   team = scoreboard.getTeam("line" + scoreValue);
                               }
                               team.setPrefix(prefix);
                               team.setSuffix(suffix);
                               // The entry text is added as an offline-player name, so it is what
                               // the sidebar lists between the team's prefix and suffix.
                               team.addPlayer(Bukkit.getOfflinePlayer(lineEntry));
                               Score score = objective.getScore(Bukkit.getOfflinePlayer(lineEntry));
                               score.setScore(scoreValue);
                               prevLines.add(lineEntry);
                           } else {
                               lineEntry = string.substring(16);
                               lineEntry = returnNondupe(lineEntry);
                               Team team;
                               if (scoreboard.getTeam("line" + scoreValue) == null) {
                                   team = scoreboard.registerNewTeam("line" + scoreValue);
                               } else {
                                   team = scoreboard.getTeam("line" + scoreValue);
                               }
                               team.setPrefix(prefix);
                               team.addPlayer(Bukkit.getOfflinePlayer(lineEntry));
                               Score score = objective.getScore(Bukkit.getOfflinePlayer(lineEntry));
                               score.setScore(scoreValue);
                               prevLines.add(lineEntry);
                           }
                       } else {
                           // Lines of up to 16 characters are used as the score entry as they are,
                           // with no team.
                           Score score = objective.getScore(string);
                           score.setScore(scoreValue);
                           prevLines.add(string);
                       }
                   }
                   // Checked again, as the player may have left while the sidebar was drawn.
                   if (inGame || Manager.getInstance().settings.dedicatedMode) Bukkit.getPlayer(uuid).setScoreboard(scoreboard);
               }
           }
       });
        thread.start();
    }

    /**
     * Appends spaces until the text is not among prevLines, so "Kills" already taken becomes
     * "Kills " and then "Kills  ". The result can exceed 16 characters.
     */
    public String returnNondupe(String toNonDupe) {
        String nonduped = toNonDupe;
        while (prevLines.contains(nonduped)) {
            nonduped = nonduped + " ";
        }
        return nonduped;
    }

    /**
     * Same padding as returnNondupe, checked against this redraw's suffixes.
     */
    public String returnNondupeSuffix(String toNonDupe) {
        String nonduped = toNonDupe;
        while (prevSuffixes.contains(nonduped)) {
            nonduped = nonduped + " ";
        }
        return nonduped;
    }
}
