package com.dradevik.littlequests.data;

import com.dradevik.littlequests.network.QuestPackets;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server tick handler – detects the in-game sunrise and refreshes the daily quest
 * for all players.
 *
 * Handles BOTH cases:
 *   1. Natural sunrise  – time of day wraps from late night back to the start of the day
 *   2. Time jump        – time of day goes backwards by a large step (e.g. after sleeping)
 */
public class DailyQuestHandler {

    /**
     * -1 means no tick has been seen yet. The first tick only records the time, so startup never
     * counts as a sunrise.
     */
    private long lastDayTime = -1L;

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) return;

        // Keeps only the time within the 24000-tick day, so the day count is ignored.
        long currentTime = overworld.getDayTime() % 24000L;

        if (lastDayTime >= 0) {
            // Case 1: natural sunrise — time wraps from above 22000 back to 200 or less
            boolean naturalSunrise = currentTime <= 200 && lastDayTime > 22000;

            // Case 2: time of day went backwards by more than 1000 ticks in one tick
            boolean sleepSunrise = lastDayTime > currentTime + 1000;

            // A natural wrap such as 23990 to 10 also passes the backward check (23990 > 1010).
            // The OR still triggers only one reset.
            if (naturalSunrise || sleepSunrise) {
                // The reset runs before syncing so the packets carry the newly picked quest.
                PlayerQuestData data = PlayerQuestData.get(server);
                data.onSunrise();
                server.getPlayerList().getPlayers().forEach(player -> {
                    player.sendSystemMessage(Component.literal(
                            "§a[LittleQuests] §6☀ §eA new daily quest is available!"));
                    QuestPackets.syncToPlayer(player);
                });
            }
        }

        // Updated on every tick, including the one that fired, so the same wrap is not detected
        // again on the next tick.
        lastDayTime = currentTime;
    }
}
