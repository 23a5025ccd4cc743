/*
 * Checks the plugin's block, item, hunger and damage rules through a Console harness, rebuilt with
 * an Archer kit in a fresh temporary folder before every test. Each test scripts players with text
 * commands and asks allowed whether an action goes through, covering arena protection, dev mode,
 * dedicated mode and the config switches for drops, pickups and hunger.
 */
package com.belvono.megahub;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    @TempDir
    File dir;
    Console c;

    @BeforeEach
    void kit() {
        c = new Console(dir);
        c.kit("Archer", Console.archer());
    }

    @Test
    void arenaProtection() {
        c.start().arena();
        // Admin has not joined an arena yet, so the spot refused to Alex once Alex plays is still
        // breakable.
        assertTrue(c.allowed("break Admin 20 70 20"));
        c.play("Alex");
        assertFalse(c.allowed("break Alex 20 70 20"));
        assertFalse(c.allowed("place Alex 30 80 30"));
        // Alex may still break at x 31 and place at 9 64 10, so the refusal depends on the
        // position.
        assertTrue(c.allowed("break Alex 31 70 20"));
        assertTrue(c.allowed("place Alex 9 64 10"));
        c.run("Admin /kitpvp join Castle");
        assertFalse(c.allowed("break Admin 20 70 20"));
        assertTrue(c.run("Admin /kitpvp dev").contains("[Admin] Dev mode enabled!"));
        assertTrue(c.allowed("break Admin 20 70 20"));
        assertTrue(c.allowed("place Admin 20 70 20"));
        assertTrue(c.run("Admin /kitpvp dev").contains("[Admin] Dev mode disabled!"));
        assertFalse(c.allowed("place Admin 20 70 20"));
        assertTrue(c.run("Alex /kitpvp dev").contains("[Alex] /KitPVP join <arena name>"));
    }

    @Test
    void dedicatedProtection() {
        c.set("dedicated-mode: true").run("join Admin op", "join Alex");
        // No arena is set up here, yet dedicated mode refuses both actions; dev mode then lets the
        // op Admin place.
        assertFalse(c.allowed("break Alex 500 10 -500"));
        assertFalse(c.allowed("place Alex 500 10 -500"));
        c.run("Admin /kitpvp dev");
        assertTrue(c.allowed("place Admin 500 10 -500"));
    }

    @Test
    void dropsPickupsAndHunger() {
        c.start().arena();
        c.run("join Bob", "hold Bob APPLE");
        assertTrue(c.allowed("drop Bob"));
        assertTrue(c.allowed("pickup Bob APPLE"));
        assertTrue(c.allowed("food Bob 10"));
        c.play("Alex");
        c.run("hold Alex APPLE");
        assertFalse(c.allowed("drop Alex"));
        assertFalse(c.allowed("pickup Alex APPLE"));
        assertFalse(c.allowed("food Alex 10"));
        // Food rising to 20 is allowed while falling to 10 is not, so only decreases are refused.
        assertTrue(c.allowed("food Alex 20"));
    }

    @Test
    void dropsPickupsAndHungerAllowedByConfig() {
        c.set("allow-item-drop: true", "allow-item-pickup: true", "allow-hunger-decay: true").arena();
        c.run("join Alex", "Alex /kitpvp join Castle");
        // Even with decay switched on, hunger loss is refused until Alex has clicked twice.
        assertFalse(c.allowed("food Alex 10"));
        c.run("click Alex 0", "click Alex 0");
        assertTrue(c.allowed("drop Alex"));
        assertTrue(c.allowed("pickup Alex APPLE"));
        assertTrue(c.allowed("food Alex 10"));
        assertTrue(c.look("Alex").contains(", food 10\n"));
    }

    @Test
    void damage() {
        c.start().arena();
        c.run("join Alex", "Alex /kitpvp join Castle");
        assertFalse(c.allowed("damage Alex LAVA 5"));
        c.run("click Alex 0", "click Alex 0");
        // After the clicks FALL damage is still refused, while 5 LAVA damage leaves 15.0 of 20.0
        // health.
        assertFalse(c.allowed("damage Alex FALL 5"));
        assertTrue(c.allowed("damage Alex LAVA 5"));
        assertTrue(c.look("Alex").contains("health 15.0/20.0"));
        c.run("join Bob", "Bob /kitpvp join Castle");
        assertFalse(c.allowed("hit Alex Bob 5"));
        assertFalse(c.allowed("hit Bob Alex 5"));
        c.run("click Bob 0", "click Bob 0");
        assertTrue(c.allowed("hit Bob Alex 5"));
        assertTrue(c.allowed("hit Alex Bob 5"));
    }
}
