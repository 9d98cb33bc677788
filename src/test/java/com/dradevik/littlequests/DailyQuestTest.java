/*
 * Checks the daily quest against one known quest. Before each test, onlyDaily writes a daily.json
 * holding only the beef quest, so the day's pick is fixed, and a new Game then starts on that
 * directory. The tests drive the menu with key and click lines, send a claim packet straight to
 * the server to get past the menu, and move world time with time and tick lines to trigger the
 * sunrise reset.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.littlequests.network.QuestPackets;

import java.nio.file.Path;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 17, 18 and 21 for the daily quest: its page, the once-a-day claim and the sunrise reset. */
class DailyQuestTest {

    @TempDir Path dir;
    private Game game;

    @BeforeEach
    void startWithOneDailyQuest() throws Exception {
        // The file has to be in place before the Game is created, as the quests are loaded when it
        // starts.
        Game.onlyDaily(dir, Game.BEEF_DAILY);
        game = new Game(dir);
    }

    @Test
    void theDailyIsClaimedOnceADayAndShownDone() throws Exception {
        // Slot 16 of the categories page opens the daily quest, which then sits in slot 10.
        String page = game.play("join Alice", "give cooked_beef 64", "key k", "click 16", "screen");
        assertTrue(page.contains("[10] minecraft:cooked_beef x1 \"Cook and deliver steaks!\""), page);
        assertFalse(page.contains("Tier 1 of 1"), page);
        // Instead of a tier line, a daily shows a countdown to its reset.
        assertTrue(page.matches("(?s).*\\| Resets in: \\d+m \\d+s.*"), page);

        String claim = game.play("click 10", "screen");
        assertTrue(claim.contains("[to Alice] ☀ Daily quest completed! See you tomorrow."), claim);
        assertTrue(claim.contains("[sound] minecraft:entity.player.levelup"), claim);
        assertTrue(claim.contains("(glint)") && claim.contains("| Completed for today!"), claim);

        // A second claim, sent as a packet, is refused and takes nothing: of the 64 beef given,
        // the first claim took 32 and 32 remain.
        PacketDistributor.sendToServer(new QuestPackets.ClaimQuestPacket("daily_cooked_beef"));
        String again = game.play("inv");
        assertTrue(again.contains("[to Alice] You already completed today's daily quest!"), again);
        assertTrue(again.contains("minecraft:cooked_beef x32"), again);
    }

    @Test
    void sunriseOpensTheDailyAgainAndTellsOnlinePlayers() throws Exception {
        game.play("join Alice", "give cooked_beef 32", "key k", "click 16", "click 10", "close");
        // The first tick only records the time; the wrap past 24000 is the sunrise.
        String night = game.play("time 23990", "tick", "tick 5");
        assertFalse(night.contains("new daily quest"), night);
        String sunrise = game.play("tick 10", "/lq stats");
        assertTrue(sunrise.contains("[to Alice] [LittleQuests] ☀ A new daily quest is available!"), sunrise);
        // Stats show that the claim made before sunrise was cleared.
        assertTrue(sunrise.contains("Daily: Not completed"), sunrise);
    }

    @Test
    void aTimeJumpBackAtNightIsASunriseButASmallOneIsNot() throws Exception {
        // Stepping back from 18000 to 17500 isn't a sunrise, while a jump back to 0 is.
        game.play("join Alice", "time 18000", "tick");
        assertFalse(game.play("time 17500", "tick").contains("new daily quest"));
        assertTrue(game.play("time 0", "tick").contains("A new daily quest is available!"));
    }
}
