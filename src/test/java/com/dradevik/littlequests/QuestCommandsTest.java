/*
 * Tests the quest commands: create, edit, including a move to another category's file, list,
 * remove, the tier commands and the per-player reset. Each test starts a Game on its own temporary
 * directory, runs commands, and checks the printed text, the category JSON files and the live
 * quests read through QuestManager.findQuestById. The default data supplies the farming and
 * minerals categories and the three-tier collect_wheat quest that several tests use. Player
 * actions run through join, give, key and click lines, while as console and as Alice pick who runs
 * the next commands.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7 to 9: /lq quest create, remove, list, edit, the tier commands and reset. */
class QuestCommandsTest {

    @TempDir Path dir;

    @Test
    void createEditMoveAndRemoveAreSaved() throws Exception {
        Game game = new Game(dir);
        // After the category and id come the display item, without its namespace, and the
        // description, which takes the rest of the line.
        String created = game.play("/lq quest create farming collect_bread bread Bake some bread");
        assertTrue(created.contains("Quest 'collect_bread' created in 'farming'."), created);
        assertTrue(game.read("farming.json").contains("\"description\": \"Bake some bread\""));

        game.play("/lq quest edit collect_bread set description Bake loaves",
                "/lq quest edit collect_bread set itemDisplay minecraft:wheat",
                "/lq quest edit collect_bread set categoryId minerals");
        // Setting categoryId moves the quest out of farming.json and into minerals.json.
        assertFalse(game.read("farming.json").contains("collect_bread"));
        String minerals = game.read("minerals.json");
        assertTrue(minerals.contains("\"description\": \"Bake loaves\"") && minerals.contains("\"itemDisplay\": \"minecraft:wheat\""), minerals);
        // A list line gives the description, id, tier count and category name; a new quest starts
        // with no tiers.
        assertTrue(game.play("/lq quest list").contains("Bake loaves [collect_bread] 0 tier(s) — Minerals"));

        assertTrue(game.play("/lq quest remove collect_bread").contains("Quest 'collect_bread' removed."));
        assertFalse(game.read("minerals.json").contains("collect_bread"));
    }

    @Test
    void removingAQuestClearsPlayersProgress() throws Exception {
        Game game = new Game(dir);
        // Alice claims tier 1 of collect_wheat with the 32 wheat it needs and closes the menu,
        // then as console runs the next commands.
        game.play("join Alice", "give wheat 32", "key k", "click 10", "click 10", "close", "as console");
        // A new quest under the same id starts from its first tier.
        game.play("/lq quest remove collect_wheat", "/lq quest create farming collect_wheat wheat Wheat again",
                "/lq quest addTier collect_wheat wheat 1 bread 1", "/lq quest addTier collect_wheat wheat 2 bread 1");
        game.play("as Alice", "key k", "click 10");
        // Tier 1 of 2 shows that her progress past the old tier 1 was not carried over to the new
        // quest.
        assertTrue(game.play("screen").contains("Tier 1 of 2"));
    }

    @Test
    void tiersAreAddedRemovedReindexedAndEdited() throws Exception {
        Game game = new Game(dir);
        game.play("/lq quest create farming collect_bread bread Bake some bread");
        // Each tier takes the requested item and amount, then the reward item and amount, then
        // optional coins.
        String added = game.play("/lq quest addTier collect_bread wheat 3 bread 1",
                "/lq quest addTier collect_bread wheat 6 bread 2 15",
                "/lq quest addTier collect_bread wheat 9 bread 3 30");
        assertTrue(added.contains("Tier 3 added to quest 'collect_bread'."), added);

        // Removing tier 1 shifts the rest down, so the old tiers 2 and 3 become 1 and 2, and the
        // edits below use the new numbers.
        assertTrue(game.play("/lq quest removeTier collect_bread 1").contains("Tier 1 removed"));
        game.play("/lq quest editTier collect_bread 2 set requestedAmount 12",
                "/lq quest editTier collect_bread 2 set rewardItem diamond",
                "/lq quest editTier collect_bread 1 set rewardCoins 0");
        // Commands count tiers from 1, the stored tierIndex from 0: tier 2 of the command is
        // tiers.get(1) with tierIndex 1.
        Quest quest = QuestManager.findQuestById("collect_bread");
        assertEquals(2, quest.tiers.size());
        // The first tier is the old wheat-6 tier, its 15 coins now set to 0.
        assertEquals(6, quest.tiers.get(0).amountRequired);
        assertEquals(0, quest.tiers.get(0).rewardCoins);
        assertEquals(1, quest.tiers.get(1).tierIndex);
        assertEquals(12, quest.tiers.get(1).amountRequired);
        // The bare item diamond is saved with its namespace.
        assertEquals("minecraft:diamond", quest.tiers.get(1).rewardItem);
        assertTrue(game.read("farming.json").contains("\"amountRequired\": 12"));
    }

    @Test
    void badQuestsTiersAndItemsAreRefused() throws Exception {
        Game game = new Game(dir);
        // All refused commands share one batch, and each answer is looked for in the whole output.
        String out = game.play("/lq quest create farming 9lives bread Nine",
                "/lq quest create nowhere some_quest bread Some",
                "/lq quest create farming collect_wheat bread Again",
                "/lq quest create farming new_quest minecraft:nope New",
                "/lq quest addTier daily_sand sand 1 glass 1",
                "/lq quest addTier collect_wheat minecraft:nope 1 glass 1",
                "/lq quest removeTier collect_wheat 4",
                "/lq quest editTier collect_wheat 0 set rewardCoins 5",
                "/lq quest editTier ghost 1 set rewardCoins 5",
                "/lq quest edit collect_wheat set categoryId daily",
                "/lq quest reset collect_wheat Nobody");
        assertTrue(out.contains("Invalid id '9lives'."), out);
        assertTrue(out.contains("Category 'nowhere' doesn't exist."), out);
        assertTrue(out.contains("Quest id 'collect_wheat' is already taken."), out);
        assertTrue(out.contains("Item 'minecraft:nope' not found."), out);
        assertTrue(out.contains("Quest 'daily_sand' is daily and already has 1 tier."), out);
        assertTrue(out.contains("Tier 4 doesn't exist. Quest has 3 tier(s)."), out);
        // Tier 0 fails at the command's integer argument, which has a lower bound of 1, before the
        // quest is looked up.
        assertTrue(out.contains("Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("Quest 'ghost' doesn't exist."), out);
        // A quest with several tiers can't move into a daily category.
        assertTrue(out.contains("Cannot move quest 'collect_wheat' to daily category 'daily': it has 3 tiers."), out);
        assertTrue(out.contains("Player 'Nobody' not found."), out);
        // After the refused removeTier and the refused move, collect_wheat still has its 3 tiers.
        assertEquals(3, QuestManager.findQuestById("collect_wheat").tiers.size());
    }

    @Test
    void resetSetsAPlayersProgressBackToZero() throws Exception {
        Game game = new Game(dir);
        // Alice claims tier 1 and then leaves, so the reset below is given the name of a player
        // who is offline.
        game.play("join Alice", "give wheat 32", "key k", "click 10", "click 10", "close", "leave Alice");
        String reset = game.play("/lq quest reset collect_wheat Alice");
        assertTrue(reset.contains("Quest 'collect_wheat' reset for player 'Alice'."), reset);
        game.play("join Alice", "key k", "click 10");
        // After the reset, the list shows the first tier again.
        assertTrue(game.play("screen").contains("Tier 1 of 3"));
    }
}
