package com.dradevik.littlequests.shop;

/**
 * A single shop item sold for quest coins.
 */
public class ShopEntry {

    /** Unique id, e.g. "diamond". Used to look up this entry. */
    public final String id;

    /** Item ID, e.g. "minecraft:diamond". Entries with unknown items are skipped on load. */
    public final String itemDisplay;

    /** Custom display name, may contain Minecraft colour codes (§b, §6, etc.). */
    public final String name;

    /** Number of items per purchase. */
    public final int amount;

    /** Cost in quest coins. */
    public final int price;

    /**
     * No validation happens here. Unknown items are filtered only in ShopManager.load, so addEntry
     * and updateEntry accept any values.
     */
    public ShopEntry(String id, String itemDisplay, String name, int amount, int price) {
        this.id = id;
        this.itemDisplay = itemDisplay;
        this.name = name;
        this.amount = amount;
        this.price = price;
    }
}
