/*
 * Tests for the /kitpvp command, each run through Console in a fresh temporary folder. They cover
 * the help text and refusals for a player who is not an op and for the console, the step-by-step
 * arena editor and what it saves to config.yml, and the defaults written on first start. Each test
 * asserts on the captured console text.
 */
package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    File dir;

    @Test
    void helpAndRefusals() {
        Console c = new Console(dir).start();
        // Alex is not an op, so each of the three commands he sends prints the help and creates
        // nothing. The final line has no player name, so it runs as the console and is refused.
        String out = c.run("join Alex", "Alex /kitpvp", "Alex /kitpvp fly", "Alex /kitpvp create arena Castle", "/kitpvp");
        assertEquals(3, Console.count(out, "[Alex] /KitPVP join <arena name>"));
        assertEquals(3, Console.count(out, "[Alex] /KitPVP set <arena/lobby/p1/p2>"));
        assertTrue(out.contains("[CONSOLE] You must be a player!"));
        assertFalse(out.contains("Castle has been created"));
    }

    @Test
    void buildArena() {
        Console c = new Console(dir).start();
        // The editor refuses to close until lobby, spawn, point 1 and point 2 are all set, and it
        // names the first missing one each time. Holding AIR before setting South leaves that
        // spawn without a held item.
        String out = c.run("join Admin op", "Admin /kitpvp create arena Castle", "Admin /kitpvp close arenaeditor",
                "tp Admin 5 64 5", "Admin /kitpvp set lobby", "Admin /kitpvp close arenaeditor",
                "tp Admin 10 64 10", "hold Admin DIAMOND_SWORD", "Admin /kitpvp set arena North", "Admin /kitpvp close arenaeditor",
                "tp Admin 20 64 20", "hold Admin AIR", "Admin /kitpvp set arena South",
                "tp Admin 10 64 10", "Admin /kitpvp set p1", "Admin /kitpvp close arenaeditor",
                "tp Admin 30 80 30", "Admin /kitpvp set p2", "Admin /kitpvp close arenaeditor");
        assertTrue(out.contains("[Admin] Castle has been created!\n"));
        // One block of consecutive lines, so it also checks that each refusal comes right after
        // its close command.
        assertTrue(out.contains("> Admin /kitpvp close arenaeditor\n[Admin] You still need to set lobby!\n"
                + "> tp Admin 5 64 5\n> Admin /kitpvp set lobby\n[Admin] You set the lobby!\n"
                + "> Admin /kitpvp close arenaeditor\n[Admin] You still need to set spawn!\n"));
        assertTrue(out.contains("> Admin /kitpvp close arenaeditor\n[Admin] You still need to set point 1!\n"));
        assertTrue(out.contains("> Admin /kitpvp close arenaeditor\n[Admin] You still need to set point 2!\n"));
        String config = c.read("config.yml");
        assertTrue(config.contains("name: Castle"));
        assertTrue(config.contains("displayitem: DIAMOND_SWORD\n        name: North"));
        // With nothing held, the spawn's display item falls back to COMPASS; the held
        // DIAMOND_SWORD was stored for North.
        assertTrue(config.contains("displayitem: COMPASS\n        name: South"));

        // The kit is written before the restart because kit files are only read when the plugin
        // enables.
        c.kit("Archer", Console.archer());
        c.restart();
        // Clicking slot 0 picks the only kit. The arena menu then lists the spawns in the order
        // they were set.
        String look = c.run("join Alex", "Alex /kitpvp join Castle", "click Alex 0", "look Alex");
        assertTrue(look.contains("Alex: world " + Console.ARENA_LOBBY + ","));
        assertEquals("0: DIAMOND_SWORD x1 \"North\"\n1: COMPASS x1 \"South\"\n", Console.part(look, "view \"Arenas\""));
        // Slot 1 is South, so the player lands on the spot where South was set.
        look = c.run("click Alex 1", "look Alex");
        assertTrue(look.contains("Alex: world 20.0 64.0 20.0,"));
    }

    @Test
    void firstStart() {
        Console c = new Console(dir).start();
        // The first start writes the default config.yml, so it can be read without any setup.
        String config = c.read("config.yml");
        assertTrue(config.contains("dedicated-mode: false"));
        assertTrue(config.contains("- Trainee:0"));
        assertTrue(config.contains("title: '&4KitPVP'"));
        assertTrue(config.contains("points-per-death: 0"));
        c.arena();
        String out = c.run("join Alex", "Alex /kitpvp", "Alex /kitpvp leave", "Alex /kitpvp join Castle", "look Alex");
        assertTrue(out.contains("[Alex] [Tweakable KitPVP]\n[Alex] /KitPVP join <arena name>\n"));
        assertTrue(out.contains("[Alex] You must be in game!"));
        String sidebar = Console.part(out, "sidebar:");
        assertTrue(sidebar.startsWith("KitPVP\n"), sidebar);
        // Sidebar lines are captured with their scores, so the score is part of each match.
        assertTrue(sidebar.contains("Welcome Alex -2\n"), sidebar);
        assertTrue(sidebar.contains("Trainee -4\n"), sidebar);
    }
}
