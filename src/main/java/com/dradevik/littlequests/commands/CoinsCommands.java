/*
 * Builds the coins subcommands that show, transfer, grant and set a per-player coin balance kept
 * in PlayerQuestData. show and send are open to every player, while add and set require permission
 * level 2 on their own nodes. Each executor fetches PlayerQuestData from the server at call time.
 * Every command that changes a balance syncs each affected player who is online, so their client
 * shows the new amount.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.data.PlayerQuestData;
import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.shop.ShopManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CoinsCommands extends CommandBase {

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("coins")

            // /lq coins show - show your own coins
            .then(Commands.literal("show")
                .requires(src -> src.hasPermission(0))
                .executes(ctx -> {
                    CommandSourceStack src = ctx.getSource();
                    // Only a player source has a balance of its own. From the console or a command
                    // block, the command returns 0 without a message.
                    if (src.getEntity() instanceof ServerPlayer self) {
                        long amount = PlayerQuestData.get(src.getServer()).getCoins(self.getUUID());
                        src.sendSuccess(() -> Component.literal(
                            PREFIX + "§7You have §6" + amount + " " + ShopManager.getCoinName() + "(s)."), false);
                        return 1;
                    }
                    return 0;
                })
                // /lq coins show <player> - show the coins of a player
                .then(Commands.argument("player", StringArgumentType.word())
                    .executes(ctx -> {
                        CommandSourceStack src = ctx.getSource();
                        String playerName = StringArgumentType.getString(ctx, "player");
                        // A null UUID from resolvePlayerUUID ends the command with 0, and this
                        // method adds no message of its own in that case.
                        UUID uuid = resolvePlayerUUID(src, playerName);
                        if (uuid == null) return 0;
                        long amount = PlayerQuestData.get(src.getServer()).getCoins(uuid);
                        src.sendSuccess(() -> Component.literal(
                            PREFIX + "§f" + playerName + " §7has §6" + amount + " " + ShopManager.getCoinName() + "(s)."), false);
                        return 1;
                    })))

            // /lq coins send <amount> <player> - send coin to a player online
            .then(Commands.literal("send")
                .requires(s -> s.hasPermission(0))
                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                    .then(Commands.argument("player", StringArgumentType.word())
                        .executes(ctx -> {
                            CommandSourceStack sendSrc = ctx.getSource();
                            MinecraftServer sendServer = sendSrc.getServer();
                            // Transfers are refused on an integrated single-player or LAN server,
                            // so send runs only on a dedicated server.
                            if (!sendServer.isDedicatedServer()) {
                                err(sendSrc, "This command only works on servers.");
                                return 0;
                            }
                            if (sendSrc.getEntity() instanceof ServerPlayer sender) {
                                // integer(1) rejects zero and negative amounts at parse time, so a
                                // transfer can never move coins from the target to the sender.
                                int sendAmount = IntegerArgumentType.getInteger(ctx, "amount");
                                String targetName = StringArgumentType.getString(ctx, "player");
                                // The target is looked up by online name, so an offline player
                                // cannot receive a transfer, unlike with show, add and set.
                                ServerPlayer target = sendServer.getPlayerList().getPlayerByName(targetName);
                                if (target == null) { err(sendSrc, "Player '" + targetName + "' is not connected."); return 0; }
                                // Compares UUIDs, so the check does not depend on how the name was
                                // typed.
                                if (target.getUUID().equals(sender.getUUID())) { err(sendSrc, "You cannot send coins to yourself."); return 0; }
                                PlayerQuestData data = PlayerQuestData.get(sendServer);
                                // When spendCoins returns false, which the message treats as a
                                // short balance, the command ends before addCoins. The target is
                                // therefore credited only after a successful spend.
                                if (!data.spendCoins(sender.getUUID(), sendAmount)) {
                                    err(sendSrc, "Not enough " + ShopManager.getCoinName() + "!");
                                    return 0;
                                }
                                data.addCoins(target.getUUID(), sendAmount);
                                // Both players are synced because both balances changed.
                                QuestPackets.syncToPlayer(sender);
                                QuestPackets.syncToPlayer(target);
                                target.sendSystemMessage(Component.literal(PREFIX + "§6+" + sendAmount
                                    + " " + ShopManager.getCoinName()
                                    + " §7received from §f" + sender.getName().getString() + "§7."));
                                ok(sendSrc, "Sent §6" + sendAmount + " " + ShopManager.getCoinName() + "(s) §ato §f" + targetName + "§a.");
                                return 1;
                            } else {
                                err(sendSrc, "Only players can send coins.");
                                return 0;
                            }
                        }))))

            // /lq coins add <player> <amount> - add coins (works offline too)
            .then(Commands.literal("add")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("player", StringArgumentType.word())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                        .executes(ctx -> {
                            String playerName = StringArgumentType.getString(ctx, "player");
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            CommandSourceStack src = ctx.getSource();
                            UUID uuid = resolvePlayerUUID(src, playerName);
                            if (uuid == null) return 0;
                            MinecraftServer server = src.getServer();
                            // The balance is written by UUID first, and the online lookup after it
                            // only decides whether to sync and notify.
                            PlayerQuestData.get(server).addCoins(uuid, amount);
                            // If online, notify and sync
                            ServerPlayer online = server.getPlayerList().getPlayerByName(playerName);
                            if (online != null) {
                                QuestPackets.syncToPlayer(online);
                                online.sendSystemMessage(Component.literal(PREFIX + "§6+"
                                    + amount + " " + ShopManager.getCoinName()
                                    + " §7received from §f"
                                    + src.getDisplayName().getString() + "§7."));
                            }
                            ok(src, "Added §6" + amount + " " + ShopManager.getCoinName() + "(s) §ato §f" + playerName + "§a.");
                            return 1;
                        }))))

            // /lq coins set <player> <amount> - sets coins (works offline)
            .then(Commands.literal("set")
                .requires(src -> src.hasPermission(2))
                .then(Commands.argument("player", StringArgumentType.word())
                    .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                        .executes(ctx -> {
                            String playerName = StringArgumentType.getString(ctx, "player");
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            CommandSourceStack src = ctx.getSource();
                            UUID uuid = resolvePlayerUUID(src, playerName);
                            if (uuid == null) return 0;
                            MinecraftServer server = src.getServer();
                            // setCoins is given the new balance directly instead of an amount to
                            // add, so a player with 120 set to 50 is meant to end with 50.
                            PlayerQuestData.get(server).setCoins(uuid, amount);
                            ServerPlayer online = server.getPlayerList().getPlayerByName(playerName);
                            // Unlike add, set syncs an online player without sending them a
                            // message.
                            if (online != null) QuestPackets.syncToPlayer(online);
                            ok(src, "Set §6" + playerName + "§a's coins to §6" + amount + "§a.");
                            return 1;
                        }))));
    }
}
