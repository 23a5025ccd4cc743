/*
 * Handles one chat command for a kit-based PvP mode, dispatching on the first argument to the set,
 * create, edit, join, kit, close, leave and dev sub-commands. Most branches reach shared state
 * through the Manager singleton. Its settings object supplies mode flags and message strings, and
 * its player list holds a per-player record, found by comparing UUIDs. Arena building takes a
 * sequence of calls: create arena opens an editor, set lobby, arena, p1 and p2 fill it, and close
 * arenaeditor checks it and saves it. Kits are made or changed through a kit editor held on the
 * player record, while join and leave store and restore the player's inventory around a game.
 */
package com.belvono.megahub.commands;

import com.belvono.megahub.instances.Arena;
import com.belvono.megahub.instances.ArenaEditor;
import com.belvono.megahub.instances.ArenaSpawn;
import com.belvono.megahub.instances.KPlayer;
import com.belvono.megahub.instances.Manager;
import com.belvono.megahub.instances.kit.Kit;
import com.belvono.megahub.instances.kit.KitEditor;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as a Bukkit command executor, so the server calls onCommand with the arguments that
 * follow the command label. The class holds no fields, and every piece of state it changes lives
 * in the Manager singleton or in the plugin's static kit list.
 */
public class KitPVP implements CommandExecutor
{

