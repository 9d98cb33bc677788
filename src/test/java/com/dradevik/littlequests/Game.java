package com.dradevik.littlequests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Launcher;

/**
 * Drives the stand-in launcher with the lines a user types, on a game directory of its own, and
 * hands back what each batch of lines printed.
 */
final class Game {

    final Path dir;
    private final boolean dedicated;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Launcher launcher;
    private int mark;

    Game(Path dir) throws Exception { this(dir, false); }

    Game(Path dir, boolean dedicated) throws Exception {
        this.dir = dir;
        this.dedicated = dedicated;
        start();
    }

    private void start() throws Exception {
        launcher = new Launcher(dir, dedicated, new PrintStream(output, true, StandardCharsets.UTF_8));
        play();
    }

    /** Runs the lines and returns what they printed. */
    String play(String... lines) {
        for (String line : lines) launcher.run(line);
        String all = output.toString(StandardCharsets.UTF_8);
        String printed = all.substring(mark);
        mark = all.length();
        return printed;
    }

    /** Stops the server (saving the world) and starts a new one on the same directory. */
    void restart() throws Exception {
        launcher.stop();
        start();
    }

    Path config(String file) { return dir.resolve("config/littlequests").resolve(file); }

    String read(String file) throws IOException { return Files.readString(config(file)); }

    /** Writes a quest file before the game starts, so the daily quest can't be picked at random. */
    static void onlyDaily(Path dir, String questJson) throws IOException {
        Files.createDirectories(dir.resolve("config/littlequests"));
        Files.writeString(dir.resolve("config/littlequests/daily.json"), "[" + questJson + "]");
    }

    static final String BEEF_DAILY = """
            { "id": "daily_cooked_beef", "itemDisplay": "minecraft:cooked_beef", "description": "Cook and deliver steaks!",
              "tiers": [ { "itemRequested": "minecraft:cooked_beef", "amountRequired": 32, "rewardItem": "minecraft:emerald", "rewardAmount": 5, "rewardCoins": 200 } ] }""";
}
