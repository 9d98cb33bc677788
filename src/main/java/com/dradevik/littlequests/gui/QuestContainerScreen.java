package com.dradevik.littlequests.gui;

import com.dradevik.littlequests.network.ClientQuestCache;
import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.quest.QuestCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Renders all LittleQuests GUI menus as a 6-row chest screen.
 */
public class QuestContainerScreen extends AbstractContainerScreen<QuestContainerMenu> {

    private static final ResourceLocation CHEST_GUI_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public QuestContainerScreen(QuestContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 54 chest slots → 9 cols × 6 rows = 176 wide; height = 6*18 + 114 = 222
        this.imageWidth = 176;
        this.imageHeight = 222;
    }

    @Override
    protected void init() {
        super.init();
        // 222 − 94 = 128, placing the inventory label above the player inventory rows.
        this.inventoryLabelY = this.imageHeight - 94;
        // Auto-refresh when the server syncs updated data (tier completion, shop purchases, etc.)
        ClientQuestCache.onSync = () -> {
            // A static hook, so only the most recently initialised screen rebuilds, whichever
            // of the three menus it shows.
            if (this.menu instanceof CategoryContainerMenu cm)       cm.rebuild();
            else if (this.menu instanceof QuestListContainerMenu qm) qm.rebuild();
            else if (this.menu instanceof ShopContainerMenu sm)      sm.rebuild();
        };
    }

    @Override
    public void onClose() {
        // Cleared so later syncs don't call into a screen that has been closed.
        ClientQuestCache.onSync = null;
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // Top section: title bar and 6 container rows (6 × 18 + 17 = 125px, starting at v=0)
        graphics.blit(CHEST_GUI_TEXTURE, x, y, 0, 0, this.imageWidth, 6 * 18 + 17);
        // Player inventory section (3 rows + hotbar + label area = 96px, starting at v=126)
        graphics.blit(CHEST_GUI_TEXTURE, x, y + 6 * 18 + 17, 0, 126, this.imageWidth, 96);
    }

    /**
     * Intercepts slot clicks: menu slots are handled locally, clicks outside the panel
     * and on the player inventory are forwarded to the server.
     */
    @Override
    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        // −999 is the vanilla slot id for a click outside the panel.
        if (slotId == -999) {
            // Click outside the panel — send to server for carried-item drop handling
            minecraft.gameMode.handleInventoryMouseClick(
                    minecraft.player.containerMenu.containerId, -999,
                    mouseButton, type, minecraft.player);
            return;
        }
        // Indices below 54 are this menu's own slots. Only left-click pickup and shift-click act
        // on them; other click types are ignored.
        if (slotId < 54) {
            if (type == ClickType.PICKUP && mouseButton == 0) {
                handleSlotClick(slotId, false);
            } else if (type == ClickType.QUICK_MOVE) {
                handleSlotClick(slotId, true); // shift-click
            }
        } else {
            // Player inventory → map to the InventoryMenu slot index and let the server handle it.
            minecraft.gameMode.handleInventoryMouseClick(
                    minecraft.player.containerMenu.containerId,
                    remapToInventoryMenuSlot(slotId), mouseButton, type, minecraft.player);
        }
    }

    /** Map a QuestContainerMenu player-inventory slot index (54..89) to the InventoryMenu index (9..44). */
    private int remapToInventoryMenuSlot(int ourIndex) {
        // For example, 54 maps to 9 and 89 maps to 44.
        return ourIndex - 54 + 9;
    }

    private void handleSlotClick(int slotIndex, boolean shift) {
        if (this.menu instanceof CategoryContainerMenu catMenu) {
            CategoryContainerMenu.ClickAction action = catMenu.handleClick(slotIndex);
            switch (action.type) {
                case OPEN_CATEGORY -> openCategoryScreen(action.category);
                case OPEN_SHOP    -> openShopScreen();
                default           -> {}
            }

        } else if (this.menu instanceof QuestListContainerMenu questMenu) {
            QuestListContainerMenu.ClickAction action = questMenu.handleClick(slotIndex);
            switch (action.type) {
                // Claiming only sends a packet. The result arrives later through the cache sync.
                case CLAIM -> PacketDistributor.sendToServer(
                        new QuestPackets.ClaimQuestPacket(action.quest.id));
                case GO_HOME -> openHomeScreen();
                default -> {}
            }

        } else if (this.menu instanceof ShopContainerMenu shopMenu) {
            ShopContainerMenu.ClickAction action = shopMenu.handleClick(slotIndex, shift);
            switch (action.type) {
                case BUY -> PacketDistributor.sendToServer(
                        new QuestPackets.BuyShopEntryPacket(action.entry.id, action.quantity));
                case GO_HOME -> openHomeScreen();
                default -> {}
            }
        }
    }

    private void openCategoryScreen(QuestCategory category) {
        // Menus opened here use container id 0 and exist only on the client.
        minecraft.setScreen(new QuestContainerScreen(
                new QuestListContainerMenu(0, minecraft.player.getInventory(), category),
                minecraft.player.getInventory(),
                Component.literal(category.displayName)));
    }

    private void openShopScreen() {
        minecraft.setScreen(new QuestContainerScreen(
                new ShopContainerMenu(0, minecraft.player.getInventory()),
                minecraft.player.getInventory(),
                Component.translatable("gui.littlequests.shop.title").withStyle(ChatFormatting.GOLD)));
    }

    private void openHomeScreen() {
        minecraft.setScreen(new QuestContainerScreen(
                new CategoryContainerMenu(0, minecraft.player.getInventory()),
                minecraft.player.getInventory(),
                Component.translatable("gui.littlequests.title").withStyle(ChatFormatting.GOLD)));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Copy the inventory menu's carried stack into this menu
        this.menu.setCarried(minecraft.player.inventoryMenu.getCarried().copy());
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the screen is open.
        return false;
    }
}