    /**
     * Walks a nested if/else tree keyed on args[0] and then args[1]. Any branch that does not
     * match, lacks arguments or lacks permission ends in the help message rather than an error.
     * For example, "set arena North" needs args.length of at least 3 and the admin permission
     * before a spawn named North is created. Only players are served, because every branch reads
     * the sender's location, inventory or UUID.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // Console and command-block senders fall through to the red notice at the bottom, since
        // the cast to Player below would fail for them.
        if (sender instanceof Player)
        {
            Player player = (Player)sender;
            if (args.length > 0)
            {
                // The set sub-commands record the sender's current location, either into the
                // global settings or into the arena held by the sender's arena editor, depending
                // on dedicated mode.
                if(args[0].equalsIgnoreCase("set"))
                {
                    if (args.length > 1)
                    {
                        if (args[1].equalsIgnoreCase("lobby"))
                        {
                            // Without the admin permission, the player sees the same help text as
                            // for a malformed command, so the reason for the refusal is not shown.
                            if(player.hasPermission("tweakablekitpvp.admin"))
                            {
                                // In dedicated mode the lobby is a single server-wide location
                                // stored through settings. In the other mode it belongs to the
                                // arena currently being edited, which is why an active editor is
                                // required there.
                                if (Manager.getInstance().settings.dedicatedMode)
                                {
                                    player.sendMessage(Manager.getInstance().settings.youSetLobby);
                                    Manager.getInstance().settings.setLobby(player.getLocation());
                                } else {
                                    // getPlayer is used here only to test for an open, editing
                                    // arena editor. The loop below then finds the same record
                                    // again by UUID before writing to it. If no editor exists, or
                                    // it is not in editing state, the player gets the help
                                    // message.
                                    if(Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editing)
                                    {
                                        for (KPlayer p : Manager.getInstance().playerList)
                                        {
                                            if(p.uuid.equals(player.getUniqueId()))
                                            {
                                                // Stores the player's exact position, including
                                                // facing, as the arena's lobby. close arenaeditor
                                                // later refuses to save while this is still null.
                                                p.arenaEditor.editedArena.lobbyLocation = player.getLocation();
                                                player.sendMessage(Manager.getInstance().settings.youSetLobby);
                                                break;
                                            }
                                        }
                                    } else {
                                        returnHelpMessage(player);
                                    }
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else if (args[1].equalsIgnoreCase("arena"))
                        {
                            // set arena needs a spawn name as the third argument, and that name
                            // becomes the ArenaSpawn's name without any check for duplicates.
                            if(player.hasPermission("tweakablekitpvp.admin"))
                            {
                                if (args.length > 2)
                                {
                                    if (Manager.getInstance().settings.dedicatedMode)
                                    {
                                        // Builds a spawn from the sender's position. Its menu icon
                                        // is the material of the held item, so holding a bow
                                        // yields a bow icon. An empty hand, seen as null or AIR,
                                        // falls back to a compass.
                                        ArenaSpawn arenaSpawn = new ArenaSpawn();
                                        arenaSpawn.name = args[2];
                                        if (player.getItemInHand() != null && !player.getItemInHand().getType().equals(Material.AIR))
                                            arenaSpawn.displayItem = player.getItemInHand().getType();
                                        else
                                            arenaSpawn.displayItem = Material.COMPASS;
                                        arenaSpawn.location = player.getLocation();
                                        // In dedicated mode spawns go straight into the
                                        // settings-wide spawn list, which the join and kit flows
                                        // pick from at random or through the arena selector.
                                        Manager.getInstance().settings.addArenaSpawn(arenaSpawn);
                                        player.sendMessage(Manager.getInstance().settings.youSetSpawn);
                                    } else {
                                        if(Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editing)
                                        {
                                            for (KPlayer p : Manager.getInstance().playerList)
                                            {
                                                if (p.uuid.equals(player.getUniqueId()))
                                                {
                                                    // Same spawn construction as the dedicated case, but
                                                    // appended to the edited arena's spawn list. Each
                                                    // call adds one more spawn, and close arenaeditor
                                                    // needs at least one.
                                                    ArenaSpawn arenaSpawn = new ArenaSpawn();
                                                    arenaSpawn.name = args[2];
                                                    if (player.getItemInHand() != null && !player.getItemInHand().getType().equals(Material.AIR))
                                                        arenaSpawn.displayItem = player.getItemInHand().getType();
                                                    else
                                                        arenaSpawn.displayItem = Material.COMPASS;
                                                    arenaSpawn.location = player.getLocation();
                                                    p.arenaEditor.editedArena.spawns.add(arenaSpawn);
                                                    player.sendMessage(Manager.getInstance().settings.youSetSpawn);
                                                    break;
                                                }
                                            }
                                        } else {
                                            returnHelpMessage(player);
                                        }
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else if (args[1].equalsIgnoreCase("p1"))
                        {
                            // p1 and p2 hold two corner points of the arena being edited, and both
                            // must be set before close arenaeditor will save it.
                            if(player.hasPermission("tweakablekitpvp.admin"))
                            {
                                // In dedicated mode there is no edited arena, so setting p1 only
                                // prints the help text.
                                if (Manager.getInstance().settings.dedicatedMode)
                                {
                                    returnHelpMessage(player);
                                } else {
                                    if(Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editing)
                                    {
                                        for (KPlayer p : Manager.getInstance().playerList)
                                        {
                                            if (p.uuid.equals(player.getUniqueId()))
                                            {
                                                p.arenaEditor.editedArena.p1 = player.getLocation();
                                                player.sendMessage(Manager.getInstance().settings.youSetPoint1);
                                                break;
                                            }
                                        }
                                    } else {
                                        returnHelpMessage(player);
                                    }
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else if (args[1].equalsIgnoreCase("p2"))
                        {
                            if(player.hasPermission("tweakablekitpvp.admin"))
                            {
                                if(Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editing)
                                {
                                    for(KPlayer p : Manager.getInstance().playerList)
                                    {
                                        if(p.uuid.equals(player.getUniqueId()))
                                        {
                                            // Writes the second corner point from the player's
                                            // current location, under the same editor and
                                            // editing-state checks as p1.
                                            p.arenaEditor.editedArena.p2 = player.getLocation();
                                            player.sendMessage(Manager.getInstance().settings.youSetPoint2);
                                            break;
                                        }
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else {
                            returnHelpMessage(player);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("create"))
                {
                    // create needs the admin permission plus a type (arena or kit) and a name, so
                    // at least three arguments in total.
                    if (player.hasPermission("tweakablekitpvp.admin"))
                    {
                        if (args.length > 1)
                        {
                            if (args[1].equalsIgnoreCase("arena"))
                            {
                                if (args.length > 2)
                                {
                                    // Arena creation is refused in dedicated mode, where spawns
                                    // and lobby live in settings rather than in named arenas.
                                    if (!Manager.getInstance().settings.dedicatedMode)
                                    {
                                        for (KPlayer p : Manager.getInstance().playerList)
                                        {
                                            if (p.uuid.equals(player.getUniqueId()))
                                            {
                                                // A fresh ArenaEditor replaces any previous one on
                                                // the record, so unsaved work from an earlier arena
                                                // editor is dropped. The name from args[2] is set on
                                                // the editor's arena, and "%Arena%" in the
                                                // configured message is replaced with it.
                                                p.arenaEditor = new ArenaEditor();
                                                p.arenaEditor.editedArena.arenaName = args[2];
                                                player.sendMessage(Manager.getInstance().settings.arenaHasBeenCreated.replaceAll("%Arena%", p.arenaEditor.editedArena.arenaName));
                                            }
                                        }
                                    } else {
                                        player.sendMessage(Manager.getInstance().settings.gameMustBeNonDedicated);
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            } else if (args[1].equalsIgnoreCase("kit"))
                            {
                                if (args.length > 2)
                                {
                                    for (KPlayer p : Manager.getInstance().playerList)
                                    {
                                        if (p.uuid.equals(player.getUniqueId()))
                                        {
                                            // A player may hold only one kit editor at a time.
                                            // While one is open, the name of the kit being edited
                                            // is reported and nothing is created.
                                            if (p.kitEditor != null)
                                            {
                                                player.sendMessage(Manager.getInstance().settings.youAreStillEditingKit.replaceAll("%Kit%", p.kitEditor.kitToEdit.name));
                                                break;
                                            } else {
                                                // The command argument doubles as the file name
                                                // under the plugin's data folder, in
                                                // kits/<name>.yml. The loop below only changes the
                                                // file name, while the kit's display name stays
                                                // args[2].
                                                String fileName = args[2];
                                                File file = new File(com.belvono.megahub.KitPVP.plugin.getDataFolder(), "kits/" + fileName + ".yml");
                                                int i = 0;
                                                // A name already taken gets the first free suffix:
                                                // Archer, then Archer_1, Archer_2 and so on.
                                                while(file.exists())
                                                {
                                                    // On the first clash the base name gets "_1". Later
                                                    // clashes replace "_i" with "_i+1" using the
                                                    // counter, so with i at 1, "Archer_1" becomes
                                                    // "Archer_2".
                                                    if(fileName.equals(args[2]))
                                                        fileName = fileName+"_1";
                                                    else
                                                        fileName = fileName.replace("_" + i, "_" + (i+1));
                                                    file = new File(com.belvono.megahub.KitPVP.plugin.getDataFolder(), "kits/"+fileName+".yml");
                                                    i++;
                                                }
                                                // When the file does not exist yet, the loaded
                                                // configuration is empty. Saving it then writes the
                                                // new file to disk before the Kit object is built on
                                                // it. An IOException is only printed, and the kit is
                                                // still created and added.
                                                YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
                                                try {
                                                    conf.save(file);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                Kit kit = new Kit(file, false);
                                                kit.name = args[2];
                                                // The kit's menu icon copies the whole held
                                                // ItemStack, not just its material, and an empty
                                                // hand falls back to an iron sword.
                                                if (player.getItemInHand() != null && !player.getItemInHand().getType().equals(Material.AIR))
                                                    kit.displayItem = player.getItemInHand();
                                                else
                                                    kit.displayItem = new ItemStack(Material.IRON_SWORD);
                                                // The kit joins the plugin-wide list before editing
                                                // starts, so it is already visible to lookups such
                                                // as edit kit. newKit marks the editor as working on
                                                // a freshly created kit, and the editor opens for
                                                // the sender's UUID.
                                                com.belvono.megahub.KitPVP.availableKits.add(kit);
                                                p.kitEditor = new KitEditor(kit);
                                                p.kitEditor.newKit = true;
                                                p.kitEditor.openKitEditor(player.getUniqueId());
                                                player.sendMessage(Manager.getInstance().settings.youAreNowEditingKit.replaceAll("%Kit%", p.kitEditor.kitToEdit.name));
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else {
                            returnHelpMessage(player);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("edit"))
                {
                    // edit requires args.length above 2 before checking that args[1] is "kit", so
                    // "edit kit" alone shows the help text.
                    if (player.hasPermission("tweakablekitpvp.admin"))
                    {
                        if (args.length > 2)
                        {
                            if (args[1].equalsIgnoreCase("kit"))
                            {
                                for (KPlayer p : Manager.getInstance().playerList)
                                {
                                    if (p.uuid.equals(player.getUniqueId()))
                                    {
                                        if (p.kitEditor != null)
                                        {
                                            player.sendMessage(Manager.getInstance().settings.youAreStillEditingKit.replaceAll("%Kit%", p.kitEditor.kitToEdit.name));
                                            break;
                                        } else {
                                            Kit toEdit = null;
                                            // Compares each kit's name after replaceColourInString
                                            // with the typed name, case-sensitively. There is no
                                            // break, so if two kits match, the last one in the
                                            // list is edited. When none match, kitNotFound is
                                            // sent.
                                            for (Kit kit : com.belvono.megahub.KitPVP.availableKits)
                                            {
                                                if (com.belvono.megahub.KitPVP.replaceColourInString(kit.name).equals(args[2]))
                                                    toEdit = kit;
                                            }
                                            if (toEdit != null)
                                            {
                                                // Unlike create kit, this editor leaves newKit
                                                // untouched, so the existing kit and its file are
                                                // edited in place.
                                                p.kitEditor = new KitEditor(toEdit);
                                                p.kitEditor.openKitEditor(player.getUniqueId());
                                                player.sendMessage(Manager.getInstance().settings.youAreNowEditingKit.replaceAll("%Kit%", p.kitEditor.kitToEdit.name));
                                                break;
                                            } else {
                                                player.sendMessage(Manager.getInstance().settings.kitNotFound);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                returnHelpMessage(player);
                            }
                        } else {
                            returnHelpMessage(player);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("join"))
                {
                    if (args.length > 1)
                    {
                        // join only applies in non-dedicated mode, where arenas are named. In
                        // dedicated mode the help message is sent instead.
                        if (!Manager.getInstance().settings.dedicatedMode)
                        {
                            // The inGame flag on the player record stops a second join, which
                            // would otherwise overwrite the stored inventory with the cleared game
                            // inventory.
                            if (!Manager.getInstance().getPlayer(player.getUniqueId()).inGame)
                            {
                                for (KPlayer p : Manager.getInstance().playerList)
                                {
                                    if (p.uuid.equals(player.getUniqueId()))
                                    {
                                        if (Manager.getInstance().settings.arenaExists(args[1]))
                                        {
                                            // Records the arena name on the player, then teleports
                                            // to that arena's lobby. Later code, such as leave,
                                            // finds the player's arena from this.
                                            p.currentArena = args[1];
                                            player.teleport(Manager.getInstance().settings.getArena(args[1]).lobbyLocation);
                                            // Armour pieces and the full contents array are kept
                                            // on the player record before clearing. leave puts
                                            // them back, so clearing first would lose the items.
                                            p.prevHelmet = player.getInventory().getHelmet();
                                            p.prevChestplate = player.getInventory().getChestplate();
                                            p.prevLeggings = player.getInventory().getLeggings();
                                            p.prevBoots = player.getInventory().getBoots();
                                            p.prevInventoryContents = player.getInventory().getContents();
                                            player.getInventory().clear();
                                            // Passing null to setArmorContents empties all four
                                            // armour slots, matching the cleared main inventory.
                                            player.getInventory().setArmorContents(null);
                                            // When auto selection is on or the forced kit exists,
                                            // the kit whose colour-stripped name equals kitToForce
                                            // is worn and stored as currentKit. Otherwise the kit
                                            // selector opens so the player picks one.
                                            if (Manager.getInstance().settings.autoSelectKit || com.belvono.megahub.KitPVP.kitExists(Manager.getInstance().settings.kitToForce))
                                            {
                                                for (Kit kit : com.belvono.megahub.KitPVP.availableKits)
                                                {
                                                    if (com.belvono.megahub.KitPVP.replaceColourInString(kit.name).equals(Manager.getInstance().settings.kitToForce))
                                                    {
                                                        kit.wearKit(player.getUniqueId());
                                                        if (Manager.getInstance().settings.dedicatedMode)
                                                        {
                                                            if (Manager.getInstance().settings.randomSpawnSelection)
                                                            {
                                                                Random random = new Random();
                                                                // nextInt(size) yields an index from 0 to size-1, so
                                                                // with three configured spawns one of indexes 0, 1
                                                                // or 2 is chosen with equal chance.
                                                                player.teleport(Manager.getInstance().settings.arenaSpawns.get(random.nextInt(Manager.getInstance().settings.arenaSpawns.size())).location);
                                                            } else {
                                                                p.arenaSelector.openView();
                                                            }
                                                        }
                                                        p.currentKit = kit;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                p.kitSelector.selectKit();
                                            }
                                            // inGame is set whichever kit path ran, even while the
                                            // kit selector is still waiting for a choice.
                                            p.inGame = true;
                                            // Health is reset to the maximum and food to 19, which
                                            // is just under a full bar, for each joining player.
                                            player.setHealth(player.getMaxHealth());
                                            player.setFoodLevel(19);
                                            // A per-player scoreboard is built only when the
                                            // settings enable scoreboards, and leave swaps it out
                                            // again under the same flag.
                                            if (Manager.getInstance().settings.scoreboardEnabled)
                                            {
                                                p.createScoreboard();
                                            }
                                        } else {
                                            player.sendMessage(Manager.getInstance().settings.arenaDoesntExist);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                player.sendMessage(Manager.getInstance().settings.youAreAlreadyInGame);
                            }
                        } else {
                            returnHelpMessage(player);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("kit"))
                {
                    // In non-dedicated mode the kit command needs an active game. Dedicated mode
                    // skips the inGame check and uses the settings-driven flow below.
                    if (!Manager.getInstance().settings.dedicatedMode)
                    {
                        if (Manager.getInstance().getPlayer(player.getUniqueId()).inGame)
                        {
                            for (KPlayer p : Manager.getInstance().playerList)
                            {
                                if (p.uuid.equals(player.getUniqueId()))
                                {
                                    // The test reduces to "in-game selection allowed, or no kit
                                    // chosen yet". With canSelectKitInGame false and a kit already
                                    // worn, the player gets the help text.
                                    if ((!Manager.getInstance().settings.canSelectKitInGame && p.currentKit == null) || (Manager.getInstance().settings.canSelectKitInGame))
                                    {
                                        p.kitSelector.selectKit();
                                        break;
                                    } else {
                                        returnHelpMessage(player);
                                    }
                                }
                            }
                        } else {
                            player.sendMessage(Manager.getInstance().settings.youNeedToJoinTheGame);
                        }
                    } else {
                        // This path runs only when auto selection is off and the forced kit does
                        // not exist. It opens the selector and then scans for a kit named
                        // kitToForce.
                        if(!Manager.getInstance().settings.autoSelectKit && !com.belvono.megahub.KitPVP.kitExists(Manager.getInstance().settings.kitToForce))
                        {
                            for (KPlayer p : Manager.getInstance().playerList)
                            {
                                if (p.uuid.equals(player.getUniqueId()))
                                {
                                    if ((!Manager.getInstance().settings.canSelectKitInGame && p.currentKit == null) || (Manager.getInstance().settings.canSelectKitInGame))
                                    {
                                        // The selector opens before the scan. If a kit name
                                        // matches kitToForce, that kit is worn and becomes
                                        // currentKit, and the outer break ends the search once the
                                        // sender's record is found.
                                        p.kitSelector.selectKit();
                                        for (Kit kit : com.belvono.megahub.KitPVP.availableKits)
                                        {
                                            if (com.belvono.megahub.KitPVP.replaceColourInString(kit.name).equals(Manager.getInstance().settings.kitToForce))
                                            {
                                                kit.wearKit(player.getUniqueId());
                                                if (Manager.getInstance().settings.dedicatedMode)
                                                {
                                                    if (Manager.getInstance().settings.randomSpawnSelection)
                                                    {
                                                        Random random = new Random();
                                                        player.teleport(Manager.getInstance().settings.arenaSpawns.get(random.nextInt(Manager.getInstance().settings.arenaSpawns.size())).location);
                                                    } else {
                                                        p.arenaSelector.openView();
                                                    }
                                                }
                                                p.currentKit = kit;
                                                break;
                                            }
                                        }
                                    } else {
                                        returnHelpMessage(player);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if(args[0].equalsIgnoreCase("close"))
                {
                    if (player.hasPermission("tweakablekitpvp.admin"))
                    {
                        if (args.length > 1)
                        {
                            if (args[1].equalsIgnoreCase("arenaeditor"))
                            {
                                // The editor must exist and be in editing state before its arena
                                // is read through getPlayer.
                                if (Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editing)
                                {
                                    Arena arena = Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.editedArena;
                                    // The checks run in order: lobby, at least one spawn, p1, then
                                    // p2. Only the first missing piece is reported, so an arena
                                    // lacking both a lobby and p2 gets only the lobby message.
                                    // saveArena runs only when all four are present.
                                    if (arena.lobbyLocation != null)
                                    {
                                        if (arena.spawns.size() >= 1)
                                        {
                                            if (arena.p1 != null)
                                            {
                                                if (arena.p2 != null)
                                                {
                                                    Manager.getInstance().getPlayer(player.getUniqueId()).arenaEditor.saveArena();
                                                } else {
                                                    player.sendMessage(Manager.getInstance().settings.youNeedToSetP2);
                                                }
                                            } else {
                                                player.sendMessage(Manager.getInstance().settings.youNeedToSetP1);
                                            }
                                        } else {
                                            player.sendMessage(Manager.getInstance().settings.youNeedToSetSpawn);
                                        }
                                    } else {
                                        player.sendMessage(Manager.getInstance().settings.youNeedToSetLobby);
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            } else if(args[1].equalsIgnoreCase("kiteditor"))
                            {
                                // The kit editor must exist and report isEditing. The saved
                                // message is built before closing, while kitToEdit is still
                                // reachable through the editor.
                                if (Manager.getInstance().getPlayer(player.getUniqueId()).kitEditor != null && Manager.getInstance().getPlayer(player.getUniqueId()).kitEditor.isEditing)
                                {
                                    player.sendMessage(Manager.getInstance().settings.kitSaved.replaceAll("%Kit%", Manager.getInstance().getPlayer(player.getUniqueId()).kitEditor.kitToEdit.name));
                                    for (KPlayer p : Manager.getInstance().playerList)
                                    {
                                        if (p.uuid.equals(player.getUniqueId()))
                                        {
                                            // The editor is closed for the sender's UUID and then
                                            // cleared from the record, which lets create kit or
                                            // edit kit open a new one.
                                            p.kitEditor.closeKitEditor(player.getUniqueId());
                                            p.kitEditor = null;
                                        }
                                    }
                                } else {
                                    returnHelpMessage(player);
                                }
                            }
                        } else {
                            returnHelpMessage(player);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("leave"))
                {
                    // leave applies only in non-dedicated mode and only to players flagged inGame.
                    // Others get youMustBeInGameMessage.
                    if (!Manager.getInstance().settings.dedicatedMode)
                    {
                        if (Manager.getInstance().getPlayer(player.getUniqueId()).inGame)
                        {
                            // The teleport happens before the record is reset, because
                            // getPlayerArena still needs currentArena to find the arena whose
                            // lobby the player returns to.
                            player.teleport(Manager.getInstance().settings.getArena(Manager.getInstance().getPlayerArena(player.getUniqueId()).arenaName).lobbyLocation);
                            for (KPlayer p : Manager.getInstance().playerList)
                            {
                                if(!p.uuid.equals(player.getUniqueId())) continue;
                                // Clearing arena, kit, streak and the inGame flag returns the
                                // record to its out-of-game state. savePlayerData then runs on
                                // these reset values, after the streak has been set to 0.
                                p.currentArena = null;
                                p.currentKit = null;
                                p.currentStreak = 0;
                                p.inGame = false;
                                p.savePlayerData();
                                // The game inventory is wiped first and the armour and contents
                                // saved at join are written back. The contents go last, so the
                                // stored array fills the main slots.
                                player.getInventory().clear();
                                player.getInventory().setArmorContents(null);
                                player.getInventory().setHelmet(p.prevHelmet);
                                player.getInventory().setChestplate(p.prevChestplate);
                                player.getInventory().setLeggings(p.prevLeggings);
                                player.getInventory().setBoots(p.prevBoots);
                                player.getInventory().setContents(p.prevInventoryContents);
                                if (Manager.getInstance().settings.scoreboardEnabled)
                                {
                                    // A new, empty scoreboard from the plugin's scoreboard manager
                                    // replaces the in-game one, only when scoreboards are enabled.
                                    player.setScoreboard(com.belvono.megahub.KitPVP.scoreboardManager.getNewScoreboard());
                                }
                                break;
                            }
                            player.sendMessage(Manager.getInstance().settings.youHaveLeftTheArena);
                        } else {
                            player.sendMessage(Manager.getInstance().settings.youMustBeInGameMessage);
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else if(args[0].equalsIgnoreCase("dev"))
                {
                    // dev flips a per-player boolean on the player record and reports the new
                    // state in red when off and green when on.
                    if (player.hasPermission("tweakablekitpvp.admin"))
                    {
                        for (KPlayer p : Manager.getInstance().playerList)
                        {
                            if (p.uuid.equals(player.getUniqueId()))
                            {
                                if (p.dev)
                                {
                                    p.dev = false;
                                    player.sendMessage(ChatColor.RED + "Dev mode disabled!");
                                } else if (!p.dev)
                                {
                                    p.dev = true;
                                    player.sendMessage(ChatColor.GREEN + "Dev mode enabled!");
                                }
                            }
                        }
                    } else {
                        returnHelpMessage(player);
                    }
                } else {
                    returnHelpMessage(player);
                }
            } else {
                returnHelpMessage(player);
            }
        } else {
            sender.sendMessage(ChatColor.RED + "You must be a player!");
        }
        // Always returns true, so Bukkit never prints the command's registered usage text. Every
        // failure path sends its own message instead.
        return true;
    }

    /**
     * Sends each configured help line as its own chat message, turning '&'-prefixed colour codes
     * into Minecraft colour codes, so "&cUsage" arrives in red.
     */
    public void returnHelpMessage(Player player)
    {
        for (String string : Manager.getInstance().settings.helpMessage)
        {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', string));
        }
    }
}
