/*
 * Keeps quest categories and their quests in static in-memory collections, read from JSON files in
 * a config subdirectory and written back after each admin change. load() clears that state, writes
 * default files only where they are missing, reads categories first and then one quest file per
 * accepted category, and finally picks a daily quest. The getters and finders all read the same
 * two collections, so they return nothing useful until load() has run. Each mutation updates the
 * in-memory lists first and then rewrites the whole affected file. Bad entries are logged and
 * skipped, so they never abort a load.
 */
package com.dradevik.littlequests.quest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central store for all loaded quest data.
 *
 * Files live in {@code config/littlequests/}:
 *   - categories.json              all categories
 *   - {categoryId}.json            all quests for that category (e.g. farming.json)
 *
 * On first boot the directory is stocked with sensible defaults.
 */
public class QuestManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("LittleQuests");
    /**
     * Pretty printing makes saved files come out indented, like the built-in default files.
     */
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Kept in file order, and that order matters: pickDailyQuest takes the first daily category
     * and getCategoryById returns the first match. Nothing here rejects duplicate ids.
     */
    private static final List<QuestCategory>       CATEGORIES         = new ArrayList<>();
    /**
     * Keyed by category id. LinkedHashMap keeps insertion order, so findQuestCategoryId and
     * findQuestById search categories in load order. The stored lists are mutable ArrayLists, and
     * getQuests hands them out directly.
     */
    private static final Map<String, List<Quest>>  QUESTS_BY_CATEGORY = new LinkedHashMap<>();
    /**
     * Stays null when there is no daily category or the daily pool is empty. It is never saved, so
     * every load or pickDailyQuest call can choose a different quest.
     */
    private static Quest todaysDailyQuest = null;

    // Load
    public static void load() {
        // Clearing first makes a reload replace the data rather than append to it.
        CATEGORIES.clear();
        QUESTS_BY_CATEGORY.clear();

        Path dir = FMLPaths.CONFIGDIR.get().resolve("littlequests");
        // If the directory can't be created, the method returns with both collections empty, and
        // todaysDailyQuest keeps whatever value it had before.
        try { Files.createDirectories(dir); }
        catch (IOException e) { LOGGER.error("Failed to create littlequests config directory", e); return; }

        Path categoriesFile = dir.resolve("categories.json");
        // The default file is written only when none exists, and it is then read back through the
        // same parser as a user-edited file.
        ensureDefaultCategoriesFile(categoriesFile);
        loadCategories(categoriesFile);

        // Only categories that passed validation get a quest file. If a category is skipped for an
        // unknown icon, its {id}.json is neither created nor read.
        for (QuestCategory category : CATEGORIES) {
            Path file = dir.resolve(category.id + ".json");
            // The four built-in ids get their default quests; any other id gets an empty array.
            ensureDefaultQuestFile(file, category);
            List<Quest> loaded = loadQuestFile(file, category);
            // put replaces any earlier entry. With duplicate category ids the same file is read
            // twice, and the last read wins.
            QUESTS_BY_CATEGORY.put(category.id, loaded);
            LOGGER.info("Loaded {} quest(s) for category '{}'", loaded.size(), category.id);
        }

        // This must run after every quest list is in the map, because the pool is drawn from it.
        pickDailyQuest();
    }

    // Getters
    public static List<QuestCategory> getCategories() {
        // The view can't be modified, but it is live, so later add or remove calls show through
        // it.
        return Collections.unmodifiableList(CATEGORIES);
    }

    /**
     * Returns the stored mutable list when the id is known, and an empty list otherwise. Callers
     * such as updateCategory change quests through the returned list.
     */
    public static List<Quest> getQuests(QuestCategory category) {
        return QUESTS_BY_CATEGORY.getOrDefault(category.id, Collections.emptyList());
    }

    public static List<Quest> getQuests(String categoryId) {
        return QUESTS_BY_CATEGORY.getOrDefault(categoryId, Collections.emptyList());
    }

    /**
     * Linear scan by id; returns null when nothing matches.
     */
    public static QuestCategory getCategoryById(String id) {
        return CATEGORIES.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * May be null; see pickDailyQuest.
     */
    public static Quest getTodaysDailyQuest() { return todaysDailyQuest; }

    /**
     * Only the first category flagged daily is used, even when several are flagged.
     */
    public static void pickDailyQuest() {
        QuestCategory dailyCat = CATEGORIES.stream()
                .filter(QuestCategory::isDaily).findFirst().orElse(null);
        if (dailyCat == null) {
            LOGGER.warn("No daily category found!");
            todaysDailyQuest = null;
            return;
        }
        // Quests with no tiers are left out. Such a quest can come from a file with "tiers": [] or
        // from removing its last tier.
        List<Quest> pool = QUESTS_BY_CATEGORY.getOrDefault(dailyCat.id, Collections.emptyList()).stream()
                .filter(q -> !q.tiers.isEmpty())
                .collect(Collectors.toList());
        if (pool.isEmpty()) {
            LOGGER.warn("Daily quest pool is empty.");
            todaysDailyQuest = null;
            return;
        }
        // The emptiness check above keeps the bound positive, as nextInt requires. With a pool of
        // 3, nextInt(3) gives 0, 1 or 2 with equal chance, using a fresh Random each call.
        todaysDailyQuest = pool.get(new Random().nextInt(pool.size()));
        LOGGER.info("Today's daily quest: '{}'", todaysDailyQuest.id);
    }

    // File loading
    private static void loadCategories(Path file) {
        // Files.newBufferedReader decodes as UTF-8, and try-with-resources closes the reader on
        // every path.
        try (Reader r = Files.newBufferedReader(file)) {
            // The whole file is parsed before the loop. Malformed JSON or a non-array top level
            // throws JsonParseException, so no category at all is added. Gson returns null for an
            // empty file, which the next line handles.
            JsonArray array = GSON.fromJson(r, JsonArray.class);
            if (array == null) return;
            for (JsonElement el : array) {
                // Each entry is caught on its own. If a required key is missing, obj.get returns
                // null and getAsString throws, so only that entry is lost and the rest still load.
                try {
                    JsonObject obj = el.getAsJsonObject();
                    String id          = obj.get("id").getAsString();
                    String displayName = obj.get("displayName").getAsString();
                    String iconItem    = obj.get("iconItem").getAsString();
                    // Optional flags; when absent they default to false.
                    boolean isDaily      = obj.has("isDaily")      && obj.get("isDaily").getAsBoolean();
                    boolean isRepeatable = obj.has("isRepeatable") && obj.get("isRepeatable").getAsBoolean();
                    // The icon must be a registered item. A rejected category also leaves its
                    // quest file unread.
                    if (!isItemKnown(iconItem)) {
                        LOGGER.warn("Skipping category '{}': unknown item '{}'", id, iconItem);
                        continue;
                    }
                    CATEGORIES.add(new QuestCategory(id, displayName, iconItem, isDaily, isRepeatable));
                } catch (Exception e) {
                    LOGGER.error("Failed to parse category entry: {}", e.getMessage());
                }
            }
            LOGGER.info("Loaded {} categories", CATEGORIES.size());
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to read categories file", e);
        }
    }

    /**
     * Always returns a mutable list, empty if the file can't be read, so the category still gets a
     * map entry that addQuest can add to.
     */
    private static List<Quest> loadQuestFile(Path file, QuestCategory category) {
        List<Quest> result = new ArrayList<>();
        try (Reader r = Files.newBufferedReader(file)) {
            JsonArray array = GSON.fromJson(r, JsonArray.class);
            if (array == null) return result;
            for (JsonElement el : array) {
                try {
                    // Any failure inside parseQuest, including one in a single tier, drops the
                    // whole quest. Its sibling quests still load.
                    result.add(parseQuest(el.getAsJsonObject(), category));
                } catch (Exception e) {
                    LOGGER.error("Failed to parse quest in '{}': {}", file.getFileName(), e.getMessage());
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to read quest file '{}'", file, e);
        }
        return result;
    }

    /**
     * id, itemDisplay, description and tiers are required. A missing key gives null from get or
     * getAsJsonArray, and the NullPointerException that follows is caught by loadQuestFile.
     */
    private static Quest parseQuest(JsonObject obj, QuestCategory category) {
        String id          = obj.get("id").getAsString();
        String itemDisplay = obj.get("itemDisplay").getAsString();
        String description = obj.get("description").getAsString();
        if (!isItemKnown(itemDisplay)) throw new IllegalArgumentException("unknown item '" + itemDisplay + "'");

        List<QuestTier> tiers = new ArrayList<>();
        JsonArray tiersArray = obj.getAsJsonArray("tiers");
        // A tier's index is its position in the array. That same index appears in the error
        // messages, so the second tier entry reports as tier 1.
        for (int i = 0; i < tiersArray.size(); i++) {
            JsonObject t = tiersArray.get(i).getAsJsonObject();
            String itemRequested = t.get("itemRequested").getAsString();
            String rewardItem    = t.get("rewardItem").getAsString();
            if (!isItemKnown(itemRequested)) throw new IllegalArgumentException("unknown item '" + itemRequested + "' in tier " + i);
            if (!isItemKnown(rewardItem))    throw new IllegalArgumentException("unknown reward item '" + rewardItem + "' in tier " + i);

            // rewardCoins is optional and defaults to 0. amountRequired and rewardAmount below are
            // required.
            int rewardCoins = t.has("rewardCoins") ? t.get("rewardCoins").getAsInt() : 0;

            tiers.add(new QuestTier(
                    i, itemRequested,
                    t.get("amountRequired").getAsInt(),
                    rewardItem,
                    t.get("rewardAmount").getAsInt(),
                    rewardCoins));
        }
        // Duplicate quest ids are not checked, either within this file or across categories.
        return new Quest(id, itemDisplay, description, category, tiers);
    }

    /**
     * tryParse returns null for a string that is not a valid resource id, so no exception escapes
     * here. "minecraft:wheat" passes; a well-formed id that isn't registered fails the registry
     * check.
     */
    public static boolean isItemKnown(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl != null && BuiltInRegistries.ITEM.containsKey(rl);
    }

    // Query helpers
    public static boolean categoryExists(String id) {
        return CATEGORIES.stream().anyMatch(c -> c.id.equals(id));
    }

    /**
     * Searches the quests of every category.
     */
    public static boolean questExists(String id) {
        return QUESTS_BY_CATEGORY.values().stream().flatMap(Collection::stream)
                .anyMatch(q -> q.id.equals(id));
    }

    /**
     * Returns the first category, in map order, holding the id, or null. removeQuest, updateQuest
     * and moveQuestToCategory rely on it, so with duplicate quest ids only the first copy is
     * touched.
     */
    public static String findQuestCategoryId(String questId) {
        for (Map.Entry<String, List<Quest>> e : QUESTS_BY_CATEGORY.entrySet())
            for (Quest q : e.getValue())
                if (q.id.equals(questId)) return e.getKey();
        return null;
    }

    /**
     * First match across all categories, in the same order as findQuestCategoryId, so the two
     * agree on which quest is meant.
     */
    public static Quest findQuestById(String questId) {
        return QUESTS_BY_CATEGORY.values().stream().flatMap(Collection::stream)
                .filter(q -> q.id.equals(questId)).findFirst().orElse(null);
    }

    // ── Admin mutations (no permission logic here) ──

    /** Add a new category and save it along with an empty quest file. */
    public static void addCategory(QuestCategory cat) {
        // Appended at the end with no duplicate-id check. The categories file is saved first, then
        // an empty quest list is saved as "[]".
        CATEGORIES.add(cat);
        QUESTS_BY_CATEGORY.put(cat.id, new ArrayList<>());
        saveCategories();
        saveQuestFile(cat.id);
    }

    /** Remove a category by id. Returns false if not found. */
    public static boolean removeCategory(String id) {
        // removeIf drops every category with this id, not just the first.
        boolean removed = CATEGORIES.removeIf(c -> c.id.equals(id));
        if (removed) {
            // The quests leave memory before the files change. The categories file is rewritten,
            // then the quest file is deleted. A failed delete is only logged, and the method still
            // returns true.
            QUESTS_BY_CATEGORY.remove(id);
            saveCategories();
            // delete the quest file
            Path file = FMLPaths.CONFIGDIR.get().resolve("littlequests/" + id + ".json");
            try { Files.deleteIfExists(file); } catch (IOException e) {
                LOGGER.error("Failed to delete quest file for category '{}'", id, e);
            }
        }
        return removed;
    }

    /** Update an existing category's display name, icon, or daily/repeatable flags. */
    public static boolean updateCategory(String id, QuestCategory updated) {
        // Only the first category with this id is replaced.
        for (int i = 0; i < CATEGORIES.size(); i++) {
            if (CATEGORIES.get(i).id.equals(id)) {
                // The map stays keyed by the same id; its quests are rebuilt to refer to the
                // updated category, so menus, sync and claims see the new name, icon and flags.
                CATEGORIES.set(i, updated);
                // updated.id is not compared with id, so the map key and the quest file name stay
                // under the old id.
                getQuests(id).replaceAll(q -> new Quest(q.id, q.itemDisplay, q.description, updated, q.tiers));
                // Only categories.json is rewritten. Quest JSON stores no category data, so the
                // quest file doesn't need saving.
                saveCategories();
                return true;
            }
        }
        return false;
    }

    /** Add a quest to the given category and save it. Returns false if the category is not found. */
    public static boolean addQuest(String categoryId, Quest quest) {
        // A null entry means the category id is unknown. The quest is stored as given, with its
        // own category reference and without a duplicate-id check.
        List<Quest> list = QUESTS_BY_CATEGORY.get(categoryId);
        if (list == null) return false;
        list.add(quest);
        saveQuestFile(categoryId);
        return true;
    }

    /** Remove a quest by id. Returns false if not found. */
    public static boolean removeQuest(String questId) {
        String catId = findQuestCategoryId(questId);
        if (catId == null) return false;
        // The get cannot return null, because findQuestCategoryId found the id among this map's
        // keys.
        QUESTS_BY_CATEGORY.get(catId).removeIf(q -> q.id.equals(questId));
        saveQuestFile(catId);
        return true;
    }

    /** Replace a quest with an updated version (same id). */
    public static boolean updateQuest(String questId, Quest updated) {
        String catId = findQuestCategoryId(questId);
        if (catId == null) return false;
        List<Quest> list = QUESTS_BY_CATEGORY.get(catId);
        // The replacement keeps the quest's position in the list. The new quest's id is not
        // checked against questId.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(questId)) {
                list.set(i, updated);
                saveQuestFile(catId);
                return true;
            }
        }
        return false;
    }

    /** Move a quest to a new category. Returns false if either category not found. */
    public static boolean moveQuestToCategory(String questId, String newCategoryId) {
        String oldCatId = findQuestCategoryId(questId);
        // The map key test and the getCategoryById test below must both pass before anything is
        // changed.
        if (oldCatId == null || !QUESTS_BY_CATEGORY.containsKey(newCategoryId)) return false;
        // This cannot be null, because the same first-match search just found the id.
        Quest quest = findQuestById(questId);
        QuestCategory newCat = getCategoryById(newCategoryId);
        if (newCat == null) return false;

        // Remove from old list
        QUESTS_BY_CATEGORY.get(oldCatId).removeIf(q -> q.id.equals(questId));

        // Rebuild quest with new category reference
        Quest moved = new Quest(quest.id, quest.itemDisplay, quest.description, newCat, quest.tiers);
        // Appended at the end of the target category's list.
        QUESTS_BY_CATEGORY.get(newCategoryId).add(moved);

        // Both files are rewritten, since the quest's JSON moved from one to the other.
        saveQuestFile(oldCatId);
        saveQuestFile(newCategoryId);
        return true;
    }

    /** Add a tier to an existing quest by id. */
    public static boolean addTierToQuest(String questId, QuestTier tier) {
        // Only the first quest with this id is used. Its tier list is copied, so the existing
        // Quest object is not changed in place; the rebuilt quest then replaces it through
        // updateQuest.
        Quest quest = findQuestById(questId);
        if (quest == null) return false;
        List<QuestTier> tiers = new ArrayList<>(quest.tiers);
        // Re-index: assign next index
        tiers.add(new QuestTier(tiers.size(), tier.itemRequested, tier.amountRequired,
                tier.rewardItem, tier.rewardAmount, tier.rewardCoins));
        Quest updated = new Quest(quest.id, quest.itemDisplay, quest.description, quest.category, tiers);
        return updateQuest(questId, updated);
    }

    /** Remove a tier (by 0-based index) and re-index remaining tiers. */
    public static boolean removeTierFromQuest(String questId, int zeroBasedIndex) {
        Quest quest = findQuestById(questId);
        // Rejects out-of-range indexes before anything is copied or saved.
        if (quest == null || zeroBasedIndex < 0 || zeroBasedIndex >= quest.tiers.size()) return false;
        List<QuestTier> tiers = new ArrayList<>(quest.tiers);
        tiers.remove(zeroBasedIndex);
        // Re-index
        for (int i = 0; i < tiers.size(); i++) {
            QuestTier t = tiers.get(i);
            tiers.set(i, new QuestTier(i, t.itemRequested, t.amountRequired, t.rewardItem, t.rewardAmount, t.rewardCoins));
        }
        // updateQuest swaps the quest into its list and saves the category's file.
        return updateQuest(questId, new Quest(quest.id, quest.itemDisplay, quest.description, quest.category, tiers));
    }

    // ── File saving ───────────────────────────────────────────────────────────

    public static void saveCategories() {
        // The same directory that load uses. The directory is not created here; a failed write is
        // only logged.
        Path file = FMLPaths.CONFIGDIR.get().resolve("littlequests/categories.json");
        JsonArray array = new JsonArray();
        for (QuestCategory cat : CATEGORIES) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", cat.id);
            obj.addProperty("displayName", cat.displayName);
            // The icon id is read back from the category's item stack rather than from a stored
            // string. minecraft:barrier is written when no key is returned.
            var iconKey = BuiltInRegistries.ITEM.getKey(cat.icon.getItem());
            obj.addProperty("iconItem", iconKey != null ? iconKey.toString() : "minecraft:barrier");
            // Both flags are always written, even when false.
            obj.addProperty("isDaily",      cat.isDaily());
            obj.addProperty("isRepeatable", cat.isRepeatable());
            array.add(obj);
        }
        writeJson(file, array);
    }

    /**
     * Any id writes a file. An id with no map entry is written as "[]".
     */
    public static void saveQuestFile(String categoryId) {
        Path file = FMLPaths.CONFIGDIR.get().resolve("littlequests/" + categoryId + ".json");
        List<Quest> quests = QUESTS_BY_CATEGORY.getOrDefault(categoryId, List.of());
        JsonArray array = new JsonArray();
        for (Quest q : quests) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id",          q.id);
            obj.addProperty("itemDisplay", q.itemDisplay);
            obj.addProperty("description", q.description);
            JsonArray tiersArr = new JsonArray();
            for (QuestTier t : q.tiers) {
                JsonObject tier = new JsonObject();
                tier.addProperty("itemRequested", t.itemRequested);
                tier.addProperty("amountRequired", t.amountRequired);
                tier.addProperty("rewardItem",     t.rewardItem);
                tier.addProperty("rewardAmount",   t.rewardAmount);
                // rewardCoins is always written, so a 0 is saved explicitly. Tier indexes are not
                // stored; they come back from array position on load.
                tier.addProperty("rewardCoins",    t.rewardCoins);
                tiersArr.add(tier);
            }
            obj.add("tiers", tiersArr);
            array.add(obj);
        }
        writeJson(file, array);
    }

    private static void writeJson(Path file, JsonElement element) {
        try {
            // Writes UTF-8 and replaces the whole file, which keeps non-ASCII text in display
            // names intact. IO errors are logged, not thrown, so callers such as addQuest still
            // return true after a failed write.
            Files.writeString(file, GSON.toJson(element));
        } catch (IOException e) {
            LOGGER.error("Failed to write {}", file, e);
        }
    }

    // ── Default file generation ───────────────────────────────────────────────

    private static void ensureDefaultCategoriesFile(Path file) {
        // An existing file is never overwritten, even one that is empty or invalid.
        if (Files.exists(file)) return;
        // Four default categories, of which exactly one is daily and one is repeatable.
        String content = """
                [
                  {
                    "id": "farming",
                    "displayName": "§aFarming",
                    "iconItem": "minecraft:wheat",
                    "isDaily": false,
                    "isRepeatable": false
                  },
                  {
                    "id": "minerals",
                    "displayName": "§9Minerals",
                    "iconItem": "minecraft:diamond_ore",
                    "isDaily": false,
                    "isRepeatable": false
                  },
                  {
                    "id": "repeatable",
                    "displayName": "§bRepeatable",
                    "iconItem": "minecraft:compass",
                    "isDaily": false,
                    "isRepeatable": true
                  },
                  {
                    "id": "daily",
                    "displayName": "§6Daily",
                    "iconItem": "minecraft:clock",
                    "isDaily": true,
                    "isRepeatable": false
                  }
                ]
                """;
        // If this write fails, loadCategories then fails to open the file and logs that as well.
        try { Files.writeString(file, content); LOGGER.info("Created default categories file"); }
        catch (IOException e) { LOGGER.error("Failed to write default categories file", e); }
    }

    private static void ensureDefaultQuestFile(Path file, QuestCategory category) {
        // Same rule as the categories file: defaults only when the file is absent.
        if (Files.exists(file)) return;
        String content = getDefaultQuestJson(category.id);
        if (content == null) content = "[]";
        try { Files.writeString(file, content); LOGGER.info("Created default quest file: {}", file.getFileName()); }
        catch (IOException e) { LOGGER.error("Failed to write default quest file '{}'", file.getFileName(), e); }
    }

    // ── Default quest JSON ────────────────────────────────────────────────────

    private static String getDefaultQuestJson(String categoryId) {
        // Matches the four default category ids. Each default quest's tiers rise in amount and
        // reward; for collect_wheat, 32, 64 and 128 wheat pay 1, 2 and 4 diamonds.
        return switch (categoryId) {
            case "farming" -> """
                    [
                      {
                        "id": "collect_wheat",
                        "itemDisplay": "minecraft:wheat",
                        "description": "Collect wheat",
                        "tiers": [
                          { "itemRequested": "minecraft:wheat", "amountRequired": 32,  "rewardItem": "minecraft:diamond", "rewardAmount": 1, "rewardCoins": 10 },
                          { "itemRequested": "minecraft:wheat", "amountRequired": 64,  "rewardItem": "minecraft:diamond", "rewardAmount": 2, "rewardCoins": 20 },
                          { "itemRequested": "minecraft:wheat", "amountRequired": 128, "rewardItem": "minecraft:diamond", "rewardAmount": 4, "rewardCoins": 30 }
                        ]
                      },
                      {
                        "id": "collect_potato",
                        "itemDisplay": "minecraft:potato",
                        "description": "Collect potatoes",
                        "tiers": [
                          { "itemRequested": "minecraft:potato", "amountRequired": 64,  "rewardItem": "minecraft:diamond", "rewardAmount": 4, "rewardCoins": 25 },
                          { "itemRequested": "minecraft:potato", "amountRequired": 128, "rewardItem": "minecraft:diamond", "rewardAmount": 8, "rewardCoins": 50 },
                          { "itemRequested": "minecraft:potato", "amountRequired": 256, "rewardItem": "minecraft:diamond", "rewardAmount": 16, "rewardCoins": 100 }
                        ]
                      }
                    ]
                    """;
            case "minerals" -> """
                    [
                      {
                        "id": "collect_coal",
                        "itemDisplay":   "minecraft:coal",
                        "description":   "Collect coal",
                        "tiers": [
                          { "itemRequested": "minecraft:coal", "amountRequired": 50,  "rewardItem": "minecraft:iron_ingot", "rewardAmount": 5, "rewardCoins": 50 },
                          { "itemRequested": "minecraft:coal", "amountRequired": 100,  "rewardItem": "minecraft:iron_ingot", "rewardAmount": 10, "rewardCoins": 100 },
                          { "itemRequested": "minecraft:coal", "amountRequired": 250,  "rewardItem": "minecraft:iron_ingot", "rewardAmount": 25, "rewardCoins": 250 }
                        ]
                      },
                      {
                        "id": "collect_iron",
                        "itemDisplay":   "minecraft:iron_ingot",
                        "description":   "Collect iron",
                        "tiers": [
                          { "itemRequested": "minecraft:iron_ingot", "amountRequired": 50,  "rewardItem": "minecraft:gold_ingot", "rewardAmount": 10, "rewardCoins": 100 },
                          { "itemRequested": "minecraft:iron_ingot", "amountRequired": 100,  "rewardItem": "minecraft:gold_ingot", "rewardAmount": 20, "rewardCoins": 200 },
                          { "itemRequested": "minecraft:iron_ingot", "amountRequired": 350,  "rewardItem": "minecraft:gold_ingot", "rewardAmount": 50, "rewardCoins": 350 }
                        ]
                      },
                      {
                        "id": "collect_gold",
                        "itemDisplay":   "minecraft:gold_ingot",
                        "description":   "Collect gold",
                        "tiers": [
                          { "itemRequested": "minecraft:gold_ingot", "amountRequired": 50,  "rewardItem": "minecraft:diamond", "rewardAmount": 5, "rewardCoins": 150 },
                          { "itemRequested": "minecraft:gold_ingot", "amountRequired": 100,  "rewardItem": "minecraft:diamond", "rewardAmount": 10, "rewardCoins": 250 },
                          { "itemRequested": "minecraft:gold_ingot", "amountRequired": 350,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 2, "rewardCoins": 400 }
                        ]
                      },
                      {
                        "id": "collect_redstone",
                        "itemDisplay":   "minecraft:redstone",
                        "description":   "Collect redstone",
                        "tiers": [
                          { "itemRequested": "minecraft:redstone", "amountRequired": 50,  "rewardItem": "minecraft:diamond", "rewardAmount": 2, "rewardCoins": 100 },
                          { "itemRequested": "minecraft:redstone", "amountRequired": 100,  "rewardItem": "minecraft:diamond", "rewardAmount": 5, "rewardCoins": 200 },
                          { "itemRequested": "minecraft:redstone", "amountRequired": 350,  "rewardItem": "minecraft:emerald", "rewardAmount": 5, "rewardCoins": 350 }
                        ]
                      },
                      {
                        "id": "collect_diamond",
                        "itemDisplay":   "minecraft:diamond",
                        "description":   "Collect diamond",
                        "tiers": [
                          { "itemRequested": "minecraft:diamond", "amountRequired": 50,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 1, "rewardCoins": 250 },
                          { "itemRequested": "minecraft:diamond", "amountRequired": 100,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 3, "rewardCoins": 500 },
                          { "itemRequested": "minecraft:diamond", "amountRequired": 350,  "rewardItem": "minecraft:netherite_ingot", "rewardAmount": 1, "rewardCoins": 1000 }
                        ]
                      },
                      {
                        "id": "collect_emerald",
                        "itemDisplay":   "minecraft:emerald",
                        "description":   "Collect emerald",
                        "tiers": [
                          { "itemRequested": "minecraft:emerald", "amountRequired": 10,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 1, "rewardCoins": 200 },
                          { "itemRequested": "minecraft:emerald", "amountRequired": 20,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 3, "rewardCoins": 350 },
                          { "itemRequested": "minecraft:emerald", "amountRequired": 50,  "rewardItem": "minecraft:netherite_scrap", "rewardAmount": 5, "rewardCoins": 500 }
                        ]
                      },
                      {
                        "id": "collect_ancient_debris",
                        "itemDisplay":   "minecraft:ancient_debris",
                        "description":   "Collect ancient debris",
                        "tiers": [
                          { "itemRequested": "minecraft:ancient_debris", "amountRequired": 10,  "rewardItem": "minecraft:netherite_ingot", "rewardAmount": 3, "rewardCoins": 350 },
                          { "itemRequested": "minecraft:ancient_debris", "amountRequired": 25,  "rewardItem": "minecraft:netherite_ingot", "rewardAmount": 8, "rewardCoins": 850 },
                          { "itemRequested": "minecraft:ancient_debris", "amountRequired": 50, "rewardItem": "minecraft:netherite_ingot", "rewardAmount": 15, "rewardCoins": 1750 }
                        ]
                      }
                    ]
                    """;
            // A single tier, so this quest has only one step.
            case "repeatable" -> """
                    [
                      {
                        "id": "collect_dirt",
                        "itemDisplay": "minecraft:dirt",
                        "description": "Turn dirt into emeralds",
                        "tiers": [
                          { "itemRequested": "minecraft:dirt", "amountRequired": 64, "rewardItem": "minecraft:emerald", "rewardAmount": 1, "rewardCoins": 5 }
                        ]
                      }
                    ]
                    """;
            // Three single-tier quests, which by default form the whole pool pickDailyQuest
            // chooses from.
            case "daily" -> """
                    [
                      {
                        "id": "daily_cooked_beef",
                        "itemDisplay": "minecraft:cooked_beef",
                        "description": "Cook and deliver steaks!",
                        "tiers": [
                          { "itemRequested": "minecraft:cooked_beef", "amountRequired": 32, "rewardItem": "minecraft:emerald", "rewardAmount": 5, "rewardCoins": 200 }
                        ]
                      },
                      {
                        "id": "daily_sand",
                        "itemDisplay": "minecraft:sand",
                        "description": "Gather sand!",
                        "tiers": [
                          { "itemRequested": "minecraft:sand", "amountRequired": 128, "rewardItem": "minecraft:glass", "rewardAmount": 64, "rewardCoins": 200 }
                        ]
                      },
                      {
                        "id": "daily_snowball",
                        "itemDisplay": "minecraft:snowball",
                        "description": "Collect snowballs!",
                        "tiers": [
                          { "itemRequested": "minecraft:snowball", "amountRequired": 64, "rewardItem": "minecraft:packed_ice", "rewardAmount": 8, "rewardCoins": 200 }
                        ]
                      }
                    ]
                    """;
            // Custom category ids start with an empty quest array.
            default -> "[]";
        };
    }
}
