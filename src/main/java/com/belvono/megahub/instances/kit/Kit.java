/*
 * Loads a kit definition from a YAML file into item stacks and settings, gives those items to a
 * player, and writes them back to the same file. The file-reading constructor fills the public
 * fields, and both wearKit and saveKit read only those fields, so they depend on that constructor
 * having run first. The second constructor stores just the file and reads nothing. Armour pieces,
 * numbered item entries and their numbered enchantments are read from consecutive indices starting
 * at 0. saveKit writes them back using the same key layout the constructor reads.
 */
package com.belvono.megahub.instances.kit;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.Manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

public class Kit {

    /**
     * Each armour piece stays null when its "<slot>.item" key is absent; wearKit then leaves that
     * slot empty and saveKit writes no section for it.
     */
    public ItemStack helmet, chestplate, leggings, boots;
    /**
     * Kept in file order; on save, each entry's list position becomes its "items.<i>" index.
     */
    public List<Item> inventoryContents = new ArrayList<Item>();
    /**
     * The constructor never reads this from the file, so a loaded kit keeps 20 unless the field is
     * set after construction.
     */
    public double maxHealth = 20;
    /**
     * permission is null when the file has no "permission" key.
     */
    public String name, permission;
    public List<String> kitDescription = new ArrayList<String>();
    public int rank = 0;
    public List<Integer> excludedRanks = new ArrayList<Integer>();
    public ItemStack displayItem;
    public File file;
    /**
     * Filled from the "immune-to" string list, one DamageCause per entry.
     */
    public List<DamageCause> immuneTo = new ArrayList<DamageCause>();

