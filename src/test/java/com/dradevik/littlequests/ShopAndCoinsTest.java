/*
 * Runs a scripted Game in a temporary folder through typed commands, clicks, key presses and raw
 * packets, then checks the printed output, the saved shop.json and the inventories for the shop
 * and Quest Coin features. Within a test, each play call goes on from the state the earlier calls
 * left. The shop begins with a diamond entry, since adding "diamond" is refused. Passing true as
 * the second Game argument is what lets /lq coins send run.
 */
package com.dradevik.littlequests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.littlequests.network.QuestPackets;

import java.nio.file.Path;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10, 11, 12, 19 and 20: the shop commands, coins, the shop page and buying. */
class ShopAndCoinsTest {

    /**
     * JUnit gives each test a new empty folder, so no test sees shop or coin files saved by
     * another.
     */
    @TempDir Path dir;

    @Test
    void shopCommandsAreSaved() throws Exception {
        Game game = new Game(dir);
        // The add arguments are id, display name, item, amount and price, so bread starts at 4
        // items for 2 coins; the edits then make it 8 and 3.
        String out = game.play("/lq shop add bread \"&eFresh Bread\" minecraft:bread 4 2",
                "/lq shop edit bread set name Loaf", "/lq shop edit bread set itemDisplay cobblestone",
                "/lq shop edit bread set amount 8", "/lq shop edit bread set price 3", "/lq shop toggle", "/lq shop list");
        assertTrue(out.contains("Shop entry 'bread' added."), out);
        assertTrue(out.contains("Shop is now disabled."), out);
        // The bare name cobblestone from the itemDisplay edit is listed with the minecraft:
        // namespace added.
        assertTrue(out.contains("Loaf [bread] 8x minecraft:cobblestone 3 Quest Coin"), out);
        String shop = game.read("shop.json");
        // toggle turned the shop off, and that state is written to the file as well as the edits.
        assertTrue(shop.contains("\"enabled\": false") && shop.contains("\"name\": \"Loaf\"") && shop.contains("\"price\": 3"), shop);

        assertTrue(game.play("/lq shop remove bread").contains("Shop entry 'bread' removed."));
        assertFalse(game.read("shop.json").contains("bread"));

        // These are refused for different reasons: diamond already exists, Odd has an upper-case
        // letter, the item is unknown, and the edit and the remove of ghost both name a missing
        // entry.
        String refused = game.play("/lq shop add diamond \"x\" stone 1 1", "/lq shop add Odd \"x\" stone 1 1",
                "/lq shop add rock \"x\" minecraft:nope 1 1", "/lq shop edit ghost set price 2", "/lq shop remove ghost");
        assertTrue(refused.contains("Shop entry 'diamond' already exists."), refused);
        assertTrue(refused.contains("Invalid id 'Odd'."), refused);
        assertTrue(refused.contains("Item 'minecraft:nope' not found."), refused);
        assertTrue(refused.contains("Shop entry 'ghost' doesn't exist."), refused);
    }

    @Test
    void coinsAreShownAddedAndSetForOfflinePlayersToo() throws Exception {
        Game game = new Game(dir);
        // Bob joins and leaves so that he is known but offline when the coin commands run.
        game.play("join Bob", "leave Bob");
        String out = game.play("/lq coins add Bob 30", "/lq coins add Bob 12", "/lq coins show Bob",
                "/lq coins set Bob 5", "/lq coins show Bob", "/lq coins show Nobody", "/lq coins add Bob 0");
        // 30 + 12 = 42; set then replaces the balance with 5 instead of adding to it.
        assertTrue(out.contains("Bob has 42 Quest Coin(s)."), out);
        assertTrue(out.contains("Bob has 5 Quest Coin(s)."), out);
        assertTrue(out.contains("Player 'Nobody' not found."), out);
        // The amount argument has a minimum of 1, so 0 is rejected while the line is parsed, with
        // the integer type's message.
        assertTrue(out.contains("Integer must not be less than 1, found 0"), out);

        // Now online, Bob gets a chat message for the console's gift, and 5 + 3 = 8 shows when he
        // asks for his own balance.
        String online = game.play("join Bob", "as console", "/lq coins add Bob 3", "as Bob", "/lq coins show");
        assertTrue(online.contains("[to Bob] [LittleQuests] +3 Quest Coin received from Server."), online);
        assertTrue(online.contains("You have 8 Quest Coin(s)."), online);
    }

    @Test
    void playersSendCoinsOnADedicatedServer() throws Exception {
        Game game = new Game(dir, true);
        game.play("join Bob", "join Alice");
        // Alice goes from 50 to 30 after sending 20, so sending 100 fails; Bob, who started with
        // nothing, ends with 20.
        String out = game.play("op Alice", "/lq coins set Alice 50", "/lq coins send 20 Bob", "/lq coins send 100 Bob",
                "/lq coins send 1 Alice", "/lq coins send 1 Carol", "as Bob", "/lq coins show");
        assertTrue(out.contains("Sent 20 Quest Coin(s) to Bob."), out);
        assertTrue(out.contains("[to Bob] [LittleQuests] +20 Quest Coin received from Alice."), out);
        assertTrue(out.contains("Not enough Quest Coin!"), out);
        assertTrue(out.contains("You cannot send coins to yourself."), out);
        assertTrue(out.contains("Player 'Carol' is not connected."), out);
        assertTrue(out.contains("You have 20 Quest Coin(s)."), out);
    }

