/*
 * Drives the quest menus as a player would: key k opens the categories page, click lines pick
 * slots, and screen and inv print the open menu and the inventory. The checks read slot numbers of
 * the 54-slot display grid, where slot 10 is row 1, column 1 (1 × 9 + 1), 49 the middle of the
 * bottom row, and 45 and 53 the page arrows. Claims go through the menu, or through a packet sent
 * to the server for a case the menu can't produce. Each test runs on its own temporary directory
 * with the default quests.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.littlequests.network.QuestPackets;

import java.nio.file.Path;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 15 to 18 and 23: the K key, the categories and quest list pages, and claims. */
class QuestMenuTest {

    @TempDir Path dir;

    @Test
    void keyKOpensTheCategoriesPageOnlyWhenNoScreenIsOpen() throws Exception {
        Game game = new Game(dir);
        // key k opens the categories page when no screen is open; pressed while Farming is open,
        // it leaves Farming on show.
        assertTrue(game.play("join Alice", "key k", "screen").contains("Screen: Quests"));
        String again = game.play("click 10", "key k", "screen");
        assertTrue(again.contains("Screen: Farming"), again);
        // Clicks on the player's own slots go to the server's inventory menu (hotbar 81 is its 36).
        assertTrue(game.play("click 81").contains("[click sent to server] container 0 slot 36 button 0 PICKUP"));
    }

    @Test
    void theCategoriesPageShowsCategoriesWithTiersEightAPage() throws Exception {
        Game game = new Game(dir);
        // An empty category has no quest with tiers, so it is left off the page.
        game.play("/lq category create empty \"Empty\" stone false false");
        // The four default categories plus these five make nine entries at eight a page: the
        // eighth, Cat 3, lands in slot 34, and the ninth, Cat 4, opens page two at slot 10.
        for (int i = 0; i < 5; i++) {
            game.play("/lq category create cat_" + i + " \"Cat " + i + "\" stone false false",
                    "/lq quest create cat_" + i + " quest_" + i + " stone Quest " + i,
                    "/lq quest addTier quest_" + i + " stone 1 dirt 1");
        }
        String first = game.play("join Alice", "key k", "screen");
        assertFalse(first.contains("\"Empty\""), first);
        assertTrue(first.contains("[16] minecraft:clock x1 \"Daily\""), first);
        assertTrue(first.contains("[34] minecraft:stone x1 \"Cat 3\""), first);
        assertTrue(first.contains("[49] minecraft:emerald_block x1 \"Shop\""), first);
        assertTrue(first.contains("[53] minecraft:arrow x1 \"Next Page\""), first);

        String second = game.play("click 53", "screen");
        // Each category entry shows how many of its quests are completed.
        assertTrue(second.contains("[10] minecraft:stone x1 \"Cat 4\"") && second.contains("| Completed: 0/1"), second);
        assertTrue(second.contains("[45] minecraft:arrow x1 \"Previous Page\"") && !second.contains("Next Page"), second);

        // Without an enabled shop with entries, a title takes the shop button's place.
        String noShop = game.play("close", "op Alice", "/lq shop toggle", "key k", "screen", "click 49", "screen");
        // With the shop toggled off by Alice, who is now op, slot 49 holds a title, and clicking
        // it opens nothing.
        assertTrue(noShop.contains("[49] minecraft:nether_star x1 \"Quests\""), noShop);
        assertFalse(noShop.contains("Screen: Shop"), noShop);
        // Slot 12 of the categories page opens Minerals.
        assertTrue(game.play("click 12", "screen").contains("Screen: Minerals"));
    }

    @Test
    void theQuestListShowsEachQuestsCurrentTierEightAPage() throws Exception {
        Game game = new Game(dir);
        // The tierless quest is left off the list, so with the default minerals quests collect_log
        // falls past the first eight onto page two.
        game.play("/lq quest create minerals collect_stone stone Collect stone", "/lq quest addTier collect_stone stone 1 dirt 1",
                "/lq quest create minerals collect_tierless stone No tiers",
                "/lq quest create minerals collect_log oak_log Collect logs", "/lq quest addTier collect_log oak_log 1 dirt 1");
        String page = game.play("join Alice", "give wheat 40", "key k", "click 10", "screen");
        // Lore lines start with '| ' and blank ones split the tier, need and reward parts; 40 held
        // against 32 needed makes the quest claimable.
        assertTrue(page.contains("[10] minecraft:wheat x1 \"Collect wheat\"\n      | Tier 1 of 3\n      | \n"
                + "      | Need: 40/32 wheat\n      | Reward: 1 diamond\n      | Coins: 10 🪙\n      | \n      | Click to claim!"), page);
        // Slot 12 holds the second farming quest, which Alice has no items for.
        assertTrue(page.contains("[12] minecraft:potato x1 \"Collect potatoes\"") && page.contains("| Not enough items"), page);
        assertTrue(page.contains("[49] minecraft:nether_star x1 \"Back to Categories\""), page);

        String minerals = game.play("click 49", "click 12", "screen");
        assertTrue(minerals.contains("[53] minecraft:arrow x1 \"Next Page\""), minerals);
        String second = game.play("click 53", "screen");
        assertTrue(second.contains("[10] minecraft:oak_log x1 \"Collect logs\"") && !second.contains("No tiers"), second);
    }