    /**
     * Reads every kit key in a fixed order: name and description, display item, permission and
     * rank, immunities, the four armour sections, then the numbered items. Each item-type section
     * has the same shape: create the stack from its material name, set the name and lore, apply
     * any data chosen by material, then add enchantments. An unknown material or enum name makes
     * valueOf throw IllegalArgumentException, which ends construction.
     */
    @SuppressWarnings("deprecation")
    public Kit(File file) {
        this.file = file;
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The kit-name key is required, because its value goes straight into
        // translateAlternateColorCodes. That call turns '&' codes into colour codes, so
        // "&aWarrior" becomes a green "Warrior".
        this.name = ChatColor.translateAlternateColorCodes('&', config.getString("kit-name"));
        this.kitDescription = KitPVP.addColour(config.getStringList("kit-description"));

        // Without this key, excludedRanks keeps its empty initial list rather than an empty list
        // from the config.
        if (config.get("excluded-ranks") != null) this.excludedRanks = config.getIntegerList("excluded-ranks");

        if (config.get("display-item") != null) {
            // Unlike the armour and item materials, this value is not uppercased, so it must match
            // the Material constant name exactly. The extra data below is read from the separate
            // "displayitem" section, not from "display-item".
            this.displayItem = new ItemStack(Material.valueOf(config.getString("display-item")));
            if (this.displayItem.getType().equals(Material.SKULL_ITEM)) {
            	SkullMeta meta = ((SkullMeta) displayItem.getItemMeta());
            	// Only the presence of the materialdata section is checked; the owner itself is
            	// read from its "owner" child.
            	if (config.get("displayitem.materialdata") != null) {
                	meta.setOwner(config.getString("displayitem.materialdata.owner"));
                	displayItem.setItemMeta(meta);
            	}
            } else if (this.displayItem.getType().equals(Material.WOOL) || this.displayItem.getType().equals(Material.YELLOW_FLOWER) || this.displayItem.getType().equals(Material.STAINED_GLASS) || this.displayItem.getType().equals(Material.STAINED_GLASS_PANE) || this.displayItem.getType().equals(Material.STAINED_CLAY) || this.displayItem.getType().equals(Material.INK_SACK)) {
                // For these materials, materialdata is a plain integer used as the item's data
                // value, for example 14 becomes durability 14.
                if (config.get("displayitem.materialdata") != null) this.displayItem.setDurability((short) config.getInt("displayitem.materialdata"));
            } else if (this.displayItem.getType().equals(Material.POTION)) {
            	if (config.get("displayitem.materialdata") != null) {
            		// The potion type is uppercased before lookup, so "speed" and "SPEED" both
            		// work. Absent splash and level keys read as false and 0.
            		PotionType type = PotionType.valueOf(config.getString("displayitem.materialdata.potiontype").toUpperCase());
            		Potion potion = new Potion(type);
            		potion.setSplash(config.getBoolean("displayitem.materialdata.splash"));
            		potion.setLevel(config.getInt("displayitem.materialdata.level"));
            		potion.apply(this.displayItem);
            	}
            } else if (this.displayItem.getType().equals(Material.LEATHER_BOOTS) || this.displayItem.getType().equals(Material.LEATHER_CHESTPLATE) || this.displayItem.getType().equals(Material.LEATHER_HELMET) || this.displayItem.getType().equals(Material.LEATHER_LEGGINGS)) {
            	if (config.get("displayitem.materialdata") != null) {
            		LeatherArmorMeta meta = (LeatherArmorMeta) this.displayItem.getItemMeta();
            		// Each component missing from the config reads as 0, and Color.fromRGB accepts
            		// only values from 0 to 255.
            		meta.setColor(Color.fromRGB(config.getInt("displayitem.materialdata.color.r"), config.getInt("displayitem.materialdata.color.g"), config.getInt("displayitem.materialdata.color.b")));
            		this.displayItem.setItemMeta(meta);
            	}
            }
        } else this.displayItem = new ItemStack(Material.IRON_SWORD);

        // Both branches give the same result when the key is absent; permission ends up null
        // either way.
        if (config.getString("permission") != null) this.permission = config.getString("permission");
        else this.permission = null;

        // Without a rank key, rank stays 0.
        if (config.get("rank") != null) this.rank = config.getInt("rank");

        // Each name is uppercased and converted with DamageCause.valueOf, which throws
        // IllegalArgumentException for a name that is not a constant. So one misspelt entry stops
        // the whole kit from loading.
        for (String string : config.getStringList("immune-to")) {
            if (DamageCause.valueOf(string.toUpperCase()) != null) this.immuneTo.add(DamageCause.valueOf(string.toUpperCase()));
        }

        // Name and lore are applied whether or not those keys exist; the values are passed through
        // KitPVP.addColour as read.
        if (config.get("helmet.item") != null) {
            this.helmet = new ItemStack(Material.valueOf(config.getString("helmet.item").toUpperCase()));
            ItemMeta meta = this.helmet.getItemMeta();
            meta.setDisplayName(KitPVP.addColour(config.getString("helmet.name")));
            meta.setLore(KitPVP.addColour(config.getStringList("helmet.lore")));
            this.helmet.setItemMeta(meta);

            // The helmet slot accepts these data-value blocks too, as well as any leather piece or
            // a skull. The first branch covers everything except the data-value materials, and
            // within it only leather and skulls get extra handling.
            if (!this.helmet.getType().equals(Material.WOOL) && !this.helmet.getType().equals(Material.YELLOW_FLOWER) && !this.helmet.getType().equals(Material.STAINED_GLASS) && !this.helmet.getType().equals(Material.STAINED_GLASS_PANE) && !this.helmet.getType().equals(Material.STAINED_CLAY) && !this.helmet.getType().equals(Material.INK_SACK)) {
            	if (this.helmet.getType().equals(Material.LEATHER_BOOTS) || this.helmet.getType().equals(Material.LEATHER_LEGGINGS) || this.helmet.getType().equals(Material.LEATHER_CHESTPLATE) || this.helmet.getType().equals(Material.LEATHER_HELMET)) {
            		if (config.get("helmet.color") != null) {
            			LeatherArmorMeta meta2 = (LeatherArmorMeta) this.helmet.getItemMeta();
            			meta2.setColor(Color.fromRGB(config.getInt("helmet.color.r"), config.getInt("helmet.color.g"), config.getInt("helmet.color.b")));
            			this.helmet.setItemMeta(meta2);
            		}
            	} else if (this.helmet.getType().equals(Material.SKULL_ITEM)) {
            		SkullMeta meta2 = (SkullMeta) this.helmet.getItemMeta();
            		if (config.get("helmet.materialdata") != null) {
            			meta2.setOwner(config.getString("helmet.materialdata.owner"));
            			this.helmet.setItemMeta(meta2);
            		}
            	}
            } else {
                // For data-value materials used as a helmet, materialdata is an integer data
                // value, as for the display item.
                if (config.get("helmet.materialdata") != null) this.helmet.setDurability((short) config.getInt("helmet.materialdata"));
            }

            // Enchantments are numbered 0, 1, 2 and so on. Reading stops at the first missing
            // index, so entries 0 and 2 without a 1 load only entry 0.
            int i = 0;
            while (config.get("helmet.enchantments." + i) != null) {
                String enchantName = config.getString("helmet.enchantments." + i + ".enchantment").toUpperCase();
                int enchantmentLevel = config.getInt("helmet.enchantments." + i + ".level");

                // Each enchantment is found by comparing its Bukkit name, ignoring case, against
                // every registered enchantment. A name with no match is skipped silently.
                // addUnsafeEnchantment lets the level go above the enchantment's normal maximum.
                for (Enchantment enchantment : Enchantment.values()) {
                    if (enchantment.getName().equalsIgnoreCase(enchantName)) {
                        this.helmet.addUnsafeEnchantment(enchantment, enchantmentLevel);
                    }
                }

            	i++;
            }
        }

        // Only a LEATHER_CHESTPLATE gets a colour here; any other material in this slot gets no
        // data, colour or owner handling.
        if (config.get("chestplate.item") != null) {
            this.chestplate = new ItemStack(Material.valueOf(config.getString("chestplate.item").toUpperCase()));
            ItemMeta meta = this.chestplate.getItemMeta();
            meta.setDisplayName(KitPVP.addColour(config.getString("chestplate.name")));
            meta.setLore(KitPVP.addColour(config.getStringList("chestplate.lore")));
            this.chestplate.setItemMeta(meta);
            
            if (this.chestplate.getType().equals(Material.LEATHER_CHESTPLATE)) {
            	if (config.get("chestplate.color") != null) {
            		LeatherArmorMeta meta2 = (LeatherArmorMeta) this.chestplate.getItemMeta();
            		meta2.setColor(Color.fromRGB(config.getInt("chestplate.color.r"), config.getInt("chestplate.color.g"), config.getInt("chestplate.color.b")));
            		this.chestplate.setItemMeta(meta2);
            	}
            }

            int i = 0;
            while (config.get("chestplate.enchantments." + i) != null) {
                String enchantName = config.getString("chestplate.enchantments." + i + ".enchantment").toUpperCase();
                int enchantmentLevel = config.getInt("chestplate.enchantments." + i + ".level");

                for (Enchantment enchantment : Enchantment.values()) {
                    if (enchantment.getName().equalsIgnoreCase(enchantName)) {
                        this.chestplate.addUnsafeEnchantment(enchantment, enchantmentLevel);
                    }
                }

                i++;
            }
        }

        // Same steps as the chestplate, with colour applied only to LEATHER_LEGGINGS.
        if (config.get("leggings.item") != null) {
            this.leggings = new ItemStack(Material.valueOf(config.getString("leggings.item").toUpperCase()));
            ItemMeta meta = this.leggings.getItemMeta();
            meta.setDisplayName(KitPVP.addColour(config.getString("leggings.name")));
            meta.setLore(KitPVP.addColour(config.getStringList("leggings.lore")));
            this.leggings.setItemMeta(meta);
            
            if (this.leggings.getType().equals(Material.LEATHER_LEGGINGS)) {
            	if (config.get("leggings.color") != null) {
            		LeatherArmorMeta meta2 = (LeatherArmorMeta) this.leggings.getItemMeta();
            		meta2.setColor(Color.fromRGB(config.getInt("leggings.color.r"), config.getInt("leggings.color.g"), config.getInt("leggings.color.b")));
            		this.leggings.setItemMeta(meta2);
            	}
            }

            int i = 0;
            while (config.get("leggings.enchantments." + i) != null) {
                String enchantName = config.getString("leggings.enchantments." + i + ".enchantment").toUpperCase();
                int enchantmentLevel = config.getInt("leggings.enchantments." + i + ".level");

                for (Enchantment enchantment : Enchantment.values()) {
                    if (enchantment.getName().equalsIgnoreCase(enchantName)) {
                        this.leggings.addUnsafeEnchantment(enchantment, enchantmentLevel);
                    }
                }

                i++;
            }
        }

        // Same steps as the chestplate, with colour applied only to LEATHER_BOOTS.
        if (config.get("boots.item") != null) {
            this.boots = new ItemStack(Material.valueOf(config.getString("boots.item").toUpperCase()));
            ItemMeta meta = this.boots.getItemMeta();
            meta.setDisplayName(KitPVP.addColour(config.getString("boots.name")));
            meta.setLore(KitPVP.addColour(config.getStringList("boots.lore")));
            this.boots.setItemMeta(meta);
            
            if (this.boots.getType().equals(Material.LEATHER_BOOTS)) {
            	if (config.get("boots.color") != null) {
            		LeatherArmorMeta meta2 = (LeatherArmorMeta) this.boots.getItemMeta();
            		meta2.setColor(Color.fromRGB(config.getInt("boots.color.r"), config.getInt("boots.color.g"), config.getInt("boots.color.b")));
            		this.boots.setItemMeta(meta2);
            	}
            }

            int i = 0;
            while (config.get("boots.enchantments." + i) != null) {
                String enchantName = config.getString("boots.enchantments." + i + ".enchantment").toUpperCase();
                int enchantmentLevel = config.getInt("boots.enchantments." + i + ".level");

                for (Enchantment enchantment : Enchantment.values()) {
                    if (enchantment.getName().equalsIgnoreCase(enchantName)) {
                        this.boots.addUnsafeEnchantment(enchantment, enchantmentLevel);
                    }
                }

                i++;
            }
        }

        // Items are read from "items.0", "items.1" and so on until an index is missing; each one
        // becomes an Item wrapping its stack and is appended to inventoryContents.
        int i = 0;
        while (config.get("items." + i) != null) {
            Item item = new Item();
            ItemStack itemStack = new ItemStack(Material.valueOf(config.getString("items." + i + ".item").toUpperCase()));
            ItemMeta meta = itemStack.getItemMeta();

            // Without a name key, the display name comes from the material, so DIAMOND_SWORD is
            // shown as "diamond sword".
            if (config.get("items." + i + ".name") != null) meta.setDisplayName(KitPVP.addColour(config.getString("items." + i + ".name")));
            else meta.setDisplayName(itemStack.getType().name().replaceAll("_", " ").toLowerCase());
            meta.setLore(KitPVP.addColour(config.getStringList("items." + i + ".lore")));
            itemStack.setItemMeta(meta);

            // GOLDEN_APPLE joins the data-value list only for inventory items, so its materialdata
            // integer becomes the durability.
            if (itemStack.getType().equals(Material.WOOL) || itemStack.getType().equals(Material.YELLOW_FLOWER) || itemStack.getType().equals(Material.STAINED_GLASS) || itemStack.getType().equals(Material.STAINED_GLASS_PANE) || itemStack.getType().equals(Material.STAINED_CLAY) || itemStack.getType().equals(Material.INK_SACK) || itemStack.getType().equals(Material.GOLDEN_APPLE)) {
                if (config.get("items." + i + ".materialdata") != null) itemStack.setDurability((short) config.getInt("items." + i + ".materialdata"));
            } else if (itemStack.getType().equals(Material.LEATHER_BOOTS) || itemStack.getType().equals(Material.LEATHER_LEGGINGS) || itemStack.getType().equals(Material.LEATHER_CHESTPLATE) || itemStack.getType().equals(Material.LEATHER_HELMET)) {
            	if (config.get("items." + i + ".color") != null) {
            		LeatherArmorMeta meta2 = (LeatherArmorMeta) itemStack.getItemMeta();
            		meta2.setColor(Color.fromRGB(config.getInt("items." + i + ".color.r"), config.getInt("items." + i + ".color.g"), config.getInt("items." + i + ".color.b")));
            		itemStack.setItemMeta(meta2);
            	}
            } else if (itemStack.getType().equals(Material.POTION)) {
            	if (config.get("items." + i + ".materialdata") != null) {
            		PotionType type = PotionType.valueOf(config.getString("items." + i + ".materialdata.potiontype").toUpperCase());
            		Potion potion = new Potion(type);
            		potion.setSplash(config.getBoolean("items." + i + ".materialdata.splash"));
            		potion.setLevel(config.getInt("items." + i + ".materialdata.level"));
            		potion.apply(itemStack);
            	}
            } else if (itemStack.getType().equals(Material.SKULL_ITEM)) {
            	SkullMeta meta2 = (SkullMeta) itemStack.getItemMeta();
            	if (config.get("items." + i + ".materialdata") != null) {
            		meta2.setOwner(config.getString("items." + i + ".materialdata.owner"));
            		itemStack.setItemMeta(meta2);
            	}
            }

            // j counts enchantments within item i, so the keys look like
            // "items.3.enchantments.0.enchantment".
            int j = 0;
            while (config.get("items." + i + ".enchantments." + j) != null) {
                String enchantName = config.getString("items." + i + ".enchantments." + j + ".enchantment").toUpperCase();
                int enchantmentLevel = config.getInt("items." + i + ".enchantments." + j + ".level");

                for (Enchantment enchantment : Enchantment.values()) {
                    if (enchantment.getName().equalsIgnoreCase(enchantName)) {
                        itemStack.addUnsafeEnchantment(enchantment, enchantmentLevel);
                    }
                }

                j++;
            }

            // Without an amount key, the stack keeps the amount of 1 from its construction.
            if (config.get("items." + i + ".amount") != null) itemStack.setAmount(config.getInt("items." + i + ".amount"));

            item.item = itemStack;
            this.inventoryContents.add(item);

            i++;
        }

        // Printed to standard output, not the plugin logger; name here already holds the
        // translated colour codes.
        System.out.println("Kit " + this.name + " has been loaded!");
    }
    
