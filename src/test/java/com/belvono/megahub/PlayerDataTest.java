/*
 * Tests for the player stats files under playerdata. They cover the defaults written on join,
 * stored values shown in the sidebar, deaths and kills updating the stats and saving them on quit,
 * and the player's own items coming back after quitting in game.
 */
package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

class PlayerDataTest {
    @TempDir
    File dir;
    Console c;

    @BeforeEach
    void kit() {
        c = new Console(dir);
        c.kit("Archer", Console.archer());
    }

    @Test
    void joinAndQuit() {
        c.start().run("join Alex");
        assertEquals("rank: 0\nkills: 0\ndeaths: 0\nbeststreak: 0\npoints: 0.0\n", c.data("Alex"));
        c.stop();
        // Written while the server is stopped so the next start loads these values.
        c.write("playerdata/" + Server.uuidOf("Alex") + ".yml", "rank: 1\nkills: 7\ndeaths: 2\nbeststreak: 4\npoints: 3.5\n");
        c.start().arena();
        c.run("join Alex", "give Alex APPLE 3", "wear Alex GOLD_HELMET", "Alex /kitpvp join Castle", "click Alex 0", "click Alex 0");
        String sidebar = Console.part(c.look("Alex"), "sidebar:");
        assertTrue(sidebar.contains("Kills:  7\n") && sidebar.contains("Deaths:  2\n"), sidebar);
        // Rank 1 is shown in the sidebar by its name.
        assertTrue(sidebar.contains("Soldier -4\n"), sidebar);
        c.run("damage Alex LAVA 30", "quit Alex");
        // The lava death adds one death, and quitting saves the file.
        assertEquals("rank: 1\nkills: 7\ndeaths: 3\nbeststreak: 4\npoints: 3.5\n", c.data("Alex"));
        String out = c.run("join Alex", "look Alex");
        // Quitting in game and rejoining gives back the items Alex had before joining the arena.
        assertEquals("0: APPLE x3\n", Console.part(out, "inventory:"));
        assertEquals("helmet: GOLD_HELMET x1\n", Console.part(out, "armour:"));
    }

    @Test
    void deathAndKill() {
        // Best streak 5 is higher than any streak reached below, so it must be kept.
        c.write("playerdata/" + Server.uuidOf("Alex") + ".yml", "rank: 0\nkills: 0\ndeaths: 0\nbeststreak: 5\npoints: 0.0\n");
        c.start().arena();
        c.play("Alex");
        c.play("Bob");
        // Bob kills Alex: nothing drops and no death message is shown.
        String out = c.run("hit Bob Alex 20");
        assertTrue(out.contains("Drops left: 0\n"));
        assertFalse(out.contains("slain"));
        String bob = Console.part(c.look("Bob"), "sidebar:");
        assertTrue(bob.contains("Kills:  1\n") && bob.contains("Streak:  1\n"), bob);
        String alex = Console.part(c.look("Alex"), "sidebar:");
        assertTrue(alex.contains("Deaths:  1\n") && alex.contains("Streak:  0\n"), alex);
        // Alex respawns and chooses a kit and spawn twice. Bob kills him again for a streak of 2,
        // and then Alex kills Bob.
        c.run("click Alex 0", "click Alex 0", "hit Bob Alex 20", "click Alex 0", "click Alex 0", "hit Alex Bob 20");
        c.run("quit Alex", "quit Bob");
        // Alex's streak only reaches 1, so his stored best of 5 is kept.
        assertTrue(c.data("Alex").contains("kills: 1\ndeaths: 2\nbeststreak: 5\n"), c.data("Alex"));
        assertTrue(c.data("Bob").contains("kills: 2\ndeaths: 1\nbeststreak: 2\n"), c.data("Bob"));
        // Two kills and one death give 20.0 under the default settings, where points-per-death is
        // 0.
        assertTrue(c.data("Bob").contains("points: 20.0\n"), c.data("Bob"));
    }

    @Test
    void deathDropsItemsWhenAllowed() {
        c.set("drop-items-on-death: true").arena();
        c.play("Alex");
        // 37 drops: the bow, the arrows and 34 soups fill 36 slots, plus the helmet.
        assertTrue(c.run("damage Alex LAVA 30").contains("Drops left: 37\n"));
    }
}
