/*
 * Registers the operator "shop" command tree: toggle, add, remove, list and per-field edit. Each
 * executing branch reads its arguments from the Brigadier context, validates them against
 * ShopManager and QuestManager, then changes the shop through ShopManager. Every branch that
 * changes the shop calls syncAll after the change and before the confirmation message. A rejection
 * sends an error and returns 0 before anything is changed, while success returns 1.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.shop.ShopEntry;
import com.dradevik.littlequests.shop.ShopManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;

/**
 * The inherited helpers syncAll, ok, err, parseColor and isValidId are shared by every branch
 * below.
 */
public class ShopCommands extends CommandBase {

    /**
     * Returns an unregistered builder, so the caller must attach it to a parent command or
     * dispatcher.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("shop")
                .then(Commands.literal("toggle").executes(ctx -> {
                    // The new state is computed from the current one, so running toggle twice
                    // restores the original setting.
                    boolean now = !ShopManager.isEnabled();
                    ShopManager.setEnabled(now);
                    syncAll(ctx.getSource());
                    // The trailing colour code resets the colour so the final period is not tinted
                    // red or green.
                    ok(ctx.getSource(), "Shop is now " + (now ? "§aenabled" : "§cdisabled") + "§a.");
                    return 1;
                }))
                .then(Commands.literal("add")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .then(Commands.argument("name", StringArgumentType.string())
                                        .then(Commands.argument("itemDisplay", ResourceLocationArgument.id())
                                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                                        .then(Commands.argument("price", IntegerArgumentType.integer(1))
                                                                .executes(ctx -> {
                                                                    // The name argument is a quoted-capable string, so
                                                                    // multi-word names need quotes here, unlike in "edit
                                                                    // set name".
                                                                    String id = StringArgumentType.getString(ctx, "id");
                                                                    String name = parseColor(StringArgumentType.getString(ctx, "name"));
                                                                    String item = ResourceLocationArgument.getId(ctx, "itemDisplay").toString();
                                                                    // Amount and price are declared with a minimum of 1,
                                                                    // so Brigadier rejects 0 or negative values before
                                                                    // this lambda runs.
                                                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                                    int price = IntegerArgumentType.getInteger(ctx, "price");
                                                                    CommandSourceStack src = ctx.getSource();
                                                                    // The three checks run in order (id syntax,
                                                                    // duplicate, unknown item) and each returns before
                                                                    // addEntry, so a failed add leaves the shop
                                                                    // unchanged.
                                                                    if (!isValidId(id)) { err(src, "Invalid id '" + id + "'."); return 0; }
                                                                    if (ShopManager.entryExists(id)) { err(src, "Shop entry '" + id + "' already exists."); return 0; }
                                                                    if (!QuestManager.isItemKnown(item)) { err(src, "Item '" + item + "' not found."); return 0; }
                                                                    // The constructor order is (id, itemDisplay, name,
                                                                    // amount, price), with the item before the name,
                                                                    // unlike the command's argument order.
                                                                    ShopManager.addEntry(new ShopEntry(id, item, name, amount, price));
                                                                    syncAll(src);
                                                                    ok(src, "Shop entry '" + id + "' added.");
                                                                    return 1;
                                                                })))))))
                .then(Commands.literal("remove")
                        .then(Commands.argument("id", StringArgumentType.word()).executes(ctx -> {
                            String id = StringArgumentType.getString(ctx, "id");
                            CommandSourceStack src = ctx.getSource();
                            // removeEntry's boolean result doubles as the existence check, so no
                            // separate lookup is needed.
                            if (!ShopManager.removeEntry(id)) { err(src, "Shop entry '" + id + "' doesn't exist."); return 0; }
                            syncAll(src);
                            ok(src, "Shop entry '" + id + "' removed.");
                            return 1;
                        })))
                .then(Commands.literal("list").executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // The header reads the entry count and enabled flag at send time, and the
                    // second argument false keeps these lines from being broadcast to other
                    // operators.
                    src.sendSuccess(() -> Component.literal("§6--- Shop (" + ShopManager.getEntries().size() + " entries, "
                            + (ShopManager.isEnabled() ? "§aenabled" : "§cdisabled") + "§6) ---"), false);
                    src.sendSuccess(() -> Component.literal("§8Name - Id - Amount - Price"), false);
                    // Each iteration's e is a fresh effectively-final variable, so each supplier
                    // lambda captures its own entry.
                    for (ShopEntry e : ShopManager.getEntries())
                        src.sendSuccess(() -> Component.literal(
                                e.name + " §8[" + e.id + "] §7" + e.amount + "x " + e.itemDisplay
                                        + " §6" + e.price + " " + ShopManager.getCoinName()), false);
                    // The list prints header and column legend even when there are no entries, and
                    // still returns 1.
                    return 1;
                }))
                .then(Commands.literal("edit")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .then(Commands.literal("set")
                                        .then(Commands.literal("name")
                                                .then(Commands.argument("value", StringArgumentType.greedyString()).executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    String value = parseColor(StringArgumentType.getString(ctx, "value"));
                                                    CommandSourceStack src = ctx.getSource();
                                                    // findById returns null for an unknown id, which
                                                    // every edit branch treats as "doesn't exist".
                                                    ShopEntry e = ShopManager.findById(id);
                                                    if (e == null) { err(src, "Shop entry '" + id + "' doesn't exist."); return 0; }
                                                    // Entries are replaced whole rather than mutated:
                                                    // each edit branch copies the four unchanged fields
                                                    // from e and swaps in only the edited one.
                                                    ShopManager.updateEntry(id, new ShopEntry(e.id, e.itemDisplay, value, e.amount, e.price));
                                                    syncAll(src); ok(src, "Shop entry '" + id + "' name updated."); return 1; })))
                                        .then(Commands.literal("itemDisplay")
                                                .then(Commands.argument("value", ResourceLocationArgument.id()).executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    String value = ResourceLocationArgument.getId(ctx, "value").toString();
                                                    CommandSourceStack src = ctx.getSource();
                                                    ShopEntry e = ShopManager.findById(id);
                                                    if (e == null) { err(src, "Shop entry '" + id + "' doesn't exist."); return 0; }
                                                    // The existence check runs first, so an unknown id
                                                    // is reported even when the item is also unknown.
                                                    if (!QuestManager.isItemKnown(value)) { err(src, "Item '" + value + "' not found."); return 0; }
                                                    ShopManager.updateEntry(id, new ShopEntry(e.id, value, e.name, e.amount, e.price));
                                                    syncAll(src); ok(src, "Shop entry '" + id + "' item updated."); return 1; })))
                                        .then(Commands.literal("amount")
                                                .then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                                    CommandSourceStack src = ctx.getSource();
                                                    ShopEntry e = ShopManager.findById(id);
                                                    if (e == null) { err(src, "Shop entry '" + id + "' doesn't exist."); return 0; }
                                                    // The value argument keeps the same minimum of 1 as
                                                    // in add, so an edit cannot set amount or price to
                                                    // zero.
                                                    ShopManager.updateEntry(id, new ShopEntry(e.id, e.itemDisplay, e.name, value, e.price));
                                                    syncAll(src); ok(src, "Shop entry '" + id + "' amount updated."); return 1; })))
                                        .then(Commands.literal("price")
                                                .then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    int value = IntegerArgumentType.getInteger(ctx, "value");
                                                    CommandSourceStack src = ctx.getSource();
                                                    ShopEntry e = ShopManager.findById(id);
                                                    if (e == null) { err(src, "Shop entry '" + id + "' doesn't exist."); return 0; }
                                                    ShopManager.updateEntry(id, new ShopEntry(e.id, e.itemDisplay, e.name, e.amount, value));
                                                    syncAll(src); ok(src, "Shop entry '" + id + "' price updated."); return 1; })))
                                )));
    }
}
