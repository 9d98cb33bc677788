/*
 * Keeps the coin shop's settings and entries in static fields, in step with
 * config/littlequests/shop.json. load clears the entries, writes a one-entry default file if none
 * exists, then reads the settings and each entry, dropping entries that fail to parse or whose
 * item QuestManager.isItemKnown rejects. Each mutator changes memory and then calls save, which
 * rewrites the whole file from memory, so load must run before any mutator.
 */
package com.dradevik.littlequests.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradevik.littlequests.quest.QuestManager;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and persists the shop config from config/littlequests/shop.json.
 */
public class ShopManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("LittleQuests");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * These defaults apply until load reads the file; load also resets each of the three settings
     * to its default when its key is absent.
     */
    private static boolean enabled = true;
    private static String coinName = "Quest Coin";

    private static String coinSymbol = "🪙";
    /**
     * Kept in file order; ids are not checked for uniqueness here or in load, so with duplicates
     * findById and updateEntry act on the first match while removeEntry drops every match.
     */
    private static final List<ShopEntry> ENTRIES = new ArrayList<>();

    public static void load() {
        // Entries are cleared first, so a read or parse failure or empty file leaves the shop with
        // no entries. The flags and coin strings not read yet keep their previous values.
        ENTRIES.clear();
        Path file = FMLPaths.CONFIGDIR.get().resolve("littlequests/shop.json");

        // Files.writeString does not create missing parent directories, so if writing fails the
        // read below throws and is logged, leaving the shop with no entries.
        if (!Files.exists(file)) {
            // Create a default file on first run
            writeDefault(file);
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) return;  // The file exists but is empty

            // A missing key falls back to its default, so a file holding only an entries array
            // gives enabled=true and coinName "Quest Coin".
            enabled = root.has("enabled") ? root.get("enabled").getAsBoolean() : true;
            coinName = root.has("coinName") ? root.get("coinName").getAsString() : "Quest Coin";
            coinSymbol = root.has("coinSymbol") ? root.get("coinSymbol").getAsString() : "🪙";

            if (root.has("entries")) {
                for (JsonElement el : root.getAsJsonArray("entries")) {
                    // Each entry has its own try, so an entry with a missing field (get returns
                    // null and the call on it throws) or a wrong type is logged and skipped while
                    // the rest still load.
                    try {
                        JsonObject obj = el.getAsJsonObject();
                        String id = obj.get("id").getAsString();
                        String itemDisplay = obj.get("itemDisplay").getAsString();
                        String name = obj.get("name").getAsString();
                        int amount = obj.get("amount").getAsInt();
                        int price = obj.get("price").getAsInt();

                        // Skip entries with unknown items so the shop never breaks
                        if (!QuestManager.isItemKnown(itemDisplay)) {
                            LOGGER.warn("Skipping shop entry '{}': unknown item '{}' (item not found)", id, itemDisplay);
                            continue;
                        }

                        ENTRIES.add(new ShopEntry(id, itemDisplay, name, amount, price));
                    } catch (Exception e) {
                        LOGGER.error("Failed to parse shop entry: {}", e.getMessage());
                    }
                }
            }

            LOGGER.info("Loaded {} shop entry(ies) (enabled={})", ENTRIES.size(), enabled);

        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to read shop.json", e);
        }
    }

    /**
     * Saves the current config to shop.json.
     */
    public static void save() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("littlequests/shop.json");
        // Builds the same shape load reads, so a saved file loads back the same apart from entries
        // whose item has since become unknown.
        JsonObject root = new JsonObject();
        root.addProperty("enabled", enabled);
        root.addProperty("coinName", coinName);
        root.addProperty("coinSymbol", coinSymbol);

        JsonArray arr = new JsonArray();
        for (ShopEntry e : ENTRIES) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", e.id);
            obj.addProperty("itemDisplay", e.itemDisplay);
            obj.addProperty("name", e.name);
            obj.addProperty("amount", e.amount);
            obj.addProperty("price", e.price);
            arr.add(obj);
        }
        root.add("entries", arr);

        try {
            // A failed write is only logged, so memory and file can differ until the next
            // successful save.
            Files.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            LOGGER.error("Failed to write shop.json", e);
        }
    }

    // ── Accessors ────────────────────────────────────────────────────────────
    public static boolean isEnabled() { return enabled; }

    public static String getCoinName() { return coinName; }

    public static String getCoinSymbol() { return coinSymbol; }

    /**
     * A read-only view of the live list, so it shows later changes but cannot be used to edit
     * entries.
     */
    public static List<ShopEntry> getEntries() { return Collections.unmodifiableList(ENTRIES); }

    // ── Mutators (each change is saved immediately) ──────────────────────────
    public static void setEnabled(boolean value) {
        enabled = value;
        save();
    }

    public static void setCoinName(String value) {
        coinName = value;
        save();
    }

    public static void setCoinSymbol(String value) {
        coinSymbol = value;
        save();
    }

    /** Returns true if an entry with this id already exists. */
    public static boolean entryExists(String id) {
        return ENTRIES.stream().anyMatch(e -> e.id.equals(id));
    }

    public static ShopEntry findById(String id) {
        return ENTRIES.stream().filter(e -> e.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * No duplicate id or unknown item check happens here; entryExists lets a caller check the id
     * first.
     */
    public static void addEntry(ShopEntry entry) {
        ENTRIES.add(entry);
        save();
    }

    /** Removes the entry with this id and returns true if anything was removed. */
    public static boolean removeEntry(String id) {
        // Saves only when something was removed, so an unknown id leaves the file untouched.
        boolean removed = ENTRIES.removeIf(e -> e.id.equals(id));
        if (removed) save();
        return removed;
    }

    /** Replaces the entry with this id. */
    public static boolean updateEntry(String id, ShopEntry updated) {
        // Stops at the first matching id and keeps that entry's position in the list; returns
        // false without saving when no id matches.
        for (int i = 0; i < ENTRIES.size(); i++) {
            if (ENTRIES.get(i).id.equals(id)) {
                ENTRIES.set(i, updated);
                save();
                return true;
            }
        }
        return false;
    }

    // ── Default file ─────────────────────────────────────────────────────────
    private static void writeDefault(Path file) {
        // Uses the same defaults as the static fields and load, plus one entry selling one diamond
        // for 350 coins.
        JsonObject root = new JsonObject();
        root.addProperty("enabled", true);
        root.addProperty("coinName", "Quest Coin");
        root.addProperty("coinSymbol", "🪙");

        JsonArray entries = new JsonArray();

        JsonObject diamond = new JsonObject();
        diamond.addProperty("id", "diamond");
        diamond.addProperty("itemDisplay", "minecraft:diamond");
        diamond.addProperty("name", "§bDiamond");
        diamond.addProperty("amount", 1);
        diamond.addProperty("price", 350);
        entries.add(diamond);

        root.add("entries", entries);

        try {
            Files.writeString(file, GSON.toJson(root));
            LOGGER.info("Created default shop.json");
        } catch (IOException e) {
            LOGGER.error("Failed to write default shop.json", e);
        }
    }
}
