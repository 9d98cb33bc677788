/*
 * Keeps persistent per-player quest state in the overworld's saved-data storage: completed tiers
 * per quest, the assigned daily quest and its completion flag, a last-sunrise time and a coin
 * balance. One shared instance is fetched through get, and every mutator calls setDirty so the
 * storage writes it out. Daily assignment is lazy: onSunrise clears it and getDailyQuest rebuilds
 * it per player on the next call. save and load serialize everything into a "players" compound
 * keyed by UUID string.
 */
package com.dradevik.littlequests.data;

import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerQuestData extends SavedData {
    private static final Logger LOGGER = LoggerFactory.getLogger("LittleQuests");
    /**
     * This key names the stored file in the overworld's data storage, so changing it would stop
     * existing progress from loading.
     */
    private static final String DATA_KEY = "littlequests_progress";

    // playerUUID -> (questId -> completedTiers)
    private final Map<UUID, Map<String, Integer>> questProgress = new HashMap<>();

    // Daily quest state per player
    private final Map<UUID, String> playerDailyQuestId = new HashMap<>();
    /**
     * Entries in this map are only created or reset by getDailyQuest, set by completeDailyQuest
     * and wiped by onSunrise.
     */
    private final Map<UUID, Boolean> playerDailyCompleted = new HashMap<>();
    /**
     * The last-sunrise time is only read and written here and is not cleared by onSunrise.
     */
    private final Map<UUID, Long> playerLastSunrise = new HashMap<>();

    // Coin economy: uuid -> balance
    private final Map<UUID, Long> playerCoins = new HashMap<>();

    /**
     * Fresh worlds use the no-arg constructor, and worlds with saved data go through load.
     */
    public static final Factory<PlayerQuestData> FACTORY = new Factory<>(
            PlayerQuestData::new,
            PlayerQuestData::load,
            null
    );

    public static PlayerQuestData get(MinecraftServer server) {
        // computeIfAbsent returns the cached instance if present, so all callers share one object,
        // and tying it to the overworld makes the data global across dimensions.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_KEY);
    }

    // ── Progress ──────────────────────────────────────────────────────────────

    public int getCompletedTiers(UUID player, String questId) {
        // An unknown player or quest yields 0 tiers.
        return questProgress.getOrDefault(player, Collections.emptyMap()).getOrDefault(questId, 0);
    }

    public void completeTier(UUID player, String questId) {
        // merge inserts 1 for a quest with no entry and otherwise adds 1, so the counts go absent
        // → 1 → 2.
        questProgress.computeIfAbsent(player, k -> new HashMap<>()).merge(questId, 1, Integer::sum);
        setDirty();
    }

    public void resetQuest(UUID player, String questId) {
        // Reset stores 0 instead of removing the key, so the quest still appears in the saved
        // progress.
        questProgress.computeIfAbsent(player, k -> new HashMap<>()).put(questId, 0);
        setDirty();
    }

    public void removeQuestProgress(String questId) {
        // Removes the quest from every player's map, leaving empty maps in place, and marks dirty
        // even if nothing matched.
        for (Map<String, Integer> map : questProgress.values()) map.remove(questId);
        setDirty();
    }

    // ── Coins ─────────────────────────────────────────────────────────────────

    public long getCoins(UUID player) { return playerCoins.getOrDefault(player, 0L); }

    /** Adds coins to a player's balance. Positive additions are capped at Long.MAX_VALUE. */
    public void addCoins(UUID player, long amount) {
        long current = getCoins(player);
        // The cap avoids overflow: with current = Long.MAX_VALUE − 5 and amount = 10, current
        // exceeds Long.MAX_VALUE − 10, so the result is Long.MAX_VALUE, while a non-positive
        // amount skips the check and is added directly.
        long result = amount > 0 && current > Long.MAX_VALUE - amount ? Long.MAX_VALUE : current + amount;
        playerCoins.put(player, result);
        setDirty();
    }

    /** Sets a player's coin balance directly (clamped to >= 0). */
    public void setCoins(UUID player, long amount) {
        // Negative inputs are stored as 0, e.g. setCoins(p, −3) leaves a balance of 0.
        playerCoins.put(player, Math.max(0L, amount));
        setDirty();
    }

    /**
     * Deducts coins from a player's balance.
     * @return false if the player had insufficient coins (balance unchanged), true on success.
     */
    public boolean spendCoins(UUID player, long amount) {
        long current = getCoins(player);
        // A zero amount always succeeds and only marks the data dirty.
        if (current < amount) return false;
        playerCoins.put(player, current - amount);
        setDirty();
        return true;
    }

    // ── Daily quest ───────────────────────────────────────────────────────────

    public Quest getDailyQuest(UUID player) {
        String assignedId = playerDailyQuestId.get(player);
        Quest global = QuestManager.getTodaysDailyQuest();
        // With no global daily quest the player's assignment is left untouched and null is
        // returned.
        if (global == null) return null;

        // A missing or stale assignment (a new day, or after onSunrise cleared the map) is
        // replaced, and completion is reset to false so the new quest can be done.
        if (assignedId == null || !assignedId.equals(global.id)) {
            playerDailyQuestId.put(player, global.id);
            playerDailyCompleted.put(player, false);
            setDirty();
        }
        return global;
    }

    public boolean isDailyCompleted(UUID player) {
        return playerDailyCompleted.getOrDefault(player, false);
    }

    public void completeDailyQuest(UUID player) {
        playerDailyCompleted.put(player, true);
        setDirty();
    }

    public void onSunrise() {
        // A new quest is picked first and both maps are then cleared, so each player's next
        // getDailyQuest call reassigns it with completion false.
        QuestManager.pickDailyQuest();
        playerDailyCompleted.clear();
        playerDailyQuestId.clear();
        setDirty();
        LOGGER.info("Sunrise! Daily quest reset for all players.");
    }

    public long getLastSunrise(UUID player) { return playerLastSunrise.getOrDefault(player, -1L); }
    public void setLastSunrise(UUID player, long worldTime) { playerLastSunrise.put(player, worldTime); setDirty(); }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag playersTag = new CompoundTag();
        // Players are gathered from four maps, and a UUID in any of them gets a full tag with
        // defaults for the fields it lacks.
        Set<UUID> allPlayers = new HashSet<>();
        allPlayers.addAll(questProgress.keySet());
        allPlayers.addAll(playerDailyQuestId.keySet());
        allPlayers.addAll(playerLastSunrise.keySet());
        allPlayers.addAll(playerCoins.keySet());

        for (UUID uuid : allPlayers) {
            CompoundTag playerTag = new CompoundTag();

            CompoundTag progressTag = new CompoundTag();
            Map<String, Integer> progress = questProgress.getOrDefault(uuid, Collections.emptyMap());
            progress.forEach(progressTag::putInt);
            playerTag.put("questProgress", progressTag);

            String dailyId = playerDailyQuestId.get(uuid);
            // The key is omitted when no quest is assigned, which load mirrors with its contains
            // check.
            if (dailyId != null)
                playerTag.putString("dailyQuestId", dailyId);

            playerTag.putBoolean("dailyCompleted", playerDailyCompleted.getOrDefault(uuid, false));
            // Absent values are written as −1 for last sunrise and 0 for coins.
            playerTag.putLong("dailyLastSunrise", playerLastSunrise.getOrDefault(uuid, -1L));
            playerTag.putLong("coins", playerCoins.getOrDefault(uuid, 0L));

            playersTag.put(uuid.toString(), playerTag);
        }

        tag.put("players", playersTag);
        return tag;
    }

    public static PlayerQuestData load(CompoundTag tag, HolderLookup.Provider provider) {
        PlayerQuestData data = new PlayerQuestData();
        // A missing "players" tag reads as an empty compound, so the loop does nothing and empty
        // data is returned.
        CompoundTag playersTag = tag.getCompound("players");

        for (String uuidStr : playersTag.getAllKeys()) {
            UUID uuid;
            try {
                // A malformed key is logged and skipped instead of failing the whole load.
                uuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Skipping invalid UUID in littlequests save data: {}", uuidStr);
                continue;
            }

            CompoundTag playerTag = playersTag.getCompound(uuidStr);

            CompoundTag progressTag = playerTag.getCompound("questProgress");
            Map<String, Integer> progress = new HashMap<>();
            for (String questId : progressTag.getAllKeys())
                progress.put(questId, progressTag.getInt(questId));
            // Every loaded player gets a progress map, even an empty one.
            data.questProgress.put(uuid, progress);

            if (playerTag.contains("dailyQuestId"))
                data.playerDailyQuestId.put(uuid, playerTag.getString("dailyQuestId"));

            data.playerDailyCompleted.put(uuid, playerTag.getBoolean("dailyCompleted"));
            // CompoundTag getters return false and 0 for missing keys, so a tag without
            // "dailyLastSunrise" loads as 0, not the −1 default used elsewhere.
            data.playerLastSunrise.put(uuid, playerTag.getLong("dailyLastSunrise"));
            // Coins are stored only when present, and getCoins falls back to 0 otherwise.
            if (playerTag.contains("coins"))
                data.playerCoins.put(uuid, playerTag.getLong("coins"));
        }

        return data;
    }
}
