/*
 * Wires the mod into NeoForge by registering three menu types, network payloads, commands and a
 * daily-quest event handler, and by hooking server start and player login. Registration and setup
 * listeners go on the mod bus passed to the constructor, while gameplay events go on the global
 * NeoForge bus. Quest and shop data are loaded once a server has started, and each player who logs
 * in afterwards is sent a sync.
 */
package com.dradevik.littlequests;

import com.dradevik.littlequests.data.DailyQuestHandler;
import com.dradevik.littlequests.gui.CategoryContainerMenu;
import com.dradevik.littlequests.gui.QuestListContainerMenu;
import com.dradevik.littlequests.gui.ShopContainerMenu;
import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestManager;
import com.dradevik.littlequests.shop.ShopManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(LittleQuests.MOD_ID)
public class LittleQuests {

    public static final String MOD_ID = "littlequests";

    /**
     * Holds the menu types until the registry event fires, and takes effect only once it is
     * registered to the mod bus in the constructor.
     */
    private static final DeferredRegister<MenuType<?>> MENU_TYPES =
        DeferredRegister.create(Registries.MENU, MOD_ID);

    /**
     * IMenuTypeExtension.create hands the factory the extra buffer written when the server opens
     * the menu, and the category menu ignores it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CategoryContainerMenu>> CATEGORY_MENU =
        MENU_TYPES.register("category_menu", () ->
            IMenuTypeExtension.create((id, inv, data) -> new CategoryContainerMenu(id, inv)));

    public static final DeferredHolder<MenuType<?>, MenuType<QuestListContainerMenu>> QUEST_LIST_MENU =
        MENU_TYPES.register("quest_list_menu", () ->
            IMenuTypeExtension.create((id, inv, data) -> {
                // Reads the category id from the buffer, so whatever opens this menu must write
                // exactly one UTF string first. The id is then resolved through
                // QuestManager.getCategoryById.
                String catId = data.readUtf();
                QuestCategory cat = QuestManager.getCategoryById(catId);
                return new QuestListContainerMenu(id, inv, cat);
            }));

    public static final DeferredHolder<MenuType<?>, MenuType<ShopContainerMenu>> SHOP_MENU =
    MENU_TYPES.register("shop_menu", () ->
        IMenuTypeExtension.create((id, inv, data) -> new ShopContainerMenu(id, inv)));

    public LittleQuests(IEventBus modEventBus) {
        modEventBus.addListener(this::onRegisterPayloads);
        modEventBus.addListener(this::onCommonSetup);
        MENU_TYPES.register(modEventBus);

        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onPlayerJoin);
        // Registers an instance, so its annotated non-static handlers receive game-bus events.
        NeoForge.EVENT_BUS.register(new DailyQuestHandler());
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        LittleQuestsCommands.register(event.getDispatcher());
    }

    private void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // The login event exposes a Player, and the pattern limits syncing to ServerPlayer
        // instances, which the packet helper takes.
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestPackets.syncToPlayer(player);
        }
    }

    private void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        QuestPackets.register(event);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the init calls to the main thread, because common setup handlers may
        // run in parallel across mods.
        event.enqueueWork(() -> {
            CategoryContainerMenu.init();
            QuestListContainerMenu.init();
            ShopContainerMenu.init();
        });
    }

    private void onServerStarted(ServerStartedEvent event) {
        // Runs on each server start, so quest and shop data are read again every time a server is
        // launched.
        QuestManager.load();
        ShopManager.load();
    }
}
