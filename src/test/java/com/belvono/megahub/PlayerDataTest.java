package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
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
        c.write("playerdata/" + Server.uuidOf("Alex") + ".yml", "rank: 1\nkills: 7\ndeaths: 2\nbeststreak: 4\npoints: 3.5\n");
        c.start().arena();
        c.run("join Alex", "give Alex APPLE 3", "Alex /kitpvp join Castle", "click Alex 0", "click Alex 0");
        String sidebar = Console.part(c.look("Alex"), "sidebar:");
        assertTrue(sidebar.contains("Kills:  7\n") && sidebar.contains("Deaths:  2\n"), sidebar);
        assertTrue(sidebar.contains("Soldier -4\n"), sidebar);
        Player alex = c.server.online.get(Server.uuidOf("Alex"));
        c.run("damage Alex LAVA 30", "quit Alex");
        assertEquals("rank: 1\nkills: 7\ndeaths: 3\nbeststreak: 4\npoints: 3.5\n", c.data("Alex"));
        assertEquals("APPLE x 3", alex.getInventory().getItem(0).getType() + " x " + alex.getInventory().getItem(0).getAmount());
        assertEquals(null, alex.getInventory().getItem(1));
    }

    @Test
    void deathAndKill() {
        c.start().arena();
        c.play("Alex");
        c.play("Bob");
        String out = c.run("hit Bob Alex 20");
        assertTrue(out.contains("Drops left: 0\n"));
        assertFalse(out.contains("slain"));
        String bob = Console.part(c.look("Bob"), "sidebar:");
        assertTrue(bob.contains("Kills:  1\n") && bob.contains("Streak:  1\n"), bob);
        String alex = Console.part(c.look("Alex"), "sidebar:");
        assertTrue(alex.contains("Deaths:  1\n") && alex.contains("Streak:  0\n"), alex);
        c.run("quit Alex", "quit Bob");
        assertTrue(c.data("Alex").contains("kills: 0\ndeaths: 1\n"));
        assertTrue(c.data("Bob").contains("kills: 1\ndeaths: 0\n"));
        assertTrue(c.data("Bob").contains("points: 10.0\n"));
    }

    @Test
    void deathDropsItemsWhenAllowed() {
        c.set("drop-items-on-death: true").arena();
        c.play("Alex");
        assertTrue(c.run("damage Alex LAVA 30").contains("Drops left: 37\n"));
    }
}
