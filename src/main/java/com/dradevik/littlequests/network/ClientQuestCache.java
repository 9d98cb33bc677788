/*
 * Keeps the client's copy of the last synced quest definitions, tier progress, daily state, world
 * time and shop settings in static fields that the rest of the client reads through getters.
 * update overwrites every field from one QuestSyncPacket, regroups quests by category id in
 * first-seen order, and then runs onSync so an open screen can refresh. Before the first update
 * the getters return empty collections, zero or the default coin text.
 */
package com.dradevik.littlequests.network;

import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.shop.ShopEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientQuestCache {

    /**
     * Quest id to completed tier count; ids missing from the map read as zero through
     * getCompletedTiers.
     */
    private static Map<String, Integer> progress = Collections.emptyMap();
    private static String dailyQuestId = "";
    private static boolean dailyCompleted = false;
    private static long worldTime = 0;

    // Wall-clock milliseconds captured when worldTime was last received from the server.
    // getWorldTime() adds elapsed ticks so the display counts smoothly rather than
    // updating only on each server sync packet.
    private static long worldTimeReceivedAt = 0;

    private static Map<String, List<Quest>> questsByCategory = new HashMap<>();
    private static List<QuestCategory> categories = new ArrayList<>();

    // ── Shop state ────────────────────────────────────────────────────────────
    private static long coins = 0;
    private static boolean shopEnabled = false;
    private static String coinName = "Quest Coin";
    private static String coinSymbol = "🪙";
    private static List<ShopEntry> shopEntries = new ArrayList<>();

    /**
     * Single optional listener run at the end of each update; assigning a new one replaces the
     * old, and null means nobody is notified.
     */
    public static Runnable onSync = null;

    public static void update(QuestPackets.QuestSyncPacket packet) {
        progress = packet.progress();
        dailyQuestId = packet.dailyQuestId();
        dailyCompleted = packet.dailyCompleted();
        worldTime = packet.worldTime();
        worldTimeReceivedAt = System.currentTimeMillis();

        // Both collections are rebuilt rather than merged, so a quest or category absent from the
        // new packet disappears from the cache.
        questsByCategory.clear();
        categories.clear();
        // Guards category order by first appearance; e.g. quests A(x), B(y), C(x) give categories
        // [x, y] and groups x:[A, C], y:[B].
        Set<String> seen = new LinkedHashSet<>();
        for (Quest q : packet.quests()) {
            questsByCategory.computeIfAbsent(q.category.id, k -> new ArrayList<>()).add(q);
            if (seen.add(q.category.id)) categories.add(q.category);
        }

        coins = packet.coins();
        shopEnabled = packet.shopEnabled();
        coinName = packet.coinName();
        coinSymbol = packet.coinSymbol();
        shopEntries = new ArrayList<>(packet.shopEntries());

        if (onSync != null) onSync.run();
    }

    public static List<QuestCategory> getCategories() { return Collections.unmodifiableList(categories); }

    /**
     * Matches by category id rather than by instance, so any category object with the same id
     * works; unknown ids yield an empty list.
     */
    public static List<Quest> getQuests(QuestCategory category) {
        return questsByCategory.getOrDefault(category.id, Collections.emptyList());
    }

    public static Quest getDailyQuest() {
        return questsByCategory.values().stream()
                .flatMap(Collection::stream)
                .filter(q -> q.id.equals(dailyQuestId))
                .findFirst()
                .orElse(null);
    }

    public static int getCompletedTiers(String questId) {
        return progress.getOrDefault(questId, 0);
    }

    public static boolean isDailyCompleted() { return dailyCompleted; }

    public static long getWorldTime() {
        // One tick is 50 ms at 20 ticks per second; e.g. 1500 ms since the packet arrived adds 30
        // ticks.
        long elapsedTicks = (System.currentTimeMillis() - worldTimeReceivedAt) / 50;
        return worldTime + elapsedTicks;
    }

    // ── Shop accessors ────────────────────────────────────────────────────────

    public static long getCoins() { return coins; }
    public static boolean isShopEnabled() { return shopEnabled; }
    public static String getCoinName() { return coinName; }
    public static String getCoinSymbol() { return coinSymbol; }
    public static List<ShopEntry> getShopEntries() { return Collections.unmodifiableList(shopEntries); }
}