    /**
     * Stores only the file and reads nothing from it, so name, displayItem and the armour pieces
     * stay null and the other fields keep their initial values.
     */
    public Kit(File file, boolean preload) {
    	this.file = file;
    }


    /**
     * Replaces the player's whole inventory with this kit: clear everything, set the armour, add
     * the items, optionally fill free slots with soup, then reset health. The player for uuid must
     * be online, since Bukkit.getPlayer is called again for every step.
     */
    public void wearKit(UUID uuid) {
        Bukkit.getPlayer(uuid).getInventory().clear();
        // clear() is followed by setArmorContents(null) so the armour slots are empty too before
        // the kit's pieces go on.
        Bukkit.getPlayer(uuid).getInventory().setArmorContents(null);

        if (this.helmet != null) Bukkit.getPlayer(uuid).getInventory().setHelmet(this.helmet);

        if (this.chestplate != null) Bukkit.getPlayer(uuid).getInventory().setChestplate(this.chestplate);

        if (this.leggings != null) Bukkit.getPlayer(uuid).getInventory().setLeggings(this.leggings);

        if (this.boots != null) Bukkit.getPlayer(uuid).getInventory().setBoots(this.boots);

        // addItem puts each stack into the first slot that fits, stacking with matching items, so
        // list order decides slot order; null, item-less and AIR entries are skipped.
        for (Item item : this.inventoryContents) {
            if (item != null && item.item != null && !item.item.getType().equals(Material.AIR)) {
                Bukkit.getPlayer(uuid).getInventory().addItem(item.item);
            }
        }

        // When enabled in the shared settings, every slot still empty after the kit items receives
        // one mushroom soup. A kit with three items in a 36-slot inventory therefore gets 33
        // soups.
        if (Manager.getInstance().settings.autofillSoup) {
		    Player player = Bukkit.getPlayer(uuid);
		    for (int i = 0; i < player.getInventory().getSize(); i++) {
		        if (player.getInventory().getItem(i) == null || player.getInventory().getItem(i).getType().equals(Material.AIR)) {
		            player.getInventory().addItem(new ItemStack(Material.MUSHROOM_SOUP));
		        }
		    }
		    // updateInventory sends the changed contents to the client after the batch of
		    // additions.
		    player.updateInventory();
		}

        // The maximum is set before the health so the new health is never above the current
        // maximum; with the default 20, the player ends at 20 of 20.
        Bukkit.getPlayer(uuid).setMaxHealth(this.maxHealth);
        Bukkit.getPlayer(uuid).setHealth(this.maxHealth);
    }

