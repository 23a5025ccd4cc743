/*
 * Kit creation and editing through commands, and loading of kit files written by hand. The editor
 * saves the player's inventory and armour into kits/<name>.yml and then gives back what the player
 * had. Edited files keep material data, colours, enchantments and potion settings. The kit menu
 * pages, filters and orders kits.
 */
package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitTest {
    @TempDir
    File dir;

    @Test
    void makeKitInGame() {
        Console c = new Console(dir).start();
        c.arena();
        // The held BOW becomes the display item. The apple and gold helmet are Steve's own items,
        // which the editor puts away and clears.
        String out = c.run("join Steve op", "hold Steve BOW", "give Steve APPLE 3", "wear Steve GOLD_HELMET",
                "Steve /kitpvp create kit Archer", "look Steve");
        assertTrue(out.contains("[Steve] You are now editing Archer"));
        assertEquals("", Console.part(out, "inventory:"));
        // While one kit is being edited, creating another is refused. Closing the editor saves the
        // current inventory and armour as Archer.
        out = c.run("give Steve STONE_SWORD", "give Steve ARROW 16", "wear Steve IRON_HELMET",
                "Steve /kitpvp create kit Other", "Steve /kitpvp close kiteditor", "look Steve");
        assertTrue(out.contains("[Steve] You are still editing kit Archer"));
        assertTrue(out.contains("[Steve] Archer saved!"));
        // Steve's own inventory and armour come back after saving.
        assertEquals("0: BOW x1\n1: APPLE x3\n", Console.part(out, "inventory:"));
        assertEquals("helmet: GOLD_HELMET x1\n", Console.part(out, "armour:"));
        String kit = c.read("kits/Archer.yml");
        assertTrue(kit.contains("kit-name: Archer\ndisplay-item: BOW\n"), kit);
        assertTrue(kit.contains("helmet:\n  item: IRON_HELMET"), kit);
        assertTrue(kit.contains("item: STONE_SWORD"), kit);
        assertTrue(kit.contains("item: ARROW\n    amount: 16"), kit);
        // The refused kit leaves no file behind.
        assertFalse(c.file("kits/Other.yml").exists());

        // Editing loads the saved kit back into the inventory.
        out = c.run("Steve /kitpvp edit kit Archer", "look Steve", "Steve /kitpvp close kiteditor");
        assertTrue(Console.part(out, "inventory:").startsWith("0: STONE_SWORD x1\n1: ARROW x16\n"), out);
        out = c.run("join Alex", "Alex /kitpvp join Castle", "look Alex");
        assertEquals("0: BOW x1 \"Archer\"\n", Console.part(out, "view"));
        out = c.run("click Alex 0", "click Alex 0", "look Alex");
        assertTrue(Console.part(out, "inventory:").startsWith("0: STONE_SWORD x1\n1: ARROW x16\n"), out);
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));

        // Creating a kit whose name is taken writes Archer_1, then Archer_2, and the first file
        // keeps its items.
        c.run("Steve /kitpvp create kit Archer", "Steve /kitpvp close kiteditor", "Steve /kitpvp create kit Archer",
                "Steve /kitpvp close kiteditor");
        assertTrue(c.file("kits/Archer_1.yml").exists() && c.file("kits/Archer_2.yml").exists());
        assertTrue(c.read("kits/Archer.yml").contains("item: STONE_SWORD"));
    }

    @Test
    void editKit() {
        Console c = new Console(dir);
        c.kit("Scout", "kit-name: Scout\ndisplay-item: STONE_SWORD\nitems:\n  0:\n    item: STONE_SWORD\n  1:\n    item: ARROW\n");
        c.kit("Builder", "kit-name: Builder\ndisplay-item: WOOL\ndisplayitem:\n  materialdata: 14\nhelmet:\n  item: STAINED_GLASS\n"
                + "  materialdata: 9\nitems:\n  0:\n    item: WOOL\n    materialdata: 3\n  1:\n    item: GOLDEN_APPLE\n    materialdata: 1\n");
        // set starts the server, so Scout and Builder, written just before, are loaded. With soup
        // off, the inventory holds only kit items.
        c.set("fill-inventory-with-soup: false");
        String out = c.run("join Steve op", "hold Steve APPLE", "Steve /kitpvp edit kit Nobody", "Steve /kitpvp edit kit Scout",
                "look Steve");
        assertTrue(out.contains("[Steve] Kit not found!\n"));
        assertTrue(out.contains("[Steve] You are now editing Scout\n"));
        assertTrue(Console.part(out, "inventory:").startsWith("0: STONE_SWORD x1 \"stone sword\"\n"), out);
        // Holding AIR empties slot 0, which held the stone sword, before saving.
        out = c.run("hold Steve AIR", "Steve /kitpvp close kiteditor", "look Steve");
        assertTrue(out.contains("[Steve] Scout saved!"));
        assertEquals("0: APPLE x1\n", Console.part(out, "inventory:"));
        String kit = c.read("kits/Scout.yml");
        // Empty slots are skipped and the remaining items are numbered from 0, so the arrow from
        // slot 1 is saved as '0'.
        assertTrue(kit.contains("'0':\n    item: ARROW\n") && !kit.contains("'1':"), kit);
        c.run("Steve /kitpvp edit kit Builder", "Steve /kitpvp close kiteditor");
        kit = c.read("kits/Builder.yml");
        // An edit and save with no changes keeps every materialdata value, both for the display
        // item and for the items.
        assertTrue(kit.contains("displayitem:\n  materialdata: 14\n") && kit.contains("\n  materialdata: 9\n"), kit);
        assertTrue(kit.contains("\n    materialdata: 3\n") && kit.contains("\n    materialdata: 1\n"), kit);

        c.kit("Ranger", "kit-name: '&2Ranger'\ndisplay-item: LEATHER_BOOTS\ndisplayitem:\n  materialdata:\n    color:\n      r: 10\n      g: 200\n      b: 30\n");
        c.restart();
        c.arena();
        // A coloured kit is edited by the '&' form of its name.
        c.run("join Steve op", "Steve /kitpvp edit kit &2Ranger", "Steve /kitpvp close kiteditor");
        assertTrue(c.read("kits/Ranger.yml").contains("color:\n      r: 10\n      g: 200\n      b: 30\n"), c.read("kits/Ranger.yml"));
        out = c.run("join Alex", "Alex /kitpvp join Castle", "look Alex");
        assertTrue(Console.part(out, "view").contains(": LEATHER_BOOTS x1 \"Ranger\"\n"), out);
    }

    @Test
    void createdKitsLoadAfterRestart() {
        Console c = new Console(dir).start();
        c.arena();
        c.run("join Steve op", "hold Steve LEATHER_CHESTPLATE", "Steve /kitpvp create kit Knight", "give Steve STONE_SWORD",
                "Steve /kitpvp close kiteditor", "hold Steve POTION", "Steve /kitpvp create kit Medic",
                "give Steve GOLDEN_APPLE 2", "Steve /kitpvp close kiteditor");
        // After the restart, both kits load from their files and are listed by file name, Knight
        // before Medic.
        c.restart();
        String out = c.run("join Alex", "Alex /kitpvp join Castle", "look Alex");
        assertEquals("0: LEATHER_CHESTPLATE x1 \"Knight\"\n1: POTION x1 \"Medic\"\n", Console.part(out, "view"));
        out = c.run("click Alex 0", "look Alex");
        assertTrue(out.contains("view \"Arenas\":"), out);
        // The kit command reopens the menu; slot 1 picks Medic and slot 0 the spawn.
        out = c.run("close Alex", "Alex /kitpvp kit", "click Alex 1", "click Alex 0", "look Alex");
        assertTrue(Console.part(out, "inventory:").startsWith("0: GOLDEN_APPLE x2 \"golden apple\"\n1: MUSHROOM_SOUP x1\n"), out);
    }

    @Test
    void kitPages() {
        Console c = new Console(dir);
        // 28 kits, K10 to K37. Two-digit names make the file-name sort match the numeric order.
        for (int i = 10; i < 38; i++) {
            c.kit("K" + i, "kit-name: K" + i + "\ndisplay-item: APPLE\n");
        }
        c.start().arena();
        String view = Console.part(c.run("join Alex", "Alex /kitpvp join Castle", "look Alex"), "view");
        // Page one holds 27 kits in slots 0 to 26 plus the Next button at 35, which makes 28
        // lines.
        assertEquals(28, view.split("\n").length);
        assertTrue(view.startsWith("0: APPLE x1 \"K10\"\n"));
        assertTrue(view.contains("26: APPLE x1 \"K36\"\n35: STAINED_GLASS_PANE x1 \"Next Page >>>\"\n"));
        view = Console.part(c.run("click Alex 35", "look Alex"), "view");
        // Page two holds only K37 and the Prev button at 27; clicking Prev goes back to page one.
        assertEquals("0: APPLE x1 \"K37\"\n27: STAINED_GLASS_PANE x1 \"<<< Prev Page\"\n", view);
        view = Console.part(c.run("click Alex 27", "look Alex"), "view");
        assertTrue(view.startsWith("0: APPLE x1 \"K10\"\n"));
        assertTrue(view.endsWith("35: STAINED_GLASS_PANE x1 \"Next Page >>>\"\n"));
    }

    @Test
    void handWrittenKits() {
        Console c = new Console(dir);
        // Material, enchantment and potion names are written in lower case; the saved file has
        // them in upper case.
        c.kit("Warrior", "kit-name: '&cWarrior'\nkit-description:\n- '&7Front line'\ndisplay-item: IRON_SWORD\n"
                + "helmet:\n  item: leather_helmet\n  name: '&6Cap'\n  lore:\n  - '&7Worn'\n  color: {r: 10, g: 20, b: 30}\n"
                + "  enchantments:\n    0: {enchantment: protection_environmental, level: 3}\n"
                + "items:\n  0:\n    item: diamond_sword\n    name: '&bEdge'\n"
                + "    enchantments:\n      0: {enchantment: damage_all, level: 2}\n"
                + "  1:\n    item: potion\n    materialdata: {potiontype: speed, splash: true, level: 2}\n"
                + "  2:\n    item: golden_apple\n    amount: 3\n");
        c.kit("Elite", "kit-name: Elite\ndisplay-item: DIAMOND_SWORD\nrank: 1\n");
        c.kit("Rookie", "kit-name: Rookie\ndisplay-item: WOOD_SWORD\nexcluded-ranks:\n- 1\n");
        c.kit("Vip", "kit-name: Vip\ndisplay-item: GOLD_SWORD\npermission: kitpvp.vip\n");
        // Written before start so Bob's rank 1 is loaded when he joins.
        c.write("playerdata/" + standin.Server.uuidOf("Bob") + ".yml", "rank: 1\n");
        c.start().arena();
        String out = c.run("join Alex", "Alex /kitpvp join Castle", "look Alex");
        // Alex has rank 0 and no permission, so Elite (rank 1) and Vip (permission) are hidden.
        assertEquals("0: WOOD_SWORD x1 \"Rookie\"\n1: IRON_SWORD x1 \"Warrior\"\n", Console.part(out, "view"));
        out = c.run("join Bob", "Bob /kitpvp join Castle", "look Bob", "Admin /kitpvp join Castle", "look Admin");
        // Bob has rank 1, so he sees Elite but not Rookie, which excludes rank 1.
        assertEquals("0: DIAMOND_SWORD x1 \"Elite\"\n1: IRON_SWORD x1 \"Warrior\"\n", Console.part(out, "view"));
        // Admin joined as an op in arena(), so Vip shows up in slot 1 between Rookie and Warrior.
        assertTrue(out.contains("  1: GOLD_SWORD x1 \"Vip\"\n"), out);
        // Slot 1 picks Warrior for Alex and slot 0 the spawn.
        out = c.run("click Alex 1", "click Alex 0", "look Alex");
        assertTrue(Console.part(out, "inventory:").startsWith(
                "0: DIAMOND_SWORD x1 \"Edge\"\n1: POTION x1 \"potion\"\n2: GOLDEN_APPLE x3 \"golden apple\"\n"), out);
        assertEquals("helmet: LEATHER_HELMET x1 \"Cap\"\n", Console.part(out, "armour:"));

        c.run("Admin /kitpvp edit kit &cWarrior", "Admin /kitpvp close kiteditor");
        String kit = c.read("kits/Warrior.yml");
        assertTrue(kit.contains("lore:\n  - '&7Worn'\n"), kit);
        assertTrue(kit.contains("enchantment: PROTECTION_ENVIRONMENTAL\n      level: 3\n"), kit);
        assertTrue(kit.contains("color:\n    r: 10\n    g: 20\n    b: 30\n"), kit);
        assertTrue(kit.contains("enchantment: DAMAGE_ALL\n        level: 2\n"), kit);
        assertTrue(kit.contains("potiontype: SPEED\n      splash: true\n      level: 2\n"), kit);
    }
}
