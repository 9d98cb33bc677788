/*
 * Checks and completes a player's claim on a quest on the server. It looks the quest up, picks the
 * tier from the player's saved progress, checks that the main inventory holds enough of the
 * requested item, takes those items, and then hands out the item and coin rewards and records
 * progress in PlayerQuestData. Daily quests always use their first tier and are limited by a
 * per-player daily flag. Other quests advance one tier per claim, and in repeatable categories
 * they are reset once every tier is done. Each failure path sends a chat message and returns false
 * before any item or saved data is changed.
 */
package com.dradevik.littlequests.events;

import com.dradevik.littlequests.data.PlayerQuestData;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.quest.QuestTier;
import com.dradevik.littlequests.shop.ShopManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side quest claim logic.
 *
 * Rewards are a single fixed item+amount defined per tier.
 */
public class QuestEventHandler {

    /**
     * Returns true only when items were taken and rewards given. The order is lookup, daily check,
     * tier selection, inventory check, removal, reward, then progress update.
     */
    public static boolean claimQuest(ServerPlayer player, String questId) {
        PlayerQuestData data = PlayerQuestData.get(player.server);

        // Searches the regular categories first and then today's daily quest, so an id unknown to
        // both is rejected here.
        Quest quest = findQuestById(questId);
        if (quest == null) {
            player.sendSystemMessage(Component.literal("§cUnknown quest: " + questId));
            return false;
        }

        // Daily quest: can only be completed once per day
        boolean isDaily = quest.category.isDaily();
        if (isDaily && data.isDailyCompleted(player.getUUID())) {
            player.sendSystemMessage(Component.literal("§cYou already completed today's daily quest!"));
            return false;
        }

        // Get the current tier (0-indexed from completed count)
        int completedTiers = isDaily ? 0 : data.getCompletedTiers(player.getUUID(), questId);
        // A null tier means the saved count has reached the number of tiers.
        QuestTier tier = quest.getCurrentTier(completedTiers);

        if (tier == null) {
            player.sendSystemMessage(Component.literal("§aYou have already completed all tiers of this quest!"));
            return false;
        }

        // Check item in inventory
        int found = countItemInInventory(player, tier.itemRequested);
        // Example: a tier needing 32 with 20 in the inventory fails here and the message reports
        // both 32 and 20.
        if (found < tier.amountRequired) {
            player.sendSystemMessage(Component.literal(
                    "§cNot enough items! Need §e" + tier.amountRequired
                    + " §cof §e" + tier.itemRequested + " §c(you have §e" + found + "§c)."));
            return false;
        }

        // Remove items and give reward
        removeItemsFromInventory(player, tier.itemRequested, tier.amountRequired);
        // Items are removed before the reward is given, so a reward of the same item cannot be
        // counted toward the requirement.
        giveReward(player, tier.rewardItem, tier.rewardAmount);

        // Coins reward
        if (tier.rewardCoins > 0) {
            data.addCoins(player.getUUID(), tier.rewardCoins);
            player.sendSystemMessage(Component.literal(
                    "§6+" + tier.rewardCoins + " " + ShopManager.getCoinName() + "!"));
        }

        // Track completion
        if (isDaily) {
            data.completeDailyQuest(player.getUUID());
            player.sendSystemMessage(Component.literal("§6☀ Daily quest completed! See you tomorrow."));
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.PLAYER_LEVELUP,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            data.completeTier(player.getUUID(), questId);
            // The count is re-read after completeTier rather than adding one locally. The message
            // below uses it as the number of the tier just finished, so after the first claim it
            // reads "Tier 1 completed".
            int newCompleted = data.getCompletedTiers(player.getUUID(), questId);
            if (quest.isFullyCompleted(newCompleted)) {
                // A quest in a repeatable category starts over after its last tier.
                if (quest.category.isRepeatable()) data.resetQuest(player.getUUID(), questId);
                player.sendSystemMessage(Component.literal(
                        "§a✔ Quest fully completed: §f" + quest.description));
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.PLAYER_LEVELUP,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                // The tier is not null here because the quest is not fully completed at this
                // count.
                QuestTier nextTier = quest.getCurrentTier(newCompleted);
                player.sendSystemMessage(Component.literal(
                        "§a✔ Tier " + newCompleted + " completed! Next tier: §e"
                        + nextTier.amountRequired + "x " + nextTier.itemRequested));
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.EXPERIENCE_ORB_PICKUP,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }

        return true;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    public static int countItemInInventory(Player player, String itemId) {
        // An id that does not parse counts as zero, so the claim fails with "Not enough items".
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        if (rl == null) return 0;
        Item item = BuiltInRegistries.ITEM.get(rl);
        int total = 0;
        // Only the main item list is scanned. Example: stacks of 64 and 10 of the item give 74.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() == item) total += stack.getCount();
        }
        return total;
    }

    /**
     * Takes items stack by stack until the amount is met. The caller has already checked that the
     * total is enough.
     */
    private static void removeItemsFromInventory(ServerPlayer player, String itemId, int amount) {
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        if (rl == null) return;
        Item item = BuiltInRegistries.ITEM.get(rl);
        int remaining = amount;
        for (ItemStack stack : player.getInventory().items) {
            if (remaining <= 0) break;
            if (stack.getItem() != item) continue;
            // Example: removing 70 from stacks of 64 and 10 empties the first stack and leaves 4
            // in the second.
            int toRemove = Math.min(remaining, stack.getCount());
            stack.shrink(toRemove);
            remaining -= toRemove;
        }
    }

    /** Gives a reward item to the player in stacks matching the item's max stack size. */
    public static void giveReward(ServerPlayer player, String itemId, int amount) {
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        // An unparsable reward id only sends a message, and nothing is given.
        if (rl == null) {
            player.sendSystemMessage(Component.literal("§cReward item not found: " + itemId));
            return;
        }
        Item item = BuiltInRegistries.ITEM.get(rl);
        int remaining = amount;
        while (remaining > 0) {
            // Example: 100 items with a stack limit of 64 are given as 64 and then 36.
            int stackSize = Math.min(remaining, item.getDefaultMaxStackSize());
            ItemStack reward = new ItemStack(item, stackSize);
            player.getInventory().placeItemBackInInventory(reward);
            // Whatever placeItemBackInInventory could not fit stays in the stack and is dropped at
            // the player's position. The message repeats for each partially placed stack.
            if (!reward.isEmpty()) {
                player.drop(reward, false);
                player.sendSystemMessage(Component.literal("§eInventory full! Reward dropped at your feet."));
            }
            remaining -= stackSize;
        }
    }

    private static Quest findQuestById(String questId) {
        for (QuestCategory cat : QuestManager.getCategories()) {
            for (Quest q : QuestManager.getQuests(cat)) {
                if (q.id.equals(questId)) return q;
            }
        }
        // The daily quest is checked last, so a regular quest with the same id wins.
        Quest daily = QuestManager.getTodaysDailyQuest();
        if (daily != null && daily.id.equals(questId)) return daily;
        return null;
    }
}
