/*
 * Client-only setup that registers the key for opening the quest screen and installs a hook that
 * rebuilds an open quest menu when synced data reaches ClientQuestCache.
 */
package com.dradevik.littlequests;

import com.dradevik.littlequests.gui.CategoryContainerMenu;
import com.dradevik.littlequests.gui.QuestContainerScreen;
import com.dradevik.littlequests.gui.QuestListContainerMenu;
import com.dradevik.littlequests.network.ClientQuestCache;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = LittleQuests.MOD_ID, value = Dist.CLIENT)
public class LittleQuestsClient {

    public static KeyMapping OPEN_QUESTS_KEY;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Created inside the registration event rather than at class load, so the tick handler has
        // to treat it as possibly null until this has run.
        OPEN_QUESTS_KEY = new KeyMapping(
            "key.littlequests.open_quests",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.littlequests"
        );
        event.register(OPEN_QUESTS_KEY);

        // Rebuild the open quest menu when new data arrives
        ClientQuestCache.onSync = () -> {
            // Only a QuestContainerScreen is touched, and only its two known menu kinds are
            // rebuilt in place. Any other screen or menu, or no screen at all, is left alone.
            if (Minecraft.getInstance().screen instanceof QuestContainerScreen qcs) {
                AbstractContainerMenu menu = qcs.getMenu();
                if (menu instanceof QuestListContainerMenu qlm) {
                    qlm.rebuild();
                } else if (menu instanceof CategoryContainerMenu cm) {
                    cm.rebuild();
                }
            }
        };
    }
}
