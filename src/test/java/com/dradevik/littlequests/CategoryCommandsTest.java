/*
 * Runs the category commands end to end: each test starts a Game on its own empty directory, types
 * command lines through play, and checks both the printed text and the JSON files under
 * config/littlequests. A fresh Game writes the default data first, so the farming category already
 * exists with its quests, which the refusal and page tests rely on. Since play returns only what
 * was printed since its last call, each check sees just its own batch.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: /lq category create, remove, list and edit. */
class CategoryCommandsTest {

    /**
     * JUnit hands each test a new empty directory, so every Game begins from the default files.
     */
    @TempDir Path dir;

    @Test
    void createEditListAndRemoveAreSaved() throws Exception {
        Game game = new Game(dir);
        // The quoted name keeps its space, and the two trailing booleans leave both flags off.
        String created = game.play("/lq category create mining \"&6Deep Mining\" minecraft:diamond_pickaxe false false");
        assertTrue(created.contains("Category 'mining' created."), created);
        // The &6 colour code is saved in its section-sign form, and a new category gets an empty
        // quest file of its own.
        assertTrue(game.read("categories.json").contains("\"displayName\": \"§6Deep Mining\""));
        assertTrue(game.read("mining.json").strip().equals("[]"));

        // The bare item stone is stored with its namespace, as minecraft:stone, which the check
        // below relies on.
        game.play("/lq category edit mining set name Mines", "/lq category edit mining set itemDisplay stone",
                "/lq category edit mining set isRepeatable true", "/lq category edit mining set isDaily true");
        String categories = game.read("categories.json");
        assertTrue(categories.contains("\"displayName\": \"Mines\"") && categories.contains("\"iconItem\": \"minecraft:stone\""), categories);
        String list = game.play("/lq category list");
        // Each list line gives the name, id and quest count, then a tag for each flag that is on.
        assertTrue(list.contains("Mines [mining] 0 quest(s) [daily] [repeatable]"), list);

        assertTrue(game.play("/lq category remove mining").contains("Category 'mining' removed."));
        // Removing a category drops its entry and also deletes its quest file.
        assertFalse(game.read("categories.json").contains("mining"));
        assertFalse(Files.exists(game.config("mining.json")));
    }

    @Test
    void badIdsItemsAndDailyConflictsAreRefused() throws Exception {
        Game game = new Game(dir);
        // All refused commands share one batch, and each answer is looked for in the whole output,
        // so their order doesn't matter.
        String out = game.play("/lq category create Bad \"x\" stone false false",
                "/lq category create farming \"x\" stone false false",
                "/lq category create fishing \"x\" minecraft:no_such_item false false",
                "/lq category create fishing \"x\" Not:An:Id false false",
                "/lq category edit nowhere set name X",
                "/lq category edit farming set isDaily true",
                "/lq category remove nowhere");
        assertTrue(out.contains("Invalid id 'Bad'."), out);
        assertTrue(out.contains("Category id 'farming' is already taken."), out);
        assertTrue(out.contains("Item 'minecraft:no_such_item' not found."), out);
        assertTrue(out.contains("Invalid ID: Not:An:Id"), out);
        assertTrue(out.contains("Category 'nowhere' doesn't exist."), out);
        // The default farming category holds 2 quests with several tiers, so it can't become
        // daily, where a quest may have only one tier.
        assertTrue(out.contains("Cannot set category 'farming' as daily: 2 quest(s) have more than 1 tier."), out);
        // Neither fishing create was saved: one names an unknown item, the other an id that
        // doesn't parse.
        assertFalse(game.read("categories.json").contains("fishing"));
    }

    @Test
    void anEditedCategoryShowsOnTheCategoriesPageAndRulesItsQuests() throws Exception {
        Game game = new Game(dir);
        // Alice is made operator, as the edit needs level two, and key k opens the categories
        // page.
        game.play("join Alice", "op Alice", "key k");
        game.play("/lq category edit farming set name &cFarm");
        String page = game.play("screen");
        // Slot 10 shows the farming icon under the new name; the &c colour code is not part of the
        // shown text.
        assertTrue(page.contains("[10] minecraft:wheat x1 \"Farm\""), page);

        // The quests follow the new flags: a repeatable category's quest list hides the tier counter.
        game.play("/lq category edit farming set isRepeatable true", "click 10");
        assertFalse(game.play("screen").contains("Tier 1 of 3"));
    }
}