    @Test
    void sendingCoinsIsRefusedOffADedicatedServer() throws Exception {
        // Without the second Game argument, the same send is refused.
        String out = new Game(dir).play("join Bob", "join Alice", "/lq coins send 1 Bob");
        assertTrue(out.contains("This command only works on servers."), out);
    }

    @Test
    void theShopPageShowsPricesAndBuysOneOrAStack() throws Exception {
        Game game = new Game(dir);
        // Key k opens the Quests screen and slot 49 opens the shop page, with Alice holding 400
        // coins.
        game.play("/lq shop add bread Bread bread 4 2", "join Alice", "as console", "/lq coins set Alice 400", "as Alice",
                "key k", "click 49");
        String page = game.play("screen");
        assertTrue(page.contains("Screen: Shop"), page);
        assertTrue(page.contains("[10] minecraft:diamond x1 \"Diamond\""), page);
        assertTrue(page.contains("| Price: 350 🪙") && page.contains("| Click to buy"), page);
        // A stack is 64 items, so a shift-click on the 350-coin diamond is quoted at 64 × 350 =
        // 22400.
        assertTrue(page.contains("| Shift-click: buy 64 for 22400 🪙"), page);
        assertTrue(page.contains("[11] minecraft:bread x1 \"Bread\""), page);
        assertTrue(page.contains("[50] minecraft:sunflower x1 \"Balance: 400 Quest Coin\""), page);

        // One diamond leaves 400 − 350 = 50; shift-clicking bread buys 16 entries of 4 (64 bread)
        // at 2 each, 32 coins, leaving 18; then the diamond stack costs 22400 and is not bought.
        String bought = game.play("click 10", "click 11 shift", "click 10 shift");
        assertTrue(bought.contains("[to Alice] [LittleQuests] Purchased Diamond x1"), bought);
        assertTrue(bought.contains("[to Alice] [LittleQuests] Purchased Bread x16"), bought);
        assertFalse(bought.contains("x64"), bought);
        String after = game.play("screen", "inv");
        assertTrue(after.contains("\"Balance: 18 Quest Coin\""), after);
        // With 18 coins left, the 350-coin diamond is marked as unaffordable.
        assertTrue(after.contains("| Not enough coins"), after);
        assertTrue(after.contains("minecraft:diamond x1") && after.contains("minecraft:bread x64"), after);
    }

    @Test
    void theShopPagesTwentyOneEntriesAtATime() throws Exception {
        Game game = new Game(dir);
        // A page holds 21 entries, so with the diamond entry first, Item20 is the 22nd entry and
        // moves to page two.
        for (int i = 0; i < 21; i++) game.play("/lq shop add item_" + i + " Item" + i + " stone 1 1");
        String first = game.play("join Alice", "key k", "click 49", "screen");
        assertTrue(first.contains("[53] minecraft:arrow x1 \"Next Page\""), first);
        String second = game.play("click 53", "screen");
        assertTrue(second.contains("[10] minecraft:stone x1 \"Item20\"") && second.contains("\"Previous Page\""), second);
        // Slot 48 on page two leads back to the Quests screen.
        assertTrue(game.play("click 48", "screen").contains("Screen: Quests"));
    }

    @Test
    void theServerRefusesABuyThatTheBalanceDoesNotCoverOrWhileTheShopIsOff() throws Exception {
        Game game = new Game(dir);
        game.play("join Alice");
        // These packets skip the screen and go straight to the server, which must refuse both the
        // unaffordable diamond and the unknown id, since Alice has been given no coins yet.
        PacketDistributor.sendToServer(new QuestPackets.BuyShopEntryPacket("diamond", 1));
        PacketDistributor.sendToServer(new QuestPackets.BuyShopEntryPacket("ghost", 1));
        String out = game.play("inv");
        assertTrue(out.contains("[to Alice] Not enough Quest Coin!"), out);
        assertTrue(out.contains("[to Alice] Unknown shop entry: ghost"), out);
        assertFalse(out.contains("minecraft:diamond"), out);

        // 400 coins would cover the 350-coin diamond, so only the disabled shop can explain the
        // refusal.
        game.play("as console", "/lq coins set Alice 400", "/lq shop toggle");
        PacketDistributor.sendToServer(new QuestPackets.BuyShopEntryPacket("diamond", 1));
        String off = game.play("inv");
        assertTrue(off.contains("[to Alice] The shop is disabled."), off);
        assertFalse(off.contains("minecraft:diamond"), off);
    }
}
