/*
 * Assembles the /littlequests command tree from the per-area builders and adds /lq as a short
 * alias that redirects to it.
 */
package com.dradevik.littlequests;

import com.dradevik.littlequests.commands.CategoryCommands;
import com.dradevik.littlequests.commands.CoinsCommands;
import com.dradevik.littlequests.commands.GeneralCommands;
import com.dradevik.littlequests.commands.QuestCommands;
import com.dradevik.littlequests.commands.ShopCommands;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class LittleQuestsCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root is open to every player: sync, stats, coins show and coins send declare level
        // 0, and every other subcommand requires level 2 on its own node.
        Predicate<CommandSourceStack> admin = src -> src.hasPermission(2);
        // Gates for help, reload, category, quest and shop are attached here. The coins node
        // carries none, so its gating comes from its own subnodes.
        LiteralArgumentBuilder<CommandSourceStack> root =
            Commands.literal("littlequests")
                    .then(GeneralCommands.buildHelp().requires(admin))
                    .then(GeneralCommands.buildReload().requires(admin))
                    .then(GeneralCommands.buildSync())
                    .then(GeneralCommands.buildStats())
                    .then(CategoryCommands.build().requires(admin))
                    .then(QuestCommands.build().requires(admin))
                    .then(ShopCommands.build().requires(admin))
                    .then(CoinsCommands.build());

        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(root);
        // The alias redirects to the registered node, so /lq followed by any subcommand runs the
        // same tree with the same requirements. Changes to the root tree need no second
        // registration.
        dispatcher.register(Commands.literal("lq").redirect(node));
    }
}