    /**
     * Writes back the same key layout the file-reading constructor parses, so a saved kit can be
     * loaded again with the same materials, names, lore, enchantments and data.
     */
    @SuppressWarnings("deprecation")
    public void saveKit() {
        // The existing file is loaded and its keys are overwritten. The armour and item sections
        // are emptied first, as they are rebuilt below; other keys keep what the file held.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(this.file);
        // Clearing matters because the numbered "enchantments.N" and "items.N" keys are only ever
        // added. Leftover higher indices from a longer earlier list would otherwise stay in the
        // file and be read back as extra entries.
        for (String section : new String[] {"helmet", "chestplate", "leggings", "boots", "items"}) config.set(section, null);

        // The coloured name is passed through KitPVP.replaceColourInString before it is stored.
        config.set("kit-name", KitPVP.replaceColourInString(this.name));
        
        // The material name goes under "display-item" and any extra data under "displayitem",
        // matching where the constructor reads each of them.
        config.set("display-item", this.displayItem.getType().toString());
        if (this.displayItem.getType().equals(Material.SKULL_ITEM)) {
        	SkullMeta meta = (SkullMeta) this.displayItem.getItemMeta();
        	config.set("displayitem.materialdata.owner", meta.getOwner());
        } else if (this.displayItem.getType().equals(Material.WOOL) || this.displayItem.getType().equals(Material.YELLOW_FLOWER) || this.displayItem.getType().equals(Material.STAINED_GLASS) || this.displayItem.getType().equals(Material.STAINED_GLASS_PANE) || this.displayItem.getType().equals(Material.STAINED_CLAY) || this.displayItem.getType().equals(Material.INK_SACK)) {
            config.set("displayitem.materialdata", this.displayItem.getDurability());
        } else if (this.displayItem.getType().equals(Material.POTION)) {
        	// Potion.fromItemStack rebuilds the type, level and splash flag from the stack, so
        	// these three keys match what the constructor passes to new Potion, setSplash and
        	// setLevel.
        	Potion potion = Potion.fromItemStack(this.displayItem);
        	config.set("displayitem.materialdata.splash", potion.isSplash());
        	config.set("displayitem.materialdata.level", potion.getLevel());
        	config.set("displayitem.materialdata.potiontype", potion.getType().name());
        } else if (this.displayItem.getType().equals(Material.LEATHER_BOOTS) || this.displayItem.getType().equals(Material.LEATHER_CHESTPLATE) || this.displayItem.getType().equals(Material.LEATHER_HELMET) || this.displayItem.getType().equals(Material.LEATHER_LEGGINGS)) {
        	LeatherArmorMeta meta = (LeatherArmorMeta) this.displayItem.getItemMeta();
        	// Key order does not matter; each channel is written under the key the constructor
        	// reads it from.
        	config.set("displayitem.materialdata.color.r", meta.getColor().getRed());
        	config.set("displayitem.materialdata.color.b", meta.getColor().getBlue());
        	config.set("displayitem.materialdata.color.g", meta.getColor().getGreen());
        }

        if (this.helmet != null) {
            config.set("helmet.item", this.helmet.getType().toString());
            config.set("helmet.name", KitPVP.replaceColourInString(this.helmet.getItemMeta().getDisplayName()));
            config.set("helmet.lore", KitPVP.replaceColourInStringList(this.helmet.getItemMeta().getLore()));

            // Indices follow the order of the enchantment map's keys and run from 0 without gaps,
            // so the constructor's loop reads every one back.
            for (int i = 0; i < this.helmet.getEnchantments().size(); i++) {
                Enchantment enchantment = (Enchantment) this.helmet.getEnchantments().keySet().toArray()[i];
                config.set("helmet.enchantments." + i + ".enchantment", enchantment.getName());
                config.set("helmet.enchantments." + i + ".level", this.helmet.getEnchantmentLevel(enchantment));
            }

            // These branches mirror the helmet-loading branches: an integer data value, an RGB
            // colour, or a skull owner.
            if (this.helmet.getType().equals(Material.WOOL) || this.helmet.getType().equals(Material.YELLOW_FLOWER) || this.helmet.getType().equals(Material.STAINED_GLASS) || this.helmet.getType().equals(Material.STAINED_GLASS_PANE) || this.helmet.getType().equals(Material.STAINED_CLAY) || this.helmet.getType().equals(Material.INK_SACK)) {
                config.set("helmet.materialdata", this.helmet.getDurability());
            } else if (this.helmet.getType().equals(Material.LEATHER_BOOTS) || this.helmet.getType().equals(Material.LEATHER_LEGGINGS) || this.helmet.getType().equals(Material.LEATHER_CHESTPLATE) || this.helmet.getType().equals(Material.LEATHER_HELMET)) {
            	LeatherArmorMeta meta = (LeatherArmorMeta) this.helmet.getItemMeta();
            	config.set("helmet.color.r", meta.getColor().getRed());
            	config.set("helmet.color.g", meta.getColor().getGreen());
            	config.set("helmet.color.b", meta.getColor().getBlue());
            } else if (this.helmet.getType().equals(Material.SKULL_ITEM)) {
            	SkullMeta skullMeta = (SkullMeta) this.helmet.getItemMeta();
            	config.set("helmet.materialdata.owner", skullMeta.getOwner());
            }
        }

        if (this.chestplate != null) {
            config.set("chestplate.item", this.chestplate.getType().toString());
            config.set("chestplate.name", KitPVP.replaceColourInString(this.chestplate.getItemMeta().getDisplayName()));
            config.set("chestplate.lore", KitPVP.replaceColourInStringList(this.chestplate.getItemMeta().getLore()));

            for (int i = 0; i < this.chestplate.getEnchantments().size(); i++) {
                Enchantment enchantment = (Enchantment) this.chestplate.getEnchantments().keySet().toArray()[i];
                config.set("chestplate.enchantments." + i + ".enchantment", enchantment.getName());
                config.set("chestplate.enchantments." + i + ".level", this.chestplate.getEnchantmentLevel(enchantment));
            }
            
            // As when loading, only a LEATHER_CHESTPLATE gets colour keys in this slot.
            if (this.chestplate.getType().equals(Material.LEATHER_CHESTPLATE)) {
            	LeatherArmorMeta meta = (LeatherArmorMeta) this.chestplate.getItemMeta();
            	config.set("chestplate.color.r", meta.getColor().getRed());
            	config.set("chestplate.color.g", meta.getColor().getGreen());
            	config.set("chestplate.color.b", meta.getColor().getBlue());
            }
        }

        if (this.leggings != null) {
            config.set("leggings.item", this.leggings.getType().toString());
            config.set("leggings.name", KitPVP.replaceColourInString(this.leggings.getItemMeta().getDisplayName()));
            config.set("leggings.lore", KitPVP.replaceColourInStringList(this.leggings.getItemMeta().getLore()));

            for (int i = 0; i < this.leggings.getEnchantments().size(); i++) {
                Enchantment enchantment = (Enchantment) this.leggings.getEnchantments().keySet().toArray()[i];
                config.set("leggings.enchantments." + i + ".enchantment", enchantment.getName());
                config.set("leggings.enchantments." + i + ".level", this.leggings.getEnchantmentLevel(enchantment));
            }

            // Colour is written only for LEATHER_LEGGINGS, matching the loader.
            if (this.leggings.getType().equals(Material.LEATHER_LEGGINGS)) {
            	LeatherArmorMeta meta = (LeatherArmorMeta) this.leggings.getItemMeta();
            	config.set("leggings.color.r", meta.getColor().getRed());
            	config.set("leggings.color.g", meta.getColor().getGreen());
            	config.set("leggings.color.b", meta.getColor().getBlue());
            }
        }

        if (this.boots != null) {
            config.set("boots.item", this.boots.getType().toString());
            config.set("boots.name", KitPVP.replaceColourInString(this.boots.getItemMeta().getDisplayName()));
            config.set("boots.lore", KitPVP.replaceColourInStringList(this.boots.getItemMeta().getLore()));

            for (int i = 0; i < this.boots.getEnchantments().size(); i++) {
                Enchantment enchantment = (Enchantment) this.boots.getEnchantments().keySet().toArray()[i];
                config.set("boots.enchantments." + i + ".enchantment", enchantment.getName());
                config.set("boots.enchantments." + i + ".level", this.boots.getEnchantmentLevel(enchantment));
            }
            
            // Colour is written only for LEATHER_BOOTS, matching the loader.
            if (this.boots.getType().equals(Material.LEATHER_BOOTS)) {
            	LeatherArmorMeta meta = (LeatherArmorMeta) this.boots.getItemMeta();
            	config.set("boots.color.r", meta.getColor().getRed());
            	config.set("boots.color.g", meta.getColor().getGreen());
            	config.set("boots.color.b", meta.getColor().getBlue());
            }
        }

        // The key index is the list position, so a null, item-less or AIR entry leaves its index
        // absent in the file; the loader stops reading items at the first absent index.
        for (int i = 0; i < this.inventoryContents.size(); i++) {
            Item item = this.inventoryContents.get(i);
            if (item != null && item.item != null && !item.item.getType().equals(Material.AIR)) {
                config.set("items." + i + ".item", item.item.getType().toString());

                // The display name is always written, so an item shown with its default
                // material-derived name is stored with that name explicitly.
                config.set("items." + i + ".name", KitPVP.replaceColourInString(item.item.getItemMeta().getDisplayName()));
                config.set("items." + i + ".lore", KitPVP.replaceColourInStringList(item.item.getItemMeta().getLore()));
                // The amount is always stored, so reloading gives the same stack size even when it
                // is 1.
                config.set("items." + i + ".amount", item.item.getAmount());

                for (int j = 0; j < item.item.getEnchantments().size(); j++) {
                    Enchantment enchantment = (Enchantment) item.item.getEnchantments().keySet().toArray()[j];
                    int level = item.item.getEnchantmentLevel(enchantment);

                    config.set("items." + i + ".enchantments." + j + ".enchantment", enchantment.getName());
                    config.set("items." + i + ".enchantments." + j + ".level", level);
                }

                if (item.item.getType().equals(Material.WOOL) || item.item.getType().equals(Material.YELLOW_FLOWER) || item.item.getType().equals(Material.STAINED_GLASS) || item.item.getType().equals(Material.STAINED_GLASS_PANE) || item.item.getType().equals(Material.STAINED_CLAY) || item.item.getType().equals(Material.INK_SACK) || item.item.getType().equals(Material.GOLDEN_APPLE)) {
                    config.set("items." + i + ".materialdata", item.item.getDurability());
                } else if (item.item.getType().equals(Material.LEATHER_BOOTS) || item.item.getType().equals(Material.LEATHER_LEGGINGS) || item.item.getType().equals(Material.LEATHER_CHESTPLATE) || item.item.getType().equals(Material.LEATHER_HELMET)) {
                	LeatherArmorMeta meta = (LeatherArmorMeta) item.item.getItemMeta();
                	config.set("items." + i + ".color.r", meta.getColor().getRed());
                	config.set("items." + i + ".color.g", meta.getColor().getGreen());
                	config.set("items." + i + ".color.b", meta.getColor().getBlue());
                } else if (item.item.getType().equals(Material.POTION)) {
                	Potion potion = Potion.fromItemStack(item.item);
                	// Stored uppercased; the loader also uppercases before PotionType.valueOf.
                	config.set("items." + i + ".materialdata.potiontype", potion.getType().name().toUpperCase());
                	config.set("items." + i + ".materialdata.splash", potion.isSplash());
                	config.set("items." + i + ".materialdata.level", potion.getLevel());
                } else if (item.item.getType().equals(Material.SKULL_ITEM)) {
                	SkullMeta meta = (SkullMeta) item.item.getItemMeta();
                	config.set("items." + i + ".materialdata.owner", meta.getOwner());
                }
            }
        }

        // A failed write is only printed as a stack trace; the caller is not told and the fields
        // keep their values.
        try {
            config.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
