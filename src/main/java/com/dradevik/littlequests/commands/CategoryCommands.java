/*
 * Builds the subcommands that create, remove, list and edit quest categories. Each executor reads
 * its arguments, checks them against QuestManager, and writes the change and calls syncAll only
 * after every check passes, so a failed command stores nothing. Edits never modify a category in
 * place. Each builds a new QuestCategory that copies every field except the edited one and passes
 * it to updateCategory under the same id. Executors return 1 on success and 0 after reporting
 * through err.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;

public class CategoryCommands extends CommandBase {

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("category")
            .then(Commands.literal("create")
                .then(Commands.argument("id", StringArgumentType.word())
                    .then(Commands.argument("name", StringArgumentType.string())
                        .then(Commands.argument("itemDisplay", ResourceLocationArgument.id())
                            .then(Commands.argument("isDaily", BoolArgumentType.bool())
                                .then(Commands.argument("isRepeatable", BoolArgumentType.bool())
                                    .executes(ctx -> {
                                        String id = StringArgumentType.getString(ctx, "id");
                                        String name = parseColor(StringArgumentType.getString(ctx, "name"));
                                        String item = ResourceLocationArgument.getId(ctx, "itemDisplay").toString();
                                        boolean daily = BoolArgumentType.getBool(ctx, "isDaily");
                                        boolean rep = BoolArgumentType.getBool(ctx, "isRepeatable");
                                        CommandSourceStack src = ctx.getSource();
                                        // Checks run in a fixed order: id format, then uniqueness,
                                        // then item lookup. The first failure returns 0 before
                                        // addCategory, so a rejected create reaches neither
                                        // QuestManager's store nor syncAll.
                                        if (!isValidId(id)) { err(src, "Invalid id '" + id + "'. Use lowercase letters, numbers and underscores only."); return 0; }
                                        if (QuestManager.categoryExists(id)) { err(src, "Category id '" + id + "' is already taken."); return 0; }
                                        if (!QuestManager.isItemKnown(item)) { err(src, "Item '" + item + "' not found."); return 0; }
                                        QuestManager.addCategory(new QuestCategory(id, name, item, daily, rep));
                                        syncAll(src);
                                        ok(src, "Category '" + id + "' created.");
                                        return 1;
                                    })))))))
            .then(Commands.literal("remove")
                .then(Commands.argument("id", StringArgumentType.word())
                    .executes(ctx -> {
                        String id = StringArgumentType.getString(ctx, "id");
                        CommandSourceStack src = ctx.getSource();
                        // The boolean from removeCategory tells whether the id existed, so one
                        // call both checks and removes. An unknown id returns 0 without syncing.
                        if (!QuestManager.removeCategory(id)) { err(src, "Category '" + id + "' doesn't exist."); return 0; }
                        syncAll(src);
                        ok(src, "Category '" + id + "' removed.");
                        return 1;
                    })))
            .then(Commands.literal("list")
                .executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // The list is fetched once and supplies both the header count and the rows.
                    List<QuestCategory> cats = QuestManager.getCategories();
                    // The false argument keeps these lines from being broadcast to other
                    // operators.
                    src.sendSuccess(() -> Component.literal("§6--- " + cats.size() + " Categories ---"), false);
                    src.sendSuccess(() -> Component.literal("§8Name - Id - Quests - Flags"), false);
                    for (QuestCategory cat : cats) {
                        // Kept in a local so the sendSuccess lambda captures an effectively final
                        // value for each category.
                        int count = QuestManager.getQuests(cat).size();
                        // Each row follows the header order: display name, bracketed id, quest
                        // count, then a daily tag and a repeatable tag, each shown only when its
                        // flag is true.
                        src.sendSuccess(() -> Component.literal(cat.displayName + " §8[" + cat.id + "] §7" + count + " quest(s)"
                            + (cat.isDaily() ? " §6[daily]" : "")
                            + (cat.isRepeatable() ? " §b[repeatable]" : "")), false);
                    }
                    return 1;
                }))
            .then(Commands.literal("edit")
                .then(Commands.argument("id", StringArgumentType.word())
                    .then(Commands.literal("set")
                        .then(Commands.literal("name")
                            .then(Commands.argument("value", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    String id = StringArgumentType.getString(ctx, "id");
                                    String value = parseColor(StringArgumentType.getString(ctx, "value"));
                                    CommandSourceStack src = ctx.getSource();
                                    QuestCategory cat = QuestManager.getCategoryById(id);
                                    if (cat == null) { err(src, "Category '" + id + "' doesn't exist."); return 0; }
                                    // iconId(cat) is passed in the constructor slot that create
                                    // fills with the item id, while the id and both flags are
                                    // copied unchanged.
                                    QuestManager.updateCategory(id, new QuestCategory(cat.id, value, iconId(cat), cat.isDaily(), cat.isRepeatable()));
                                    syncAll(src);
                                    ok(src, "Category '" + id + "' name updated.");
                                    return 1;
                                })))
                        .then(Commands.literal("itemDisplay")
                            .then(Commands.argument("value", ResourceLocationArgument.id())
                                .executes(ctx -> {
                                    String id = StringArgumentType.getString(ctx, "id");
                                    String value = ResourceLocationArgument.getId(ctx, "value").toString();
                                    CommandSourceStack src = ctx.getSource();
                                    QuestCategory cat = QuestManager.getCategoryById(id);
                                    if (cat == null) { err(src, "Category '" + id + "' doesn't exist."); return 0; }
                                    // Unlike the name edit, the new icon is checked with
                                    // isItemKnown before anything is written.
                                    if (!QuestManager.isItemKnown(value)) { err(src, "Item '" + value + "' not found."); return 0; }
                                    QuestManager.updateCategory(id, new QuestCategory(cat.id, cat.displayName, value, cat.isDaily(), cat.isRepeatable()));
                                    syncAll(src);
                                    ok(src, "Category '" + id + "' icon updated.");
                                    return 1;
                                })))
                        .then(Commands.literal("isDaily")
                            .then(Commands.argument("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    String id = StringArgumentType.getString(ctx, "id");
                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                    CommandSourceStack src = ctx.getSource();
                                    QuestCategory cat = QuestManager.getCategoryById(id);
                                    if (cat == null) { err(src, "Category '" + id + "' doesn't exist."); return 0; }
                                    // Only turning daily on is guarded, and setting it to false
                                    // needs no check.
                                    if (value) {
                                        // Counts quests in this category that have more than one
                                        // tier, and any count above zero blocks the change. For
                                        // example, three quests with tier counts 1, 2 and 1 give
                                        // multiTier 1, so the command fails and the category keeps
                                        // its current flag.
                                        long multiTier = QuestManager.getQuests(cat).stream().filter(q -> q.tiers.size() > 1).count();
                                        if (multiTier > 0) { err(src, "Cannot set category '" + id + "' as daily: " + multiTier + " quest(s) have more than 1 tier. Daily quests must have exactly 1 tier."); return 0; }
                                    }
                                    QuestManager.updateCategory(id, new QuestCategory(cat.id, cat.displayName, iconId(cat), value, cat.isRepeatable()));
                                    syncAll(src);
                                    ok(src, "Category '" + id + "' isDaily set to " + value + ".");
                                    return 1;
                                })))
                        .then(Commands.literal("isRepeatable")
                            .then(Commands.argument("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    String id = StringArgumentType.getString(ctx, "id");
                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                    CommandSourceStack src = ctx.getSource();
                                    QuestCategory cat = QuestManager.getCategoryById(id);
                                    if (cat == null) { err(src, "Category '" + id + "' doesn't exist."); return 0; }
                                    // Repeatable has no precondition, so this edit only checks
                                    // that the category exists.
                                    QuestManager.updateCategory(id, new QuestCategory(cat.id, cat.displayName, iconId(cat), cat.isDaily(), value));
                                    syncAll(src);
                                    ok(src, "Category '" + id + "' isRepeatable set to " + value + ".");
                                    return 1;
                                }))))));
    }
}
