// Stand-in for Minecraft's Items: the items the mod's files and default JSON name, plus a few
// common ones, each with its real max stack size.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Each entry is a plain Item carrying only a stack size, while in Minecraft block entries such as
 * dirt or stone are BlockItems tied to their blocks.
 */
public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item WHEAT = register("wheat", 64);
    public static final Item POTATO = register("potato", 64);
    public static final Item DIAMOND_ORE = register("diamond_ore", 64);
    public static final Item COMPASS = register("compass", 64);
    public static final Item CLOCK = register("clock", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item COAL = register("coal", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", 64);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", 64);
    public static final Item REDSTONE = register("redstone", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item COOKED_BEEF = register("cooked_beef", 64);
    public static final Item SAND = register("sand", 64);
    public static final Item GLASS = register("glass", 64);
    public static final Item SNOWBALL = register("snowball", 16);
    public static final Item PACKED_ICE = register("packed_ice", 64);
    public static final Item BARRIER = register("barrier", 64);
    public static final Item ARROW = register("arrow", 64);
    public static final Item EMERALD_BLOCK = register("emerald_block", 64);
    public static final Item NETHER_STAR = register("nether_star", 64);
    public static final Item SUNFLOWER = register("sunflower", 64);
    public static final Item GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1);

    private static Item register(String path, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item(maxStackSize));
    }
}
