/*
 * Polls the open-quests key on each client tick. When the key is pressed while no screen is
 * showing, it asks the server for fresh data and opens the category screen.
 */
package com.dradevik.littlequests;

import com.dradevik.littlequests.gui.CategoryContainerMenu;
import com.dradevik.littlequests.gui.QuestContainerScreen;
import com.dradevik.littlequests.network.QuestPackets;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = LittleQuests.MOD_ID, value = Dist.CLIENT)
class LittleQuestsClientTick {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {

        Minecraft mc = Minecraft.getInstance();

        // Returning while any screen is open stops the key from reopening the menu over chat,
        // inventories or the quest screen itself.
        if (mc.player == null || mc.screen != null) return;

        if (LittleQuestsClient.OPEN_QUESTS_KEY != null &&
            LittleQuestsClient.OPEN_QUESTS_KEY.consumeClick()) {

            // The sync request goes out before the screen opens, and when new data arrives the
            // onSync hook set in LittleQuestsClient rebuilds this menu.
            PacketDistributor.sendToServer(new QuestPackets.RequestSyncPacket());

            // The menu is built on the client with container id 0 instead of being opened by the
            // server.
            CategoryContainerMenu menu = new CategoryContainerMenu(0, mc.player.getInventory());
            mc.setScreen(new QuestContainerScreen(
                menu,
                mc.player.getInventory(),
                Component.translatable("gui.littlequests.title").withStyle(ChatFormatting.GOLD)
            ));
        }
    }
}
