/*
 * Builds the "quest" literal with create, remove, list, addTier, removeTier, reset, editTier and
 * edit branches. Each executor checks its arguments against QuestManager and stops with an error
 * and a 0 result at the first failure. Otherwise it changes state through QuestManager (or
 * PlayerQuestData for per-player progress), syncs clients and returns 1. Edits never mutate a
 * Quest in place: they build a replacement with one field changed and pass it to updateQuest.
 * Commands take 1-based tier numbers, which are turned into 0-based list indices, and a quest in a
 * daily category is kept to at most one tier.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.data.PlayerQuestData;
import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.quest.QuestTier;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class QuestCommands extends CommandBase {

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Nested then() calls fix the argument order. A greedyString argument must be the last in
        // its chain because it consumes the rest of the input, spaces included.
        return Commands.literal("quest")

            .then(Commands.literal("create")
                .then(Commands.argument("categoryId", StringArgumentType.word())
                .then(Commands.argument("id", StringArgumentType.word())
                .then(Commands.argument("itemDisplay", ResourceLocationArgument.id())
                .then(Commands.argument("description", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        String catId   = StringArgumentType.getString(ctx, "categoryId");
                        String id      = StringArgumentType.getString(ctx, "id");
                        // A ResourceLocation typed without a namespace, such as "diamond", parses
                        // under the default minecraft namespace, so the stored string is always
                        // namespaced.
                        String item    = ResourceLocationArgument.getId(ctx, "itemDisplay").toString();
                        String desc    = StringArgumentType.getString(ctx, "description");
                        CommandSourceStack src = ctx.getSource();

                        // Checks run in a fixed order: id format, then category existence, then id
                        // uniqueness, then the display item. Only the first failure is reported.
                        if (!isValidId(id)) {
                            err(src, "Invalid id '" + id + "'. Use lowercase letters, numbers and underscores only.");
                            return 0;
                        }
                        if (QuestManager.getCategoryById(catId) == null) {
                            err(src, "Category '" + catId + "' doesn't exist."); return 0;
                        }
                        if (QuestManager.questExists(id)) {
                            err(src, "Quest id '" + id + "' is already taken."); return 0;
                        }
                        if (!QuestManager.isItemKnown(item)) {
                            err(src, "Item '" + item + "' not found."); return 0;
                        }

                        // A new quest starts with an empty, unmodifiable tier list. Until a tier
                        // is added through addTier, the stats command does not count it.
                        QuestManager.addQuest(catId, new Quest(
                            id, item, desc, QuestManager.getCategoryById(catId), List.of()));
                        syncAll(src);
                        ok(src, "Quest '" + id + "' created in '" + catId + "'. Add tiers with /lq quest addTier.");
                        return 1;
                    }))))))

            .then(Commands.literal("remove")
                .then(Commands.argument("id", StringArgumentType.word())
                    .executes(ctx -> {
                        String id = StringArgumentType.getString(ctx, "id");
                        CommandSourceStack src = ctx.getSource();
                        // removeQuest returns false for an unknown id. Stored player progress is
                        // cleared only after the quest is actually removed, so a typo leaves the
                        // saved data untouched.
                        if (!QuestManager.removeQuest(id)) {
                            err(src, "Quest '" + id + "' doesn't exist."); return 0;
                        }
                        // Clears the removed quest's progress entries.
                        PlayerQuestData.get(src.getServer()).removeQuestProgress(id);
                        syncAll(src);
                        ok(src, "Quest '" + id + "' removed.");
                        return 1;
                    })))

            .then(Commands.literal("list")
                .executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // The total is summed over all categories first so that the header can show
                    // the count before any quest lines.
                    long total = QuestManager.getCategories().stream()
                        .mapToLong(c -> QuestManager.getQuests(c).size()).sum();
                    src.sendSuccess(() -> Component.literal("§6--- " + total + " Quests ---"), false);
                    src.sendSuccess(() -> Component.literal("§8Name - Id - Tiers - Category"), false);
                    for (QuestCategory cat : QuestManager.getCategories()) {
                        for (Quest q : QuestManager.getQuests(cat)) {
                            // Each quest prints as description, id, tier count and owning
                            // category, in the column order given by the header line above.
                            src.sendSuccess(() -> Component.literal(
                                "§f" + q.description + " §8[" + q.id + "] §7" +
                                q.tiers.size() + " tier(s) — " + cat.displayName), false);
                        }
                    }
                    return 1;
                }))

            .then(Commands.literal("addTier")
                .then(Commands.argument("questId", StringArgumentType.word())
                .then(Commands.argument("itemRequested", ResourceLocationArgument.id())
                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                .then(Commands.argument("rewardItem", ResourceLocationArgument.id())
                .then(Commands.argument("rewardAmount", IntegerArgumentType.integer(1))
                    .executes(ctx -> doAddTier(ctx, 0))
                .then(Commands.argument("rewardCoins", IntegerArgumentType.integer(0))
                    .executes(ctx -> doAddTier(ctx, IntegerArgumentType.getInteger(ctx, "rewardCoins"))))))))))

            .then(Commands.literal("removeTier")
                .then(Commands.argument("questId", StringArgumentType.word())
                .then(Commands.argument("tierNumber", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        String questId = StringArgumentType.getString(ctx, "questId");
                        int tierNumber = IntegerArgumentType.getInteger(ctx, "tierNumber");
                        CommandSourceStack src = ctx.getSource();

                        Quest quest = QuestManager.findQuestById(questId);
                        if (quest == null) {
                            err(src, "Quest '" + questId + "' doesn't exist."); return 0;
                        }
                        // IntegerArgumentType.integer(1) already rejects numbers below 1, so in
                        // practice only the upper bound can fail. For example, with 2 tiers,
                        // tierNumber 3 gives idx 2, which is not below 2 and is rejected.
                        int idx = tierNumber - 1;
                        if (idx < 0 || idx >= quest.tiers.size()) {
                            err(src, "Tier " + tierNumber + " doesn't exist. Quest has " + quest.tiers.size() + " tier(s).");
                            return 0;
                        }
                        // QuestManager receives the 0-based index, not the number the user typed.
                        QuestManager.removeTierFromQuest(questId, idx);
                        syncAll(src);
                        ok(src, "Tier " + tierNumber + " removed from quest '" + questId + "'.");
                        return 1;
                    }))))

            .then(Commands.literal("reset")
                .then(Commands.argument("questId", StringArgumentType.word())
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> {
                        String questId   = StringArgumentType.getString(ctx, "questId");
                        String playerName = StringArgumentType.getString(ctx, "player");
                        CommandSourceStack src = ctx.getSource();
                        MinecraftServer server = src.getServer();

                        // The quest is checked before the player lookup, so an unknown quest never
                        // triggers a player-not-found message.
                        if (QuestManager.findQuestById(questId) == null) {
                            err(src, "Quest '" + questId + "' doesn't exist."); return 0;
                        }
                        UUID uuid = resolvePlayerUUID(src, playerName);
                        // resolvePlayerUUID has already told the caller why the lookup failed.
                        if (uuid == null) return 0;

                        // The reset is keyed by UUID, so it also works for players who are offline
                        // but present in the profile cache.
                        PlayerQuestData.get(server).resetQuest(uuid, questId);
                        // Only an online player is sent a sync here; an offline player gets no
                        // packet.
                        ServerPlayer online = server.getPlayerList().getPlayerByName(playerName);
                        if (online != null) QuestPackets.syncToPlayer(online);
                        ok(src, "Quest '" + questId + "' reset for player '" + playerName + "'.");
                        return 1;
                    }))))

            .then(Commands.literal("editTier")
                .then(Commands.argument("questId", StringArgumentType.word())
                .then(Commands.argument("tierNumber", IntegerArgumentType.integer(1))
                .then(Commands.literal("set")
                    .then(Commands.literal("requestedItem")
                        .then(Commands.argument("value", ResourceLocationArgument.id())
                            .executes(ctx -> doEditTier(ctx,
                                ResourceLocationArgument.getId(ctx, "value").toString(), null, -1, -1, -1))))
                    .then(Commands.literal("requestedAmount")
                        .then(Commands.argument("value", IntegerArgumentType.integer(1))
                            .executes(ctx -> doEditTier(ctx, null, null,
                                IntegerArgumentType.getInteger(ctx, "value"), -1, -1))))
                    .then(Commands.literal("rewardItem")
                        .then(Commands.argument("value", ResourceLocationArgument.id())
                            .executes(ctx -> doEditTier(ctx, null,
                                ResourceLocationArgument.getId(ctx, "value").toString(), -1, -1, -1))))
                    .then(Commands.literal("rewardAmount")
                        .then(Commands.argument("value", IntegerArgumentType.integer(1))
                            .executes(ctx -> doEditTier(ctx, null, null, -1,
                                IntegerArgumentType.getInteger(ctx, "value"), -1))))
                    .then(Commands.literal("rewardCoins")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> doEditTier(ctx, null, null, -1, -1,
                                IntegerArgumentType.getInteger(ctx, "value")))))))))

            .then(Commands.literal("edit")
                .then(Commands.argument("id", StringArgumentType.word())
                .then(Commands.literal("set")

                    .then(Commands.literal("categoryId")
                        .then(Commands.argument("value", StringArgumentType.word())
                            .executes(ctx -> {
                                String id = StringArgumentType.getString(ctx, "id");
                                String value = StringArgumentType.getString(ctx, "value");
                                CommandSourceStack src = ctx.getSource();
                                // The quest is looked up before the target category, so a missing
                                // quest is reported ahead of a missing category.
                                Quest quest = QuestManager.findQuestById(id);
                                if (quest == null) {
                                    err(src, "Quest '" + id + "' doesn't exist."); return 0;
                                }
                                QuestCategory targetCat = QuestManager.getCategoryById(value);
                                if (targetCat == null) {
                                    err(src, "Category '" + value + "' doesn't exist."); return 0;
                                }
                                // Moving to a daily category is allowed only with zero or one
                                // tier. This matches doAddTier, which stops a daily quest from
                                // gaining a second tier.
                                if (targetCat.isDaily() && quest.tiers.size() > 1) {
                                    err(src, "Cannot move quest '" + id + "' to daily category '" + value + "': it has " + quest.tiers.size() + " tiers.");
                                    return 0;
                                }
                                // The move is done by QuestManager using the category id, not the
                                // QuestCategory object fetched above.
                                QuestManager.moveQuestToCategory(id, value);
                                syncAll(src);
                                ok(src, "Quest '" + id + "' moved to category '" + value + "'.");
                                return 1;
                            })))

                    .then(Commands.literal("description")
                        .then(Commands.argument("value", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String id = StringArgumentType.getString(ctx, "id");
                                String value = StringArgumentType.getString(ctx, "value");
                                CommandSourceStack src = ctx.getSource();
                                Quest quest = QuestManager.findQuestById(id);
                                if (quest == null) {
                                    err(src, "Quest '" + id + "' doesn't exist."); return 0;
                                }
                                // The replacement keeps the id, display item, category and the
                                // same tier list, and changes only the description.
                                QuestManager.updateQuest(id, new Quest(
                                    quest.id, quest.itemDisplay, value, quest.category, quest.tiers));
                                syncAll(src);
                                ok(src, "Quest '" + id + "' description updated.");
                                return 1;
                            })))

                    .then(Commands.literal("itemDisplay")
                        .then(Commands.argument("value", ResourceLocationArgument.id())
                            .executes(ctx -> {
                                String id = StringArgumentType.getString(ctx, "id");
                                String value = ResourceLocationArgument.getId(ctx, "value").toString();
                                CommandSourceStack src = ctx.getSource();
                                Quest quest = QuestManager.findQuestById(id);
                                if (quest == null) {
                                    err(src, "Quest '" + id + "' doesn't exist."); return 0;
                                }
                                // The item is checked only after the quest exists, so both errors
                                // cannot appear together.
                                if (!QuestManager.isItemKnown(value)) {
                                    err(src, "Item '" + value + "' not found."); return 0;
                                }
                                // Only the display item changes; the description and tiers are
                                // carried over from the current quest.
                                QuestManager.updateQuest(id, new Quest(
                                    quest.id, value, quest.description, quest.category, quest.tiers));
                                syncAll(src);
                                ok(src, "Quest '" + id + "' display item updated.");
                                return 1;
                            }))))));
    }

    /**
     * Shared by both addTier branches. When the optional rewardCoins argument is omitted, the
     * caller passes 0 coins. Argument names must match those declared in the addTier chain, or the
     * getters throw.
     */
    private static int doAddTier(CommandContext<CommandSourceStack> ctx, int rewardCoins) {
        String questId = StringArgumentType.getString(ctx, "questId");
        String itemReq = ResourceLocationArgument.getId(ctx, "itemRequested").toString();
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        String rewardItem = ResourceLocationArgument.getId(ctx, "rewardItem").toString();
        int rewardAmount = IntegerArgumentType.getInteger(ctx, "rewardAmount");
        CommandSourceStack src = ctx.getSource();

        Quest q = QuestManager.findQuestById(questId);
        if (q == null) {
            err(src, "Quest '" + questId + "' doesn't exist."); return 0;
        }
        // Once a daily quest has any tier, further additions are refused, so this path never gives
        // a daily quest more than one tier.
        if (q.category.isDaily() && q.tiers.size() >= 1) {
            err(src, "Quest '" + questId + "' is daily and already has 1 tier."); return 0;
        }
        // Both the requested item and the reward item must be known. The requested item is checked
        // first, and each gets its own error text.
        if (!QuestManager.isItemKnown(itemReq)) {
            err(src, "Item '" + itemReq + "' not found."); return 0;
        }
        if (!QuestManager.isItemKnown(rewardItem)) {
            err(src, "Reward item '" + rewardItem + "' not found."); return 0;
        }

        // The new tier's index equals the current tier count, so it is appended at the end. For
        // example, a quest with 2 tiers gets index 2, reported to the user as "Tier 3".
        int tierIndex = q.tiers.size();
        QuestManager.addTierToQuest(questId, new QuestTier(tierIndex, itemReq, amount, rewardItem, rewardAmount, rewardCoins));
        syncAll(src);
        ok(src, "Tier " + (tierIndex + 1) + " added to quest '" + questId + "'.");
        return 1;
    }

    // A null item or a negative number keeps the tier's current value
    private static int doEditTier(CommandContext<CommandSourceStack> ctx,
            String newRequestedItem, String newRewardItem,
            int newAmount, int newRewardAmount, int newRewardCoins) {
        // Every editTier branch passes exactly one real value and sentinels for the other four, so
        // each call changes a single field of one tier.
        String questId = StringArgumentType.getString(ctx, "questId");
        int tierNumber = IntegerArgumentType.getInteger(ctx, "tierNumber");
        CommandSourceStack src = ctx.getSource();

        Quest quest = QuestManager.findQuestById(questId);
        if (quest == null) {
            err(src, "Quest '" + questId + "' doesn't exist."); return 0;
        }
        int idx = tierNumber - 1;
        // The bounds check is the same as in removeTier, so an out-of-range tier number gives the
        // same message in both commands.
        if (idx < 0 || idx >= quest.tiers.size()) {
            err(src, "Tier " + tierNumber + " doesn't exist. Quest has " + quest.tiers.size() + " tier(s).");
            return 0;
        }

        QuestTier t = quest.tiers.get(idx);
        String reqItem = newRequestedItem != null ? newRequestedItem : t.itemRequested;
        // Amounts fall back to the current value only when the new value is not above zero, while
        // coins fall back only below zero. This lets rewardCoins be set to 0; for example,
        // rewardCoins 0 passes 0 here, while the -1 sentinels keep the tier's amounts.
        int reqAmt = newAmount > 0 ? newAmount : t.amountRequired;
        String rwdItem = newRewardItem != null ? newRewardItem : t.rewardItem;
        int rwdAmt = newRewardAmount > 0 ? newRewardAmount : t.rewardAmount;
        int rwdCoins = newRewardCoins >= 0 ? newRewardCoins : t.rewardCoins;

        // Only a newly supplied item is checked. An existing stored item that is no longer known
        // does not block edits to other fields.
        if (newRequestedItem != null && !QuestManager.isItemKnown(reqItem)) {
            err(src, "Item '" + reqItem + "' not found."); return 0;
        }
        if (newRewardItem != null && !QuestManager.isItemKnown(rwdItem)) {
            err(src, "Reward item '" + rwdItem + "' not found."); return 0;
        }

        // The change is made on a copy, so the current quest's list is left untouched. The copy
        // goes into a new Quest that replaces the old one through updateQuest.
        List<QuestTier> tiers = new ArrayList<>(quest.tiers);
        // The tier keeps its original tierIndex; only the item, amount and coin fields are
        // rebuilt.
        tiers.set(idx, new QuestTier(t.tierIndex, reqItem, reqAmt, rwdItem, rwdAmt, rwdCoins));
        QuestManager.updateQuest(questId, new Quest(
            quest.id, quest.itemDisplay, quest.description, quest.category, tiers));
        syncAll(src);
        ok(src, "Tier " + tierNumber + " of quest '" + questId + "' updated.");
        return 1;
    }
}
