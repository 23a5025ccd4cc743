/*
 * End-to-end games in the Castle arena with the Archer kit. The tests cover joining, choosing a
 * kit and a spawn from the menus, the kit command, leaving, respawning and dedicated mode, with
 * settings changed through Console.set before the arena is built. Assertions read positions,
 * menus, inventory, armour and sidebar from the look output.
 */
package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameTest {
    @TempDir
    File dir;
    Console c;

    /**
     * The kit file is written before any start because kits are only read when the plugin enables.
     */
    @BeforeEach
    void kit() {
        c = new Console(dir);
        c.kit("Archer", Console.archer());
    }

    @Test
    void joinArena() {
        c.start().arena();
        // The apple and gold helmet are Alex's own items, which lets the test see that joining
        // clears them.
        String out = c.run("join Alex", "give Alex APPLE 3", "wear Alex GOLD_HELMET", "Alex /kitpvp join Nowhere",
                "Alex /kitpvp join Castle", "look Alex", "Alex /kitpvp join Castle");
        assertTrue(out.contains("> Alex /kitpvp join Nowhere\n[Alex] Arena does not exist!\n"));
        assertTrue(out.contains("Alex: world " + Console.ARENA_LOBBY + ", health 20.0/20.0, food 19\n"));
        assertEquals("0: BOW x1 \"Archer\"\n", Console.part(out, "view \"Kits\""));
        assertEquals("", Console.part(out, "inventory:"));
        assertEquals("", Console.part(out, "armour:"));
        String sidebar = Console.part(out, "sidebar:");
        assertTrue(sidebar.startsWith("KitPVP\n") && sidebar.contains("Kills:  0\n"), sidebar);
        // A second join while already in game is refused.
        assertTrue(out.endsWith("> Alex /kitpvp join Castle\n[Alex] You are already in game!\n"), out);
    }

    @Test
    void chooseKitAndSpawn() {
        c.start().arena();
        // After the kit is chosen, the arena menu opens and the inventory stays empty until a
        // spawn is picked.
        String out = c.run("join Alex", "Alex /kitpvp join Castle", "click Alex 0", "look Alex");
        assertTrue(out.contains("Alex: world " + Console.ARENA_LOBBY + ","));
        assertEquals("0: DIAMOND_SWORD x1 \"North\"\n", Console.part(out, "view \"Arenas\""));
        assertEquals("", Console.part(out, "inventory:"));
        out = c.run("click Alex 0", "look Alex");
        // The menu click is cancelled so the icon is not taken, and the menu closes once the spawn
        // is chosen.
        assertTrue(out.startsWith("> click Alex 0\nInventoryClickEvent: cancelled\n") && !out.contains("view"), out);
        assertTrue(out.contains("Alex: world " + Console.NORTH + ","));
        String inventory = Console.part(out, "inventory:");
        assertTrue(inventory.startsWith("0: BOW x1 \"bow\"\n1: ARROW x16 \"arrow\"\n2: MUSHROOM_SOUP x1\n"), inventory);
        // Soup fills the free slots: 36 slots less the bow and arrows leaves 34.
        assertEquals(34, Console.count(inventory, "MUSHROOM_SOUP x1"));
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
    }

    @Test
    void randomSpawn() {
        // With random-spawn on, the arena menu is skipped; Castle has only North, so the player
        // always lands there.
        c.set("random-spawn: true").arena();
        String out = c.run("join Alex", "Alex /kitpvp join Castle", "click Alex 0", "look Alex");
        assertTrue(out.contains("Alex: world " + Console.NORTH + ","));
        assertFalse(out.contains("view"), out);
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
    }

    @Test
    void kitCommand() {
        c.start().arena();
        String out = c.run("join Alex", "Alex /kitpvp kit");
        assertTrue(out.contains("[Alex] You need to join the game!"));
        c.play("Alex");
        // Closing the menu leaves Alex in game with his kit, and the kit command opens the kit
        // menu again.
        out = c.run("close Alex", "Alex /kitpvp kit", "look Alex");
        assertEquals("0: BOW x1 \"Archer\"\n", Console.part(out, "view \"Kits\""));
    }

    @Test
    void kitCommandRefusedWithKitWhenOff() {
        // With the setting off, the kit command still opens the menu before any kit is chosen.
        // After a kit and spawn are chosen it prints the help instead.
        c.set("can-select-kit-ingame: false").arena();
        String out = c.run("join Alex", "Alex /kitpvp join Castle", "close Alex", "Alex /kitpvp kit", "look Alex");
        assertTrue(out.contains("view \"Kits\""));
        out = c.run("click Alex 0", "click Alex 0", "close Alex", "Alex /kitpvp kit", "look Alex");
        assertTrue(out.contains("[Alex] /KitPVP join <arena name>"));
        assertFalse(out.contains("view"));
    }

    @Test
    void leave() {
        c.start().arena();
        String out = c.run("join Alex", "Alex /kitpvp leave", "give Alex APPLE 3", "wear Alex GOLD_HELMET");
        assertTrue(out.contains("[Alex] You must be in game!"));
        // Three rounds check that each join and leave gives back the same saved items, neither
        // losing nor stacking them.
        for (int i = 0; i < 3; i++) {
            c.run("Alex /kitpvp join Castle", "click Alex 0", "click Alex 0");
            out = c.run("Alex /kitpvp leave", "look Alex");
            assertTrue(out.contains("[Alex] You left the arena!"));
            assertTrue(out.contains("Alex: world " + Console.ARENA_LOBBY + ","));
            assertEquals("0: APPLE x3\n", Console.part(out, "inventory:"));
            assertEquals("helmet: GOLD_HELMET x1\n", Console.part(out, "armour:"));
            assertEquals("", Console.part(out, "sidebar:"));
        }
    }

    @Test
    void respawnWearsForcedKit() {
        // A forced kit with auto selection is put on when joining the arena, without the kit menu.
        c.set("forced-kit: Archer", "auto-kit-selection: true").arena();
        String out = c.run("join Alex", "look Alex");
        assertEquals("", Console.part(out, "armour:"));
        out = c.run("Alex /kitpvp join Castle", "look Alex");
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
        // 30 lava damage is more than the 20 health, so Alex dies, drops nothing and respawns
        // wearing the kit again.
        out = c.run("damage Alex LAVA 30", "look Alex");
        assertTrue(out.contains("Drops left: 0"));
        assertTrue(Console.part(out, "inventory:").startsWith("0: BOW x1 \"bow\"\n"), out);
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
        // Archer is only immune to fall, so lava still hurts after the respawn.
        assertTrue(c.run("damage Alex LAVA 5").contains("EntityDamageEvent: allowed"));
    }

    @Test
    void respawnOpensSelectorAtArenaLobby() {
        c.start().arena();
        c.play("Alex");
        // With no forced kit, a respawn sends the player to the arena lobby with an empty
        // inventory and the kit menu open.
        String out = c.run("damage Alex LAVA 30", "look Alex");
        assertTrue(out.contains("Alex: world " + Console.ARENA_LOBBY + ","), out);
        assertEquals("0: BOW x1 \"Archer\"\n", Console.part(out, "view \"Kits\""));
        assertEquals("", Console.part(out, "inventory:"));
    }

    @Test
    void dedicatedMode() {
        c.start().arena();
        // Set after arena() so Castle is already in config.yml. In dedicated mode lobby and spawn
        // can be set directly, but creating an arena is refused.
        c.set("dedicated-mode: true", "forced-kit: Archer", "auto-kit-selection: true", "value: '&3Arena %CurrentArena%'");
        String out = c.run("join Admin op", "tp Admin 5 64 5", "Admin /kitpvp set lobby", "tp Admin 10 64 10",
                "hold Admin DIAMOND_SWORD", "Admin /kitpvp set arena North", "Admin /kitpvp create arena Castle");
        assertTrue(out.contains("[Admin] You set the lobby!\n"));
        assertTrue(out.contains("[Admin] You set the arena spawn!\n"));
        assertTrue(out.contains("[Admin] Game must be in non-dedicated mode!\n"));
        assertTrue(c.read("config.yml").contains("name: Castle"));
        // In dedicated mode, joining the server puts the player in the arena lobby with the forced
        // kit and the arena menu open.
        out = c.run("join Alex", "look Alex");
        assertTrue(out.contains("Alex: world " + Console.ARENA_LOBBY + ","), out);
        assertEquals("0: DIAMOND_SWORD x1 \"North\"\n", Console.part(out, "view \"Arenas\""));
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
        assertTrue(Console.part(out, "sidebar:").contains("Arena  0\n"), out);
        assertTrue(c.run("click Alex 0", "look Alex").contains("Alex: world " + Console.NORTH + ","));

        // With random-spawn also on, Bob goes straight to North with no menu.
        c.set("random-spawn: true");
        out = c.run("join Bob", "look Bob");
        assertTrue(out.contains("Bob: world " + Console.NORTH + ","), out);
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(out, "armour:"));
        assertFalse(out.contains("view"));

        // The forced kit is still put on with auto selection off. Only an empty forced-kit brings
        // the kit menu back.
        c.set("auto-kit-selection: false");
        assertEquals("helmet: IRON_HELMET x1\n", Console.part(c.run("join Carl", "look Carl"), "armour:"));
        c.set("forced-kit: ''");
        assertEquals("0: BOW x1 \"Archer\"\n", Console.part(c.run("join Dave", "look Dave"), "view \"Kits\""));
    }
}
