// Stand-in for the Bukkit server: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private File dataFolder;
    private Map<String, Command> commands;

    public void init(String name, File dataFolder, Map<String, Command> commands) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }

    /**
     * Finds any command in its map; Bukkit finds only this plugin's.
     */
    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void onEnable() { }
    public void onDisable() { }
}
