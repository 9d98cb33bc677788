/*
 * Defines the mod's four network payloads, their byte codecs and handlers, and registers them in
 * one versioned registrar. Clients send claim, sync-request and buy payloads; each server handler
 * queues its work on the main thread, checks that the sender is a ServerPlayer and, after a
 * successful action, calls syncToPlayer. syncToPlayer packs quest definitions, non-daily progress,
 * daily state, day time, coins and shop settings into one QuestSyncPacket, which the receiving
 * handler passes to ClientQuestCache.update. The sync codec's reader must consume fields in
 * exactly the order its writer emits them.
 */
package com.dradevik.littlequests.network;

import com.dradevik.littlequests.LittleQuests;
import com.dradevik.littlequests.data.PlayerQuestData;
import com.dradevik.littlequests.events.QuestEventHandler;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.quest.QuestTier;
import com.dradevik.littlequests.shop.ShopEntry;
import com.dradevik.littlequests.shop.ShopManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class QuestPackets {

    public static final String MOD_ID = LittleQuests.MOD_ID;

    // -------------------------------------------------------------------------
    // Registration
    // -------------------------------------------------------------------------

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares the mod id namespace and the version string "1", so the codec
        // layouts are tied to that version.
        PayloadRegistrar registrar = event.registrar(MOD_ID).versioned("1");
        // playBidirectional allows the payload in either direction with the same handler; the
        // handlers decide what to do from ctx.player().
        registrar.playBidirectional(
            ClaimQuestPacket.TYPE,
            ClaimQuestPacket.STREAM_CODEC,
            QuestPackets::handleClaimQuest
        );
        registrar.playBidirectional(
            QuestSyncPacket.TYPE,
            QuestSyncPacket.STREAM_CODEC,
            QuestPackets::handleQuestSync
        );
        // Clients send this to request an up-to-date sync of their own
        // quest progress.
        registrar.playBidirectional(
            RequestSyncPacket.TYPE,
            RequestSyncPacket.STREAM_CODEC,
            QuestPackets::handleRequestSync
        );
        // Shop: client tells server which entry and how many to buy.
        registrar.playBidirectional(
            BuyShopEntryPacket.TYPE,
            BuyShopEntryPacket.STREAM_CODEC,
            QuestPackets::handleBuyShopEntry
        );
    }

    // -------------------------------------------------------------------------
    // ClaimQuestPacket — Client → Server
    // -------------------------------------------------------------------------

    public record ClaimQuestPacket(String questId) implements CustomPacketPayload {

        /**
         * The id is the mod namespace plus a path; each payload in this class uses its own path.
         */
        public static final CustomPacketPayload.Type<ClaimQuestPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MOD_ID, "claim_quest"));

        /**
         * Encoded as one UTF string holding the quest id.
         */
        public static final StreamCodec<FriendlyByteBuf, ClaimQuestPacket> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> buf.writeUtf(pkt.questId),
                buf -> new ClaimQuestPacket(buf.readUtf())
            );

        @Override
        public CustomPacketPayload.Type<ClaimQuestPacket> type() { return TYPE; }
    }

    private static void handleClaimQuest(ClaimQuestPacket packet, IPayloadContext ctx) {
        // enqueueWork moves the claim from the network thread onto the main game thread, where
        // player and saved data are touched.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer serverPlayer) {
                // claimQuest reports whether the claim went through; only then is a sync sent, so
                // a rejected claim produces no reply packet.
                boolean success = QuestEventHandler.claimQuest(serverPlayer, packet.questId());
                if (success) {
                    syncToPlayer(serverPlayer);
                }
            }
        });
    }

    // -------------------------------------------------------------------------
    // RequestSyncPacket — Client → Server  (ask for personal quest data)
    // -------------------------------------------------------------------------

    public record RequestSyncPacket() implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<RequestSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MOD_ID, "request_sync"));

        /**
         * Carries no data: the writer emits nothing and the reader builds an empty record, so the
         * payload type alone is the request.
         */
        public static final StreamCodec<FriendlyByteBuf, RequestSyncPacket> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> {},
                buf -> new RequestSyncPacket()
            );

        @Override
        public CustomPacketPayload.Type<RequestSyncPacket> type() { return TYPE; }
    }

    private static void handleRequestSync(RequestSyncPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer serverPlayer) {
                // Replies with a full sync to the requesting player only.
                syncToPlayer(serverPlayer);
            }
        });
    }

    // -------------------------------------------------------------------------
    // QuestSyncPacket — Server → Client
    // -------------------------------------------------------------------------

    public record QuestSyncPacket(
            Map<String, Integer> progress,
            String dailyQuestId,
            boolean dailyCompleted,
            long worldTime,
            List<Quest> quests,
            // Shop fields
            long coins,
            boolean shopEnabled,
            String coinName,
            String coinSymbol,
            List<ShopEntry> shopEntries
    ) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<QuestSyncPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MOD_ID, "quest_sync"));

        public static final StreamCodec<FriendlyByteBuf, QuestSyncPacket> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> {
                    // Write personal progress
                    buf.writeInt(pkt.progress.size());
                    // The entry count comes first so the reader knows how many id and tier-count
                    // pairs follow.
                    pkt.progress.forEach((id, tiers) -> { buf.writeUtf(id); buf.writeInt(tiers); });
                    // A null daily id is sent as an empty string because writeUtf needs a value;
                    // the reader therefore gets an empty string, never null.
                    buf.writeUtf(pkt.dailyQuestId != null ? pkt.dailyQuestId : "");
                    buf.writeBoolean(pkt.dailyCompleted);
                    buf.writeLong(pkt.worldTime);

                    // Write full quest definitions
                    buf.writeInt(pkt.quests.size());
                    for (Quest q : pkt.quests) {
                        buf.writeUtf(q.id);
                        buf.writeUtf(q.itemDisplay);
                        buf.writeUtf(q.description);
                        buf.writeUtf(q.category.id);
                        buf.writeUtf(q.category.displayName);
                        // The category icon travels as its item registry key text, with the
                        // barrier item id sent if the lookup gives null; the client rebuilds the
                        // category from this string.
                        var iconKey = BuiltInRegistries.ITEM.getKey(q.category.icon.getItem());
                        buf.writeUtf(iconKey != null ? iconKey.toString() : "minecraft:barrier");
                        buf.writeBoolean(q.category.isDaily());
                        buf.writeBoolean(q.category.isRepeatable());
                        // Tier count precedes the tiers, each written as five fields in a fixed
                        // order.
                        buf.writeInt(q.tiers.size());
                        for (QuestTier t : q.tiers) {
                            buf.writeUtf(t.itemRequested);
                            buf.writeInt(t.amountRequired);
                            buf.writeUtf(t.rewardItem);
                            buf.writeInt(t.rewardAmount);
                            buf.writeInt(t.rewardCoins);
                        }
                    }

                    // ── Shop data ─────────────────────────────────────────────
                    buf.writeLong(pkt.coins);
                    buf.writeBoolean(pkt.shopEnabled);
                    buf.writeUtf(pkt.coinName);
                    buf.writeUtf(pkt.coinSymbol);
                    buf.writeInt(pkt.shopEntries.size());
                    for (ShopEntry e : pkt.shopEntries) {
                        buf.writeUtf(e.id);
                        buf.writeUtf(e.itemDisplay);
                        buf.writeUtf(e.name);
                        buf.writeInt(e.amount);
                        buf.writeInt(e.price);
                    }
                },
                buf -> {
                    // Read personal progress
                    int size = buf.readInt();
                    Map<String, Integer> progress = new HashMap<>();
                    // Java evaluates the put arguments left to right, so the id is read before the
                    // tier count, matching the write order.
                    for (int i = 0; i < size; i++) progress.put(buf.readUtf(), buf.readInt());
                    String dailyQuestId = buf.readUtf();
                    boolean dailyCompleted = buf.readBoolean();
                    long worldTime = buf.readLong();

                    // Read quest definitions
                    int questCount = buf.readInt();
                    List<Quest> quests = new ArrayList<>();
                    for (int i = 0; i < questCount; i++) {
                        String id = buf.readUtf();
                        String itemDisplay = buf.readUtf();
                        String description = buf.readUtf();
                        String catId = buf.readUtf();
                        String catDisplay = buf.readUtf();
                        String catIcon = buf.readUtf();
                        boolean catIsDaily = buf.readBoolean();
                        boolean catIsRepeatable = buf.readBoolean();
                        // Each quest gets its own category instance built from the sent fields;
                        // ClientQuestCache regroups them by id, not by object.
                        QuestCategory cat = new QuestCategory(catId, catDisplay, catIcon, catIsDaily, catIsRepeatable);
                        int tierCount = buf.readInt();
                        List<QuestTier> tiers = new ArrayList<>();
                        for (int j = 0; j < tierCount; j++) {
                            // The tier index is not sent but rebuilt from loop position j, so
                            // tiers keep their written order; the remaining arguments are read
                            // left to right as requested item, amount, reward item, reward amount,
                            // reward coins.
                            tiers.add(new QuestTier(j, buf.readUtf(), buf.readInt(), buf.readUtf(), buf.readInt(), buf.readInt()));
                        }
                        quests.add(new Quest(id, itemDisplay, description, cat, tiers));
                    }

                    // ── Shop data ─────────────────────────────────────────────
                    long coins = buf.readLong();
                    boolean shopEnabled = buf.readBoolean();
                    String coinName = buf.readUtf();
                    String coinSymbol = buf.readUtf();
                    int entryCount = buf.readInt();
                    List<ShopEntry> shopEntries = new ArrayList<>();
                    for (int i = 0; i < entryCount; i++) {
                        // Left-to-right argument evaluation reads the three strings and two ints
                        // in the writer's order: id, item display, name, amount, price.
                        shopEntries.add(new ShopEntry(buf.readUtf(), buf.readUtf(), buf.readUtf(), buf.readInt(), buf.readInt()));
                    }

                    return new QuestSyncPacket(progress, dailyQuestId, dailyCompleted, worldTime, quests,
                            coins, shopEnabled, coinName, coinSymbol, shopEntries);
                }
            );

        @Override
        public CustomPacketPayload.Type<QuestSyncPacket> type() { return TYPE; }
    }

    // -------------------------------------------------------------------------
    // BuyShopEntryPacket — Client → Server
    // -------------------------------------------------------------------------

    public record BuyShopEntryPacket(String entryId, int quantity) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<BuyShopEntryPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MOD_ID, "buy_shop_entry"));

        public static final StreamCodec<FriendlyByteBuf, BuyShopEntryPacket> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> { buf.writeUtf(pkt.entryId); buf.writeInt(pkt.quantity); },
                buf -> new BuyShopEntryPacket(buf.readUtf(), buf.readInt())
            );

        @Override
        public CustomPacketPayload.Type<BuyShopEntryPacket> type() { return TYPE; }
    }

    private static void handleBuyShopEntry(BuyShopEntryPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only a server-side player is served; any other sender is dropped without a message.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!ShopManager.isEnabled()) {
                player.sendSystemMessage(Component.literal("§cThe shop is disabled."));
                return;
            }

            ShopEntry entry = ShopManager.findById(packet.entryId());
            if (entry == null) {
                player.sendSystemMessage(Component.literal(
                        "§cUnknown shop entry: " + packet.entryId()));
                return;
            }

            // Clamps the requested quantity to 1 through 10,000; e.g. 0 becomes 1 and 50,000
            // becomes 10,000.
            int qty = Math.max(1, Math.min(10_000, packet.quantity()));
            // The price is widened to long before multiplying so the product cannot wrap; e.g. 500
            // times 10,000 gives 5,000,000.
            long totalCost = (long) entry.price * qty;

            PlayerQuestData data = PlayerQuestData.get(player.server);
            // Coins are spent before anything is handed out; when spendCoins returns false the
            // purchase stops here and no item is given.
            if (!data.spendCoins(player.getUUID(), totalCost)) {
                player.sendSystemMessage(Component.literal(
                        "§cNot enough " + ShopManager.getCoinName() + "!"));
                return;
            }

            // The item count is multiplied in long and capped at Integer.MAX_VALUE before the int
            // cast; e.g. 64 times 10,000 gives 640,000.
            int totalAmount = (int) Math.min(Integer.MAX_VALUE, (long) entry.amount * qty);
            QuestEventHandler.giveReward(player, entry.itemDisplay, totalAmount);

            // The translation key gets three arguments in order: the green tag, the gold entry
            // name and the yellow quantity.
            player.sendSystemMessage(Component.translatable(
                "gui.littlequests.shop.purchased",
                Component.literal("[LittleQuests]").withStyle(ChatFormatting.GREEN),
                Component.literal(entry.name).withStyle(ChatFormatting.GOLD),
                Component.literal("x" + qty).withStyle(ChatFormatting.YELLOW)
            ).withStyle(ChatFormatting.GREEN));

            // Passing null as the player excludes no one from hearing the sound, so the buyer
            // hears it as well.
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP,
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            // The closing sync sends the reduced coin balance to the client.
            syncToPlayer(player);
        });
    }

    // -------------------------------------------------------------------------
    // Handlers
    // -------------------------------------------------------------------------

    private static void handleQuestSync(QuestSyncPacket packet, IPayloadContext ctx) {
        // The decoded packet is applied on the main thread via enqueueWork, so update and its
        // onSync callback run there too.
        ctx.enqueueWork(() -> ClientQuestCache.update(packet));
    }

    // -------------------------------------------------------------------------
    // Send to client — full sync (includes all quest definitions)
    // Call via QuestPackets.syncToPlayer(player) anywhere on the server.
    // -------------------------------------------------------------------------

    public static void syncToPlayer(ServerPlayer player) {
        // Progress is collected fresh for each call and holds only non-daily quests with at least
        // one finished tier; the client reads missing ids as zero.
        var data = PlayerQuestData.get(player.server);
        Map<String, Integer> progress = new HashMap<>();
        List<Quest> allQuests = new ArrayList<>();
        // Definitions from every category, daily ones included, are sent in QuestManager's
        // category order.
        for (QuestCategory cat : QuestManager.getCategories()) {
            List<Quest> catQuests = QuestManager.getQuests(cat);
            allQuests.addAll(catQuests);
            if (!cat.isDaily()) {
                // Snapshot non-daily progress
                catQuests.forEach(q -> {
                    int t = data.getCompletedTiers(player.getUUID(), q.id);
                    if (t > 0) progress.put(q.id, t);
                });
            }
            // Daily progress is omitted; only the active daily quest is sent.
        }
        Quest daily = data.getDailyQuest(player.getUUID());
        // The level's current day time is sent as the base that ClientQuestCache.getWorldTime
        // advances between syncs.
        PacketDistributor.sendToPlayer(
            player,
            new QuestSyncPacket(
                progress,
                daily != null ? daily.id : "",
                data.isDailyCompleted(player.getUUID()),
                player.serverLevel().getDayTime(),
                allQuests,
                data.getCoins(player.getUUID()),
                ShopManager.isEnabled(),
                ShopManager.getCoinName(),
                ShopManager.getCoinSymbol(),
                ShopManager.getEntries()
            )
        );
    }
}
