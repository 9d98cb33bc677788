package com.dradevik.littlequests.gui;

import com.dradevik.littlequests.events.QuestEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Client-side helpers shared by the quest list and shop menus.
 */
public class QuestGuiHelper {

    /** A stack of the item, or a barrier when the id cannot be parsed (as QuestCategory does). */
    public static ItemStack itemFromId(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) return Items.BARRIER.getDefaultInstance();
        return new ItemStack(BuiltInRegistries.ITEM.get(rl));
    }

    /** Counts the item in the local player's main inventory as the server's claim check does. */
    public static int countLocalItems(String id) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player == null ? 0 : QuestEventHandler.countItemInInventory(mc.player, id);
    }

    /** "minecraft:wheat" becomes "wheat". */
    public static String shortId(String id) {
        return id.substring(id.indexOf(':') + 1);
    }

    /** Ticks as "Xm Ys" at 50 ms a tick, as /lq stats prints them. */
    public static String formatTicks(long ticks) {
        long secs = (ticks * 50L) / 1000L;
        return (secs / 60) + "m " + (secs % 60) + "s";
    }
}
