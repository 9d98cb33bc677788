/*
 * Covers the general /lq commands and the permission levels: the help text, a reload of edited
 * files into a menu that is open, sync, the stats page, and which commands a player who isn't op
 * may run. Each test starts a Game on its own temporary directory with the default data and checks
 * the printed text.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 5 and 13: help, reload, sync, stats and who may run what. */
class GeneralCommandsTest {

    @TempDir Path dir;

    @Test
    void helpListsTheCommands() throws Exception {
        String help = new Game(dir).play("/lq help");
        assertTrue(help.contains("--- LittleQuests Commands ---"), help);
        assertTrue(help.contains("/lq quest editTier"), help);
        assertTrue(help.contains("/lq coins send [amount] [player]"), help);
    }

    @Test
    void reloadRereadsTheFilesAndRebuildsAnOpenMenu() throws Exception {
        Game game = new Game(dir);
        // Alice opens the Farming quest list, so the reload must rebuild a screen already on show.
        game.play("join Alice", "key k", "click 10");
        Files.writeString(game.config("farming.json"), game.read("farming.json").replace("Collect wheat", "Harvest wheat"));
        // Alice isn't op, so the reload runs as console, and as Alice switches back to read her
        // screen.
        String reload = game.play("as console", "/lq reload");
        assertTrue(reload.contains("Quests and shop reloaded successfully!"), reload);
        String screen = game.play("as Alice", "screen");
        // The edited description shows on the open list with no reopen.
        assertTrue(screen.contains("\"Harvest wheat\""), screen);
    }

    @Test
    void syncAnswersThePlayer() throws Exception {
        String sync = new Game(dir).play("join Alice", "/lq sync");
        assertTrue(sync.contains("[LittleQuests] Quests synced!"), sync);
    }

    @Test
    void statsShowProgressDailyAndTimeToReset() throws Exception {
        Game.onlyDaily(dir, Game.BEEF_DAILY);
        Game game = new Game(dir);
        // At time 6000 the next sunrise is 18000 ticks away: 18000 × 50 ms is 900 s, printed as
        // 15m 0s.
        String stats = game.play("join Alice", "time 6000", "/lq stats");
        assertTrue(stats.contains("[to Alice] Farming: 0/2"), stats);
        assertTrue(stats.contains("[to Alice] Minerals: 0/7"), stats);
        // The daily category gets no count line; its state line, checked next, replaces it.
        assertFalse(stats.contains("] Daily: 0/"), stats);
        assertTrue(stats.contains("Daily: Not completed - Current: Cook and deliver steaks! - Resets in: 15m 0s"), stats);
    }

    @Test
    void playerLevelCommandsAreOpenToAllAndTheRestNeedLevelTwo() throws Exception {
        Game game = new Game(dir);
        // Alice isn't op yet, and /littlequests serves as a full alias of /lq here.
        String player = game.play("join Alice", "/lq stats", "/littlequests coins show", "/lq reload", "/littlequests coins add Alice 5",
                "/lq coins set Alice 9", "/lq category list");
        // Stats and coins show answer a plain player, while reload, coins add, coins set and
        // category list print none of their results.
        assertTrue(player.contains("--- LittleQuests Stats ---"), player);
        assertTrue(player.contains("You have 0 Quest Coin(s)."), player);
        assertFalse(player.contains("reloaded"), player);
        assertFalse(player.contains("Added") || player.contains("Set Alice's coins"), player);
        assertFalse(player.contains("Categories ---"), player);

        // Once Alice is op, the same commands go through.
        String op = game.play("op Alice", "/lq reload", "/lq coins add Alice 5");
        assertTrue(op.contains("Quests and shop reloaded successfully!"), op);
        assertTrue(op.contains("Added 5 Quest Coin(s) to Alice."), op);
    }
}
