/*
 * Builds the help, reload, sync and stats literals for a parent command tree, which the help text
 * shows as /lq. Reload refreshes QuestManager and then ShopManager, and pushes the result to all
 * online players. Sync pushes quest state to the calling player only. Stats reads per-player
 * progress from PlayerQuestData and prints a completed-out-of-total count for each non-daily
 * category, followed by one line on the daily quest and its reset countdown.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.data.PlayerQuestData;
import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.shop.ShopManager;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class GeneralCommands extends CommandBase {

    public static LiteralArgumentBuilder<CommandSourceStack> buildHelp() {
        return Commands.literal("help")
            .executes(ctx -> {
                CommandSourceStack src = ctx.getSource();
                // In the help text, square brackets mark required arguments and angle brackets
                // mark optional ones. Each entry is sent as its own chat line.
                String[] lines = {
                    "§6--- LittleQuests Commands ---",
                    "§e/lq category create §f[id] [\"name\"] [namespace:item] <isDaily> <isRepeatable>",
                    "§e/lq category remove §f[id]",
                    "§e/lq category list",
                    "§e/lq category edit §f[id] set name [name]",
                    "§e/lq category edit §f[id] set itemDisplay [namespace:item]",
                    "§e/lq category edit §f[id] set isDaily <true|false>",
                    "§e/lq category edit §f[id] set isRepeatable <true|false>",
                    "§e/lq quest create §f[categoryId] [id] [namespace:item] [description]",
                    "§e/lq quest remove §f[id]",
                    "§e/lq quest list",
                    "§e/lq quest addTier §f[questId] [namespace:item] [amount] [namespace:item] [amount] <rewardCoins>",
                    "§e/lq quest removeTier §f[questId] [tierNumber]",
                    "§e/lq quest reset §f[questId] [playerName]",
                    "§e/lq quest edit §f[id] set categoryId [catId]",
                    "§e/lq quest edit §f[id] set description [description]",
                    "§e/lq quest edit §f[id] set itemDisplay [namespace:item]",
                    "§e/lq quest editTier §f[questId] [tierNumber] set [requestedItem|requestedAmount|rewardItem|rewardAmount|rewardCoins] [value]",
                    "§e/lq shop toggle",
                    "§e/lq shop add §f[id] [\"name\"] [namespace:item] [amount] [price]",
                    "§e/lq shop remove §f[id]",
                    "§e/lq shop list",
                    "§e/lq shop edit §f[id] set [name|itemDisplay|amount|price] [value]",
                    "§e/lq coins show §f[player]",
                    "§e/lq coins send §f[amount] [player]",
                    "§e/lq coins add §f[player] [amount]",
                    "§e/lq coins set §f[player] [amount]",
                    "§e/lq reload §7- reload all JSON files",
                    "§e/lq sync §7- sync your client",
                    "§e/lq stats §7- show your quest progress",
                    "§7Items use full namespace:item format, e.g. §fminecraft:diamond §7or §fbotania:manasteel_ingot",
                    "§7Names support &-color codes, e.g. §f&2My Category §7renders in dark green. Quotes required in create commands.",
                };
                for (String line : lines) {
                    // The false flag keeps the help text private to the caller. The lambda can
                    // capture line because each loop iteration gets a fresh effectively-final
                    // variable.
                    src.sendSuccess(() -> Component.literal(line), false);
                }
                return 1;
            });
    }

    public static LiteralArgumentBuilder<CommandSourceStack> buildReload() {
        return Commands.literal("reload")
            .executes(ctx -> {
                // Both managers reload before syncAll runs, so clients receive the new data.
                // Syncing first would send the old state.
                QuestManager.load();
                ShopManager.load();
                syncAll(ctx.getSource());
                ok(ctx.getSource(), "Quests and shop reloaded successfully!");
                return 1;
            });
    }

    public static LiteralArgumentBuilder<CommandSourceStack> buildSync() {
        return Commands.literal("sync")
            .requires(src -> src.hasPermission(0))
            .executes(ctx -> {
                // For the console or a command block, nothing is synced and no message is sent,
                // yet the command still reports success with 1.
                if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                    QuestPackets.syncToPlayer(player);
                    ok(ctx.getSource(), "Quests synced!");
                }
                return 1;
            });
    }

    public static LiteralArgumentBuilder<CommandSourceStack> buildStats() {
        return Commands.literal("stats")
            .requires(src -> src.hasPermission(0))
            .executes(ctx -> {
                CommandSourceStack src = ctx.getSource();
                // Non-player sources get no output and a 0 result, because progress is stored per
                // player UUID.
                if (!(src.getEntity() instanceof ServerPlayer player)) return 0;

                PlayerQuestData data = PlayerQuestData.get(player.server);
                player.sendSystemMessage(Component.literal("§6--- LittleQuests Stats ---"));

                for (QuestCategory cat : QuestManager.getCategories()) {
                    // Daily categories are left out of the per-category totals and reported
                    // separately on the daily line below.
                    if (cat.isDaily()) continue;

                    // Quests with no tiers are dropped from both the count and the total. For
                    // example, a category with three quests, one tierless and one fully completed,
                    // shows 1/2.
                    List<Quest> quests = QuestManager.getQuests(cat).stream()
                        .filter(q -> !q.tiers.isEmpty())
                        .collect(Collectors.toList());
                    // Completion is decided by the quest itself from the set of tiers this player
                    // has finished.
                    long completed = quests.stream()
                        .filter(q -> q.isFullyCompleted(
                            data.getCompletedTiers(player.getUUID(), q.id)))
                        .count();

                    player.sendSystemMessage(Component.literal(
                        "§7" + cat.displayName + "§7: §a" + completed + "§7/§f" + quests.size()
                    ));
                }

                // If the player has no daily quest assigned, the line shows "None" as the current
                // quest.
                boolean dailyDone = data.isDailyCompleted(player.getUUID());
                Quest daily = data.getDailyQuest(player.getUUID());
                // Ticks until the next in-game day, converted at 50 ms per tick
                long timeLeft = 24000L - (player.serverLevel().getDayTime() % 24000L);
                // Worked example: at day time 18000, timeLeft is 6000 ticks, which is 300000 ms or
                // 300 s, shown as "5m 0s". At an exact multiple of 24000, timeLeft is the full
                // 24000 ticks, shown as "20m 0s", so the countdown never reads zero.
                long secs = (timeLeft * 50L) / 1000L;
                long mins = secs / 60;
                secs = secs % 60;
                player.sendSystemMessage(Component.literal(
                    "§6☀ Daily: " + (dailyDone ? "§aCompleted" : "§cNot completed") +
                    " §7- §eCurrent: §f" + (daily != null ? daily.description : "None") +
                    " §7- §eResets in: §f" + mins + "m " + secs + "s"
                ));
                return 1;
            });
    }
}