    @Test
    void aClaimTakesTheItemsPaysAndTheOpenListShowsTheNextTier() throws Exception {
        Game game = new Game(dir);
        // Alice opens Farming and claims tier 1 of collect_wheat with 40 wheat in hand.
        String claim = game.play("join Alice", "give wheat 40", "key k", "click 10", "click 10");
        assertTrue(claim.contains("[to Alice] +10 Quest Coin!"), claim);
        assertTrue(claim.contains("[to Alice] ✔ Tier 1 completed! Next tier: 64x minecraft:wheat"), claim);
        assertTrue(claim.contains("[sound] minecraft:entity.experience_orb.pickup"), claim);
        String after = game.play("screen", "inv", "/lq coins show");
        // Of the 40 wheat, 32 were taken, so 8 now count against tier 2's 64.
        assertTrue(after.contains("| Tier 2 of 3") && after.contains("| Need: 8/64 wheat"), after);
        assertTrue(after.contains("slot 0: minecraft:wheat x8") && after.contains("slot 1: minecraft:diamond x1"), after);
        assertTrue(after.contains("You have 10 Quest Coin(s)."), after);
    }

    @Test
    void aRepeatableQuestStartsOverAfterItsLastTier() throws Exception {
        Game game = new Game(dir);
        // Slot 14 opens the repeatable category; two claims of 64 dirt each use all 128 and finish
        // the quest twice.
        String out = game.play("join Alice", "give dirt 128", "key k", "click 14", "click 10", "click 10", "screen", "inv");
        // Splitting with limit -1 keeps empty trailing pieces, so the piece count minus one is
        // exactly the number of times the message appears.
        assertEquals(2, out.split("Quest fully completed: Turn dirt into emeralds", -1).length - 1, out);
        assertTrue(out.contains("slot 0: minecraft:emerald x2"), out);
        // After its last tier the quest starts over at its first tier, with nothing left to
        // deliver.
        assertTrue(out.contains("| Need: 0/64 dirt") && out.contains("| Not enough items"), out);
        assertTrue(game.play("/lq coins show").contains("You have 10 Quest Coin(s)."));
    }

    @Test
    void rewardsComeInStacksAndWhatDoesNotFitIsDropped() throws Exception {
        Game game = new Game(dir);
        // A one-tier quest paying 200 diamonds for 1 wheat.
        game.play("/lq quest create farming big_reward wheat Big reward", "/lq quest addTier big_reward wheat 1 diamond 200");
        // 2240 stone is 35 stacks of 64 and the wheat takes the 36th main slot; the claim frees
        // that one slot, so of 64 + 64 + 64 + 8 diamonds one stack fits and the rest is dropped.
        String out = game.play("join Alice", "give stone 2240", "give wheat 1", "key k", "click 10", "click 14");
        assertTrue(out.contains("[Alice dropped 64 minecraft:diamond]") && out.contains("[Alice dropped 8 minecraft:diamond]"), out);
        assertTrue(out.contains("[to Alice] Inventory full! Reward dropped at your feet."), out);
        assertTrue(out.contains("[to Alice] ✔ Quest fully completed: Big reward"), out);
        assertTrue(game.play("inv").contains("slot 35: minecraft:diamond x64"));
    }

    @Test
    void claimsWithoutEnoughItemsOrForUnknownQuestsAreRefused() throws Exception {
        Game game = new Game(dir);
        // 5 wheat against the 32 that tier 1 needs, so the claim is refused.
        String out = game.play("join Alice", "give wheat 5", "key k", "click 10", "click 10");
        assertTrue(out.contains("[to Alice] Not enough items! Need 32 of minecraft:wheat (you have 5)."), out);
        // No menu shows an unknown quest id, so the claim is sent as a packet.
        PacketDistributor.sendToServer(new QuestPackets.ClaimQuestPacket("ghost"));
        String after = game.play("inv");
        assertTrue(after.contains("[to Alice] Unknown quest: ghost"), after);
        // Neither refusal took any wheat.
        assertTrue(after.contains("slot 0: minecraft:wheat x5"), after);
    }
}
