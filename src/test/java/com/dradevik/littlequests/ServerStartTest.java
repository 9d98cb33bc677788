/*
 * Checks what the server does at start and across restarts: it writes the default config files,
 * skips entries that name unknown items, survives a file of bad JSON, sends the full state to a
 * joining client and keeps player data in the world save. Files are rewritten directly, then read
 * again through game.restart or /lq reload. The live state is read from QuestManager and
 * ClientQuestCache.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.littlequests.network.ClientQuestCache;
import com.dradevik.littlequests.quest.QuestManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 14 and 22: server start, the login sync and saved player data. */
class ServerStartTest {

    @TempDir Path dir;

    @Test
    void firstStartWritesDefaultsAndLoadsThemSkippingUnknownItems() throws Exception {
        Game game = new Game(dir);
        for (String file : List.of("categories.json", "farming.json", "minerals.json", "repeatable.json", "daily.json", "shop.json")) {
            assertTrue(Files.exists(game.config(file)), file);
        }
        assertNotNull(QuestManager.getTodaysDailyQuest());
        // The default files hold 13 quests in all.
        assertTrue(game.play("/lq quest list").contains("--- 13 Quests ---"));

        // ghosts names an unknown icon, so the whole category is dropped and no quest file is made
        // for it.
        Files.writeString(game.config("categories.json"), """
                [ {"id": "farming", "displayName": "Farming", "iconItem": "minecraft:wheat"},
                  {"id": "ghosts", "displayName": "Ghosts", "iconItem": "minecraft:no_such_icon"} ]""");
        // A quest is dropped for an unknown display item, and also for an unknown reward item in
        // any of its tiers.
        Files.writeString(game.config("farming.json"), """
                [ {"id": "good_quest", "itemDisplay": "minecraft:wheat", "description": "Good", "tiers": []},
                  {"id": "bad_quest", "itemDisplay": "minecraft:no_such_item", "description": "Bad", "tiers": []},
                  {"id": "bad_tier", "itemDisplay": "minecraft:wheat", "description": "Bad tier", "tiers": [
                    {"itemRequested": "minecraft:wheat", "amountRequired": 1, "rewardItem": "minecraft:nope", "rewardAmount": 1}]} ]""");
        Files.writeString(game.config("shop.json"), """
                {"entries": [ {"id": "good", "itemDisplay": "minecraft:diamond", "name": "Good", "amount": 1, "price": 5},
                              {"id": "bad", "itemDisplay": "minecraft:nope", "name": "Bad", "amount": 1, "price": 5} ]}""");
        // The restart reads the rewritten files again.
        game.restart();

        String categories = game.play("/lq category list");
        assertTrue(categories.contains("[farming]") && !categories.contains("ghosts"), categories);
        assertFalse(Files.exists(game.config("ghosts.json")));
        String quests = game.play("/lq quest list");
        assertTrue(quests.contains("[good_quest]") && !quests.contains("bad_quest") && !quests.contains("bad_tier"), quests);
        String shop = game.play("/lq shop list");
        assertTrue(shop.contains("[good]") && !shop.contains("[bad]"), shop);
        // With no daily category there is no daily quest.
        assertEquals(null, QuestManager.getTodaysDailyQuest());
    }

    @Test
    void aFileWithBadJsonIsLoggedAndTheOtherFilesStillLoad() throws Exception {
        Game game = new Game(dir);
        // Cut-off JSON in farming.json removes farming's quests, leaving 11 of 13, and an object
        // as coinName leaves the shop with no entries, yet the reload still reports success.
        Files.writeString(game.config("farming.json"), "[ {\"id\": ");
        Files.writeString(game.config("shop.json"), "{\"coinName\": {}}");
        String out = game.play("/lq reload", "/lq quest list", "/lq shop list");
        assertTrue(out.contains("Quests and shop reloaded successfully!"), out);
        assertTrue(out.contains("--- 11 Quests ---") && out.contains("--- Shop (0 entries,"), out);

        // A categories.json that is an object rather than a list yields no categories after the
        // restart.
        Files.writeString(game.config("categories.json"), "{}");
        game.restart();
        assertTrue(game.play("/lq category list").contains("--- 0 Categories ---"));
    }

    @Test
    void aJoiningPlayersClientReceivesTheFullSync() throws Exception {
        Game game = new Game(dir);
        // The coins are set while Alice is offline, so only the sync at her next join can bring
        // the 42.
        game.play("join Alice", "leave Alice", "/lq coins set Alice 42");
        game.play("join Alice");
        assertEquals(42, ClientQuestCache.getCoins());
        // Four default categories and one default shop entry reach the client.
        assertEquals(4, ClientQuestCache.getCategories().size());
        assertNotNull(ClientQuestCache.getDailyQuest());
        assertEquals(1, ClientQuestCache.getShopEntries().size());
    }

    @Test
    void progressDailyStateAndCoinsSurviveARestart() throws Exception {
        Game.onlyDaily(dir, Game.BEEF_DAILY);
        Game game = new Game(dir);
        // Alice claims tier 1 of collect_wheat for 10 coins and the daily for 200, making 210,
        // then stop saves the world.
        game.play("join Alice", "give wheat 32", "give cooked_beef 32", "key k", "click 10", "click 10", "close",
                "key k", "click 16", "click 10", "close", "stop");
        // Player data lives in the world save rather than in the config directory.
        assertTrue(Files.exists(dir.resolve("world/data/littlequests_progress.dat")));

        game.restart();
        String stats = game.play("join Alice", "/lq stats", "/lq coins show");
        assertTrue(stats.contains("Daily: Completed"), stats);
        assertTrue(stats.contains("You have 210 Quest Coin(s)."), stats);
        String list = game.play("key k", "click 10", "screen");
        // Her progress on collect_wheat is kept across the restart.
        assertTrue(list.contains("Tier 2 of 3"), list);
    }
}
