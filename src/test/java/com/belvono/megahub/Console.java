/*
 * Test helper that runs a Server with the built plugin classes in a temporary folder, feeds it
 * console lines and returns everything printed since the last read. start must run before run. set
 * edits config.yml and restarts the server, while kit and write place files under the plugin
 * folder that take effect on the next start. part and count slice the captured text for
 * assertions.
 */
package com.belvono.megahub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.regex.Pattern;

import standin.Server;

// Drives the stand-in server with the plugin from target/classes in one folder.
final class Console {
    /**
     * Where arena() stands Admin to set the lobby; NORTH is where it sets the North spawn.
     */
    static final String ARENA_LOBBY = "5.0 64.0 5.0";
    static final String NORTH = "10.0 64.0 10.0";

    final File dir;
    Server server;
    /**
     * The server's print stream writes here; take drains it so each run returns only new output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Console(File dir) {
        this.dir = dir;
    }

    /**
     * Builds a new server on each call. The 20 ticks let delayed start-up work finish first, such
     * as the Manager's settings load.
     */
    Console start() {
        try {
            server = new Server(dir, new PrintStream(out, true, UTF_8));
            server.load(new File("target/classes"));
        } catch (Exception e) {
            // Wraps the checked failure so tests need no throws clause.
            throw new IllegalStateException(e);
        }
        server.tick(20);
        return this;
    }

    void stop() {
        server.stop();
        // Cleared so set can tell whether a server is running.
        server = null;
    }

    void restart() {
        stop();
        start();
    }

    /**
     * Every line's output, including the echoed "> " command lines, is collected into one string.
     */
    String run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
        return take();
    }

    String take() {
        String text = out.toString(UTF_8);
        out.reset();
        return text;
    }

    // Runs one line that fires a cancellable event and says whether it was allowed.
    boolean allowed(String line) {
        String out = run(line);
        // (?s) lets . span newlines, so only the last line decides; any other ending fails the
        // test.
        assertTrue(out.matches("(?s).*: (allowed|cancelled)\n"), out);
        return out.endsWith(": allowed\n");
    }

    String look(String name) {
        return run("look " + name);
    }

    // Each "key: value" replaces that key's value in config.yml; the server is (re)started after.
    Console set(String... settings) {
        // config.yml is edited while the server is down, so the next start reads the new values.
        if (server != null) {
            stop();
        }
        // The first start writes the default config.yml, so there is always a file to edit.
        if (!file("config.yml").exists()) {
            start().stop();
        }
        String text = read("config.yml");
        for (String setting : settings) {
            String[] kv = setting.split(": ", 2);
            // (?m) anchors to single lines and the group keeps the indentation and key.
            // replaceFirst changes only the first line with that key.
            Pattern key = Pattern.compile("(?m)^(\\s*" + Pattern.quote(kv[0]) + ":).*$");
            // A key that is not in the file fails the test rather than being added.
            assertTrue(key.matcher(text).find(), kv[0]);
            text = key.matcher(text).replaceFirst("$1 " + kv[1]);
        }
        write("config.yml", text);
        return start();
    }

    // Castle: lobby at 5 64 5, spawn North (diamond sword) at 10 64 10, box 10 64 10 to 30 80 30.
    String arena() {
        return run("join Admin op", "Admin /kitpvp create arena Castle", "tp Admin 5 64 5", "Admin /kitpvp set lobby",
                "tp Admin 10 64 10", "hold Admin DIAMOND_SWORD", "Admin /kitpvp set arena North", "Admin /kitpvp set p1",
                "tp Admin 30 80 30", "Admin /kitpvp set p2", "Admin /kitpvp close arenaeditor", "hold Admin AIR");
    }

    // The player joins the server and Castle, takes the first kit and the first spawn.
    String play(String name) {
        // The first click picks kit slot 0 and the second picks spawn slot 0.
        return run("join " + name, name + " /kitpvp join Castle", "click " + name + " 0", "click " + name + " 0");
    }

    void kit(String name, String yaml) {
        write("kits/" + name + ".yml", yaml);
    }

    static String archer() {
        return "kit-name: Archer\ndisplay-item: BOW\nhelmet:\n  item: IRON_HELMET\nimmune-to:\n- fall\n"
                + "items:\n  0:\n    item: BOW\n  1:\n    item: ARROW\n    amount: 16\n";
    }

    String data(String name) {
        // Player data files are named by the UUID Server gives a name.
        return read("playerdata/" + Server.uuidOf(name) + ".yml");
    }

    File file(String path) {
        return new File(dir, "plugins/TweakableKitPVP/" + path);
    }

    String read(String path) {
        try {
            return Files.readString(file(path).toPath(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void write(String path, String text) {
        try {
            File file = file(path);
            // Parent folders are made so kits/ and playerdata/ files can be written before the
            // first start.
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text, UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The indented lines under the first line of the text that starts with head.
    static String part(String text, String head) {
        // Example: for head "view" and text "view \"Kits\":\n  0: BOW x1\n> look", the result is
        // "0: BOW x1\n". It returns "" when the head is missing or nothing indented follows it.
        StringBuilder lines = new StringBuilder();
        boolean in = false;
        for (String line : text.split("\n")) {
            if (in && !line.startsWith("  ")) {
                break;
            }
            if (in) {
                lines.append(line.trim()).append('\n');
            }
            in |= !in && line.startsWith(head);
        }
        return lines.toString();
    }

    static int count(String text, String piece) {
        // A limit of -1 keeps trailing empty parts, so a piece at the very end still counts:
        // "a,b," split on "," gives three parts and a count of 2.
        return text.split(Pattern.quote(piece), -1).length - 1;
    }
}
