package com.dradevik.littlequests;

import com.dradevik.littlequests.commands.CategoryCommands;
import com.dradevik.littlequests.commands.CoinsCommands;
import com.dradevik.littlequests.commands.GeneralCommands;
import com.dradevik.littlequests.commands.QuestCommands;
import com.dradevik.littlequests.commands.ShopCommands;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class LittleQuestsCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Through /littlequests, level 2 is required before any child is reached. The lower
        // requirements on coins show and send are checked in addition to it, not instead of it.
        LiteralArgumentBuilder<CommandSourceStack> root =
            Commands.literal("littlequests")
                    .requires(src -> src.hasPermission(2))
                    .then(GeneralCommands.buildHelp())
                    .then(GeneralCommands.buildReload())
                    .then(GeneralCommands.buildSync())
                    .then(GeneralCommands.buildStats())
                    .then(CategoryCommands.build())
                    .then(QuestCommands.build())
                    .then(ShopCommands.build())
                    .then(CoinsCommands.build());

        com.mojang.brigadier.tree.LiteralCommandNode<CommandSourceStack> node =
            dispatcher.register(root);
        // /lq redirects to the node returned by register, so it forwards to the same subcommands
        // without repeating the tree.
        dispatcher.register(Commands.literal("lq").redirect(node));
    }
}
